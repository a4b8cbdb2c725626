/*
 * Backend stand-in, news and adverts: the endpoints of this area of the app, answered from the
 * StubServer's in-memory tables.
 */
package com.sytanor.mtpatent.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class NewsApi {
	static void register(final StubServer s) {
		// news/toNews: one category (cat_code) or all, titles holding title; newest first, paged; no CONTENT
		s.on("/news/toNews.htm", r -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject row : s.table("news")) {
				if ((r.get("cat_code") == null || r.get("cat_code").equals(row.optString("CAT_CODE")))
						&& (r.get("title") == null || row.optString("TITLE").contains(r.get("title")))) {
					rows.add(row);
				}
			}
			rows.sort((a, b) -> b.optString("ADD_TIME").compareTo(a.optString("ADD_TIME")));
			JSONArray page = StubServer.page(rows, r);
			JSONArray list = new JSONArray();
			for (int i = 0; i < page.length(); i++) {
				JSONObject row = StubServer.copy(page.getJSONObject(i));
				row.remove("CONTENT");
				list.put(row);
			}
			return StubServer.ok("", StubServer.obj("contentList", list));
		});
		s.on("/news/queryNewsById.htm", r -> {
			JSONObject news = s.first("news", "ID", r.get("id"));
			if (news == null) {
				return StubServer.fail("该新闻不存在");
			}
			return StubServer.ok("", StubServer.obj("news", news));
		});
		s.on("/ad/adList.htm", r -> ads(s, "news"));
		s.on("/ad/maifuadList.htm", r -> ads(s, "maifu"));
		s.on("/ad/maijinadList.htm", r -> ads(s, "maijin"));
	}

	/** The adverts of one place (POSITION news / maifu / maijin) in their SORT order. */
	private static String ads(StubServer s, String position) throws Exception {
		List<JSONObject> rows = s.find("ads", "POSITION", position);
		rows.sort((a, b) -> a.optInt("SORT") - b.optInt("SORT"));
		return StubServer.ok("", StubServer.obj("adlist", new JSONArray(rows)));
	}
}
