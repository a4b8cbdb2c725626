/*
 * Backend stand-in, patent search and legal status: the endpoints of this area of the app, answered from the
 * StubServer's in-memory tables.
 */
package com.sytanor.mtpatent.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class SearchApi {
	/** The fields a keyword is looked for in: title, application number, applicant, inventors, abstract. */
	private static final String[] SEARCHED = {"TI", "AN", "AP", "INV", "AB"};

	static void register(final StubServer s) {
		// msearch/msearchList: patent records holding the keyword (searchconent, sic), paged
		s.on("/msearch/msearchList.htm", r -> {
			String keyword = r.str("searchconent");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject row : s.table("patents")) {
				for (String key : SEARCHED) {
					if (row.optString(key).contains(keyword)) {
						rows.add(row);
						break;
					}
				}
			}
			return StubServer.ok("", StubServer.obj("searchList", StubServer.page(rows, r)));
		});
		// msearch/msearchByAD: the legal-status records of one application number (ad), latest first
		s.on("/msearch/msearchByAD.htm", r -> {
			List<JSONObject> rows = s.find("lawStatus", "AN", r.get("ad"));
			rows.sort((a, b) -> b.optString("PD").compareTo(a.optString("PD")));
			return StubServer.ok("", StubServer.obj("paramsList", new JSONArray(rows)));
		});
	}
}
