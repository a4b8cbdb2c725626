/*
 * Backend stand-in, favourites (shoucang): the endpoints of this area of the app, answered from the
 * StubServer's in-memory tables.
 */
package com.sytanor.mtpatent.server;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * A favourite is a row of "shoucang": ID, USER_ID, TYPE ("0" IP item or service, "1" news,
 * "2" resume, "3" job post), TARGETID, TIME. The lists join it with the rows of the other areas'
 * tables and give the favourite's own id under the key each screen deletes by.
 */
class FavouriteApi {
	static void register(StubServer s) {
		s.on("/pro/addShouchang.htm", r -> addShouchang(s, r));
		s.on("/shoucang/delShoucangById.htm", r -> delShoucangById(s, r));
		s.on("/shoucang/collectNews.htm", r -> collectNews(s, r));
		s.on("/shoucang/queryShoucangProList.htm", r -> queryShoucangProList(s, r));
		s.on("/shoucang/collectResume.htm", r -> collectResume(s, r));
		s.on("/shoucang/collectRecruitment.htm", r -> collectRecruitment(s, r));
	}

	/** The row a favourite of this type points at, or null when there is none. */
	static JSONObject target(StubServer s, String type, String id) {
		switch (type) {
		case "0":
			return s.first("pros", "ID", id);
		case "1":
			return s.first("news", "ID", id);
		case "2":
			return s.first(RecruitApi.RESUMES, "ID", id);
		case "3":
			return s.first(RecruitApi.RECRUITMENTS, "ID", id);
		default:
			return null;
		}
	}

	/** Answers, all with status true as the screens expect: 收藏成功, 您已经收藏过, 未知错误. */
	static String addShouchang(StubServer s, Req r) throws Exception {
		String userId = r.get("user_id");
		String proid = r.get("proid");
		String type = r.get("type");
		if (userId == null || proid == null || type == null || target(s, type, proid) == null) {
			return StubServer.ok("未知错误", new JSONObject());
		}
		for (JSONObject row : favourites(s, userId, type)) {
			if (proid.equals(row.optString("TARGETID"))) {
				return StubServer.ok("您已经收藏过", new JSONObject());
			}
		}
		s.table("shoucang").add(StubServer.obj("ID", s.nextId(), "USER_ID", userId, "TYPE", type, "TARGETID", proid,
				"TIME", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
		return StubServer.ok("收藏成功", new JSONObject());
	}

	static String delShoucangById(StubServer s, Req r) throws Exception {
		JSONObject row = s.first("shoucang", "ID", r.get("id"));
		if (row == null) {
			return StubServer.fail("该收藏不存在");
		}
		s.table("shoucang").remove(row);
		return StubServer.ok("删除成功", new JSONObject());
	}

	/** The user's favourites of one type, newest first. */
	static List<JSONObject> favourites(StubServer s, String userId, String type) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject row : s.find("shoucang", "USER_ID", userId)) {
			if (type.equals(row.optString("TYPE"))) {
				rows.add(0, row);
			}
		}
		return rows;
	}

	/** News rows (NewsInfo keys) with MARKID = the favourite's id. */
	static String collectNews(StubServer s, Req r) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject mark : favourites(s, r.get("user_id"), "1")) {
			JSONObject news = target(s, "1", mark.optString("TARGETID"));
			if (news != null) {
				rows.add(StubServer.copy(news).put("MARKID", mark.optString("ID")));
			}
		}
		return StubServer.ok("", StubServer.obj("shoucangNewsList", StubServer.page(rows, r)));
	}

	/**
	 * IP items (shuyu "0") or services ("1") the user collected, filtered by pname and flcode and
	 * sorted by RELEASETIME when releasetime is given: ID = the favourite's id, PROID = the item's.
	 */
	static String queryShoucangProList(StubServer s, Req r) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject mark : favourites(s, r.get("user_id"), "0")) {
			JSONObject pro = target(s, "0", mark.optString("TARGETID"));
			if (pro == null || !r.str("shuyu").equals(pro.optString("SHUYU"))
					|| (r.get("pname") != null && !pro.optString("PNAME").contains(r.get("pname")))
					|| (r.get("flcode") != null && !("," + r.get("flcode") + ",").contains("," + pro.optString("FLCODE") + ","))) {
				continue;
			}
			rows.add(StubServer.copy(pro).put("ID", mark.optString("ID")).put("PROID", pro.optString("ID")));
		}
		if (r.get("releasetime") != null) {
			Collections.sort(rows, (a, b) -> a.optString("RELEASETIME").compareTo(b.optString("RELEASETIME")));
			if ("desc".equals(r.get("releasetime"))) {
				Collections.reverse(rows);
			}
		}
		return StubServer.ok("", StubServer.obj("shoucangList", StubServer.page(rows, r)));
	}

	/** Resume rows (JltjInfo keys): ID = the favourite's id, USER_ID = the resume's owner. */
	static String collectResume(StubServer s, Req r) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject mark : favourites(s, r.get("user_id"), "2")) {
			JSONObject resume = target(s, "2", mark.optString("TARGETID"));
			if (resume != null) {
				rows.add(RecruitApi.resumeSummary(s, resume).put("ID", mark.optString("ID")));
			}
		}
		return StubServer.ok("", StubServer.obj("shoucangResumeList", StubServer.page(rows, r)));
	}

	/** Job post rows (ZwtjInfo keys): SCID = the favourite's id, ID = the job post's. */
	static String collectRecruitment(StubServer s, Req r) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject mark : favourites(s, r.get("user_id"), "3")) {
			JSONObject job = target(s, "3", mark.optString("TARGETID"));
			if (job != null) {
				rows.add(RecruitApi.jobSummary(s, job).put("SCID", mark.optString("ID")));
			}
		}
		return StubServer.ok("", StubServer.obj("shoucangRecruitmentList", StubServer.page(rows, r)));
	}
}
