/*
 * Backend stand-in, enterprises, IP services and evaluations: the endpoints of this area of the app, answered from the
 * StubServer's in-memory tables.
 * Tables: "enterprises" (one per user, EnterpriseInfo keys), IP services as rows of "pros" with SHUYU "1" (the trade
 * items of TradeApi are the rows with SHUYU "0"; seed key "services" is added to "pros" on start), trades in
 * "tradings" (written by TradeApi's insertTrading), comments in "comments". A new enterprise waits in review
 * (EPSTATUS "0") until approveEnterprise, the admin side of the backend, sets "1".
 */
package com.sytanor.mtpatent.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ServiceApi {
	/** Request parameter → stored key of an enterprise, as insertEP/updateEP send them. */
	private static final String[] EP_FIELDS = {"epname", "epperson", "epphone", "eptelphone", "epaddress", "eplogo",
			"epsynopsis", "province", "provincename", "city", "cityname", "business"};

	static void register(StubServer s) {
		List<JSONObject> pros = s.table("pros");
		pros.addAll(s.table("services"));
		s.on("/enterprise/searchEnterprise.htm", r -> searchEnterprise(s, r));
		s.on("/enterprise/insertEP.htm", r -> insertEnterprise(s, r));
		s.on("/enterprise/updateEP.htm", r -> updateEnterprise(s, r));
		s.on("/iptrading/insertIpService.htm", r -> insertService(s, r));
		s.on("/iptrading/uptIpService.htm", r -> updateService(s, r));
		s.on("/pro/searchIpServiceList.htm", r -> myServices(s, r));
		s.on("/comment/searchCommentListByUserId.htm", r -> purchases(s, r, "0"));
		s.on("/comment/searchYiPJList.htm", r -> purchases(s, r, "1"));
		s.on("/comment/insertCommentPro.htm", r -> insertComment(s, r));
	}

	/** The admin side of the backend: lets the user's enterprise publish services. */
	public static void approveEnterprise(StubServer s, String userId) throws Exception {
		synchronized (s) {
			JSONObject ep = s.first("enterprises", "USER_ID", userId);
			if (ep != null) {
				ep.put("EPSTATUS", "1");
			}
		}
	}

	static String searchEnterprise(StubServer s, Req r) throws Exception {
		JSONObject ep = s.first("enterprises", "USER_ID", r.get("user_id"));
		return StubServer.ok("", ep == null ? new JSONObject() : StubServer.obj("enterprise", ep));
	}

	static String insertEnterprise(StubServer s, Req r) throws Exception {
		String userId = r.get("user_id");
		if (userId == null) {
			return StubServer.fail("请先登录");
		}
		if (s.first("enterprises", "USER_ID", userId) != null) {
			return StubServer.fail("您已创建过企业");
		}
		String id = s.nextId();
		JSONObject ep = StubServer.obj("ID", id, "USER_ID", userId, "EPCODE", "EP" + id, "EPSTATUS", "0",
				"EPTIME", today(), "RATE", "100%");
		for (String field : EP_FIELDS) {
			ep.put(field.toUpperCase(), r.str(field));
		}
		s.table("enterprises").add(ep);
		return StubServer.ok("添加成功", new JSONObject());
	}

	/** Updates the enterprise and the copies of its synopsis and business on its services. */
	static String updateEnterprise(StubServer s, Req r) throws Exception {
		JSONObject ep = s.first("enterprises", "ID", r.get("id"));
		if (ep == null || !ep.optString("USER_ID").equals(r.str("user_id"))) {
			return StubServer.fail("企业不存在");
		}
		for (String field : EP_FIELDS) {
			ep.put(field.toUpperCase(), r.str(field));
		}
		for (JSONObject pro : services(s, ep.optString("USER_ID"))) {
			pro.put("EPSYNOPSIS", ep.optString("EPSYNOPSIS"));
			pro.put("BUSINESS", ep.optString("BUSINESS"));
		}
		return StubServer.ok("修改成功", new JSONObject());
	}

	static String insertService(StubServer s, Req r) throws Exception {
		JSONObject ep = s.first("enterprises", "USER_ID", r.get("user_id"));
		if (ep == null || !"1".equals(ep.optString("EPSTATUS"))) {
			return StubServer.fail("请等待审核通过后发布服务");
		}
		if (r.get("flcode") == null) {
			return StubServer.fail("请选择分类");
		}
		String id = s.nextId();
		s.table("pros").add(StubServer.obj("ID", id, "PROID", id, "USER_ID", ep.optString("USER_ID"), "SHUYU", "1",
				"PNAME", r.str("pname"), "FLCODE", r.str("flcode"), "FLNAME", r.str("flname"),
				"SERVICECONTENT", r.str("servicecontent"), "EPSYNOPSIS", ep.optString("EPSYNOPSIS"),
				"BUSINESS", ep.optString("BUSINESS"), "RELEASETIME", now(), "SJSTATE", "1", "MCSTATE", "0",
				"PJSTATE", "0"));
		return StubServer.ok("发布成功", new JSONObject());
	}

	static String updateService(StubServer s, Req r) throws Exception {
		JSONObject pro = service(s, r.get("id"));
		if (pro == null) {
			return StubServer.fail("服务不存在");
		}
		if (r.get("flcode") == null) {
			return StubServer.fail("请选择分类");
		}
		pro.put("FLCODE", r.str("flcode"));
		pro.put("FLNAME", r.str("flname"));
		pro.put("SERVICECONTENT", r.str("servicecontent"));
		return StubServer.ok("修改成功", new JSONObject());
	}

	/** The user's services, filtered by pname and flcode, ordered by rating (comment) then by releasetime. */
	static String myServices(StubServer s, Req r) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		List<String> codes = TradeApi.codes(r.get("flcode"));
		for (JSONObject pro : services(s, r.get("user_id"))) {
			if (pro.optString("PNAME").contains(r.str("pname"))
					&& (codes.isEmpty() || codes.contains(pro.optString("FLCODE")))) {
				rows.add(pro);
			}
		}
		Comparator<JSONObject> byRating = Comparator.comparingDouble(pro -> rating(s, pro.optString("ID")));
		Comparator<JSONObject> byTime = Comparator.comparing(pro -> pro.optString("RELEASETIME"));
		rows.sort(("desc".equals(r.get("comment")) ? byRating.reversed() : byRating)
				.thenComparing("desc".equals(r.get("releasetime")) ? byTime.reversed() : byTime));
		return StubServer.ok("", StubServer.obj("serviceList", StubServer.page(rows, r)));
	}

	/**
	 * The buyer's purchases of one kind (shuyu) in one evaluation state: rows are the bought items (ID and PROID =
	 * the item's id, PJSTATE of the purchase), those evaluated with their commentList; weipj/yipj count both states.
	 */
	static String purchases(StubServer s, Req r, String pjstate) throws Exception {
		int weipj = 0;
		int yipj = 0;
		List<JSONObject> trades = new ArrayList<JSONObject>();
		for (JSONObject trade : s.find("tradings", "BUYERID", r.get("buyerid"))) {
			if (!trade.optString("SHUYU").equals(r.str("shuyu"))) {
				continue;
			}
			boolean evaluated = "1".equals(trade.optString("PJSTATE"));
			if (evaluated) {
				yipj++;
			} else {
				weipj++;
			}
			if (evaluated == "1".equals(pjstate)) {
				trades.add(trade);
			}
		}
		trades.sort(Comparator.comparing((JSONObject trade) -> trade.optString("TIME")).reversed());
		JSONArray page = StubServer.page(trades, r);
		JSONArray list = new JSONArray();
		for (int i = 0; i < page.length(); i++) {
			JSONObject trade = page.getJSONObject(i);
			JSONObject pro = s.first("pros", "ID", trade.optString("PROID"));
			JSONObject row = pro == null ? StubServer.obj("SHUYU", trade.optString("SHUYU")) : StubServer.copy(pro);
			row.put("ID", trade.optString("PROID"));
			row.put("PROID", trade.optString("PROID"));
			row.put("PJSTATE", trade.optString("PJSTATE"));
			row.put("TRADINGID", trade.optString("ID"));
			if ("1".equals(pjstate)) {
				row.put("commentList", new JSONArray(s.find("comments", "TRADINGID", trade.optString("ID"))));
			}
			list.put(row);
		}
		return StubServer.ok("", StubServer.obj("weipj", String.valueOf(weipj), "yipj", String.valueOf(yipj),
				"commentProList", list));
	}

	/** Evaluates the buyer's unevaluated purchase of the item and recounts the seller's rate. */
	static String insertComment(StubServer s, Req r) throws Exception {
		String buyer = r.get("mem_user_id");
		if (buyer == null) {
			return StubServer.fail("请先登录");
		}
		if (r.get("comment_content") == null) {
			return StubServer.fail("请输入评价内容");
		}
		String proId = r.get("comment_pro_id") != null ? r.get("comment_pro_id") : r.get("id");
		JSONObject trade = null;
		for (JSONObject t : s.find("tradings", "BUYERID", buyer)) {
			if (t.optString("PROID").equals(proId) && !"1".equals(t.optString("PJSTATE"))) {
				trade = t;
			}
		}
		if (trade == null) {
			return StubServer.fail("没有待评价的交易");
		}
		s.table("comments").add(StubServer.obj("ID", s.nextId(), "TRADINGID", trade.optString("ID"),
				"SHUYU", trade.optString("SHUYU"), "comment_pro_id", proId, "mem_user_id", buyer,
				"comment_content", r.str("comment_content"), "comment_star", r.str("comment_star"), "comment_add_date", today()));
		trade.put("PJSTATE", "1");
		JSONObject pro = s.first("pros", "ID", proId);
		if (pro != null) {
			pro.put("PJSTATE", "1");
			String seller = pro.optString("USER_ID");
			JSONObject shop = s.first("1".equals(pro.optString("SHUYU")) ? "enterprises" : "stores", "USER_ID", seller);
			if (shop != null) {
				shop.put("RATE", rate(s, seller, pro.optString("SHUYU")));
			}
		}
		return StubServer.ok("评价成功", new JSONObject());
	}

	/** Share of five-star comments on the seller's items of one kind, e.g. "80%"; "100%" before any comment. */
	static String rate(StubServer s, String seller, String shuyu) {
		int all = 0;
		int good = 0;
		for (JSONObject c : s.table("comments")) {
			JSONObject pro = s.first("pros", "ID", c.optString("comment_pro_id"));
			if (pro != null && seller.equals(pro.optString("USER_ID")) && shuyu.equals(pro.optString("SHUYU"))) {
				all++;
				if ("5".equals(c.optString("comment_star"))) {
					good++;
				}
			}
		}
		return all == 0 ? "100%" : Math.round(100.0 * good / all) + "%";
	}

	/** Share of five-star comments an item got (as the public list orders by), 0 without any. */
	static double rating(StubServer s, String proId) {
		List<JSONObject> comments = s.find("comments", "comment_pro_id", proId);
		int good = 0;
		for (JSONObject c : comments) {
			good += "5".equals(c.optString("comment_star")) ? 1 : 0;
		}
		return comments.isEmpty() ? 0 : (double) good / comments.size();
	}

	private static List<JSONObject> services(StubServer s, String userId) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject pro : s.find("pros", "USER_ID", userId)) {
			if ("1".equals(pro.optString("SHUYU"))) {
				rows.add(pro);
			}
		}
		return rows;
	}

	private static JSONObject service(StubServer s, String id) {
		for (JSONObject pro : s.find("pros", "ID", id)) {
			if ("1".equals(pro.optString("SHUYU"))) {
				return pro;
			}
		}
		return null;
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
