/*
 * Backend stand-in, IP trade items, stores, owner contacts, trades and the sale agreement: the
 * endpoints of this area of the app, answered from the StubServer's in-memory tables.
 * Items live in table "pros" (ProInfo and GoodsInfo keys; SHUYU "0" IP trade items, "1" IP services,
 * which the services area writes), stores in "stores" (StoreInfo keys, one per user; SSTATUS "0"
 * under review until approveStore sets "1"), recorded sales in "tradings" (ID, PROID, SHUYU,
 * SELLERID, BUYERID, BUYERINPUT, PAYMONEY, PAYPICTURE, TIME, PJSTATE); it reads "comments"
 * (through ServiceApi.rating) for the rating order, "enterprises" (EnterpriseInfo keys) for a
 * service's owner, "users" to find a buyer, and the sale agreement is the "agreements" row with
 * KEY "service".
 */
package com.sytanor.mtpatent.server;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class TradeApi {
	/** The store form's fields, request name = row key in lower case. */
	private static final String[] STORE_FIELDS = {"sname", "sperson", "sphone", "stelphone", "saddress", "slogo",
			"ssynopsis", "province", "provincename", "city", "cityname"};
	/** The trade listing form's fields. */
	private static final String[] PRO_FIELDS = {"applicationno", "pname", "prouse", "prodesign", "flcode", "flname",
			"tradinglogoone", "tradinglogotwo", "tradinglogothree", "pdescription", "industrycode", "industry"};

	static void register(StubServer s) {
		s.on("/pro/checkServiceAgreement.htm", r -> checkServiceAgreement(s));
		s.on("/pro/queryStore.htm", r -> queryStore(s, r));
		s.on("/store/insertStore.htm", r -> insertStore(s, r));
		s.on("/store/updateStore.htm", r -> updateStore(s, r));
		s.on("/iptrading/insertIpTrading.htm", r -> insertIpTrading(s, r));
		s.on("/iptrading/uptIpTrading.htm", r -> uptIpTrading(s, r));
		s.on("/pro/queryProList.htm", r -> queryProList(s, r));
		s.on("/pro/queryProById.htm", r -> queryProById(s, r));
		s.on("/pro/queryAllProWithTrading.htm", r -> queryAllProWithTrading(s, r));
		s.on("/pro/xinpin.htm", r -> xinpin(s, r));
		s.on("/pro/queryProContact.htm", r -> queryProContact(s, r));
		s.on("/proTrading/myTrading.htm", r -> myTrading(s, r));
		s.on("/proTrading/insertTrading.htm", r -> insertTrading(s, r));
	}

	/**
	 * The backend's admin side, which the app never reaches: passes the review of the user's store
	 * (SSTATUS "1"), after which the owner may publish listings. False when the user has no store.
	 */
	public static boolean approveStore(StubServer s, String userId) throws Exception {
		synchronized (s) {
			JSONObject store = s.first("stores", "USER_ID", userId);
			if (store == null) {
				return false;
			}
			store.put("SSTATUS", "1");
			return true;
		}
	}

	static String checkServiceAgreement(StubServer s) throws Exception {
		JSONObject row = s.first("agreements", "KEY", "service");
		if (row == null) {
			return StubServer.fail("暂无协议");
		}
		return StubServer.ok("", StubServer.obj("content", row.optString("CONTENT")));
	}

	/** {"store": the user's store}, or no "store" when the user has none. */
	static String queryStore(StubServer s, Req r) throws Exception {
		JSONObject store = s.first("stores", "USER_ID", r.get("user_id"));
		return StubServer.ok("", store == null ? new JSONObject() : StubServer.obj("store", store));
	}

	static String insertStore(StubServer s, Req r) throws Exception {
		String userId = r.get("user_id");
		if (userId == null) {
			return StubServer.fail("请先登录");
		}
		if (s.first("stores", "USER_ID", userId) != null) {
			return StubServer.fail("您已开通店铺");
		}
		JSONObject store = StubServer.obj("ID", s.nextId(), "USER_ID", userId, "SSTATUS", "0",
				"STIME", new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "RATE", "100%");
		copyFields(r, store, STORE_FIELDS);
		s.table("stores").add(store);
		return StubServer.ok("处理成功", new JSONObject());
	}

	static String updateStore(StubServer s, Req r) throws Exception {
		JSONObject store = s.first("stores", "ID", r.get("id"));
		if (store == null || !store.optString("USER_ID").equals(r.get("user_id"))) {
			return StubServer.fail("店铺不存在");
		}
		copyFields(r, store, STORE_FIELDS);
		return StubServer.ok("处理成功", new JSONObject());
	}

	/** A new trade listing, on sale at once; only the owner of an approved store may publish. */
	static String insertIpTrading(StubServer s, Req r) throws Exception {
		JSONObject store = s.first("stores", "USER_ID", r.get("user_id"));
		if (store == null || !"1".equals(store.optString("SSTATUS"))) {
			return StubServer.fail("请等待店铺审核通过后发布");
		}
		JSONObject pro = StubServer.obj("ID", s.nextId(), "USER_ID", r.get("user_id"), "SHUYU", "0",
				"ENGLISHNAME", "", "SERVICECONTENT", "", "RELEASETIME", now(), "SJSTATE", "1", "MCSTATE", "0",
				"PJSTATE", "0");
		copyFields(r, pro, PRO_FIELDS);
		s.table("pros").add(pro);
		return StubServer.ok("处理成功", new JSONObject());
	}

	static String uptIpTrading(StubServer s, Req r) throws Exception {
		JSONObject pro = s.first("pros", "ID", r.get("id"));
		if (pro == null || !pro.optString("USER_ID").equals(r.get("user_id"))) {
			return StubServer.fail("该交易不存在");
		}
		copyFields(r, pro, PRO_FIELDS);
		return StubServer.ok("处理成功", new JSONObject());
	}

	/**
	 * Items on shelf of one kind (shuyu), matching the name and any of the comma-separated category
	 * and industry codes (empty codes are ignored), ordered by rating (comment) and release time.
	 */
	static String queryProList(StubServer s, Req r) throws Exception {
		List<String> flcodes = codes(r.get("flcode"));
		List<String> industrycodes = codes(r.get("industrycode"));
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject pro : s.find("pros", "SHUYU", r.str("shuyu"))) {
			if (!"1".equals(pro.optString("SJSTATE"))
					|| (r.get("pname") != null && !pro.optString("PNAME").contains(r.get("pname")))
					|| (!flcodes.isEmpty() && !flcodes.contains(pro.optString("FLCODE")))
					|| (!industrycodes.isEmpty() && !industrycodes.contains(pro.optString("INDUSTRYCODE")))) {
				continue;
			}
			rows.add(withOwner(s, pro));
		}
		sort(rows, "RELEASETIME", r.get("releasetime"));
		Comparator<JSONObject> byRating = Comparator.comparingDouble(pro -> ServiceApi.rating(s, pro.optString("ID")));
		Collections.sort(rows, "desc".equals(r.get("comment")) ? byRating.reversed() : byRating);
		return StubServer.ok("", StubServer.obj("proList", StubServer.page(rows, r)));
	}

	static String queryProById(StubServer s, Req r) throws Exception {
		JSONObject pro = s.first("pros", "ID", r.get("id"));
		if (pro == null || !r.str("shuyu").equals(pro.optString("SHUYU"))) {
			return StubServer.fail("该产品不存在");
		}
		return StubServer.ok("", StubServer.obj("pro", withOwner(s, pro)));
	}

	/** All trade items of a store's owner, sold or not, newest first. */
	static String queryAllProWithTrading(StubServer s, Req r) throws Exception {
		return StubServer.ok("", StubServer.obj("AllTrading", StubServer.page(ownItems(s, r.get("user_id"), "0"), r)));
	}

	/** The store owner's trade items released in the last 30 days, newest first. */
	static String xinpin(StubServer s, Req r) throws Exception {
		String since = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date(System.currentTimeMillis() - 30L * 24 * 60 * 60 * 1000));
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject pro : ownItems(s, r.get("user_id"), "0")) {
			if (pro.optString("RELEASETIME").compareTo(since) >= 0) {
				rows.add(pro);
			}
		}
		return StubServer.ok("", StubServer.obj("xinpin", StubServer.page(rows, r)));
	}

	/**
	 * The contact of an item's owner: the store (trade items) and the enterprise (services), as far
	 * as the owner has them.
	 */
	static String queryProContact(StubServer s, Req r) throws Exception {
		JSONObject data = new JSONObject();
		JSONObject store = s.first("stores", "USER_ID", r.get("user_id"));
		if (store != null) {
			data.put("store", store);
		}
		JSONObject enterprise = s.first("enterprises", "USER_ID", r.get("user_id"));
		if (enterprise != null) {
			data.put("enterprise", enterprise);
		}
		return StubServer.ok("", data);
	}

	/** 我的交易: the user's own items of one kind (shuyu), newest first, MCSTATE "1" when sold. */
	static String myTrading(StubServer s, Req r) throws Exception {
		return StubServer.ok("", StubServer.obj("proList", StubServer.page(ownItems(s, r.get("user_id"), r.str("shuyu")), r)));
	}

	/**
	 * The seller records a sale of an own, unsold item to a member (named by user id, mobile phone
	 * or user name): a row of "tradings" awaiting the buyer's evaluation, and the item is sold.
	 */
	static String insertTrading(StubServer s, Req r) throws Exception {
		JSONObject pro = s.first("pros", "ID", r.get("proid"));
		if (pro == null || !pro.optString("USER_ID").equals(r.get("sellerid"))) {
			return StubServer.fail("数据异常");
		}
		if ("1".equals(pro.optString("MCSTATE"))) {
			return StubServer.fail("该产品已售出");
		}
		JSONObject buyer = buyer(s, r.get("buyerid"));
		if (buyer == null) {
			return StubServer.fail("购买方会员不存在");
		}
		if (buyer.optString("USER_ID").equals(r.get("sellerid"))) {
			return StubServer.fail("购买方不能是自己");
		}
		s.table("tradings").add(StubServer.obj("ID", s.nextId(), "PROID", pro.optString("ID"),
				"SHUYU", pro.optString("SHUYU"), "SELLERID", r.get("sellerid"), "BUYERID", buyer.optString("USER_ID"),
				"BUYERINPUT", r.get("buyerid"), "PAYMONEY", r.str("paymoney"), "PAYPICTURE", r.str("paypicture"),
				"TIME", now(), "PJSTATE", "0"));
		pro.put("MCSTATE", "1");
		return StubServer.ok("处理成功", new JSONObject());
	}

	private static JSONObject buyer(StubServer s, String name) {
		for (String key : new String[] {"USER_ID", "MOBILE_PHONE", "USER_NAME"}) {
			JSONObject user = s.first("users", key, name);
			if (user != null) {
				return user;
			}
		}
		return null;
	}

	/** A user's items of one kind, newest first (copies, PROID = ID). */
	private static List<JSONObject> ownItems(StubServer s, String userId, String shuyu) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject pro : s.find("pros", "USER_ID", userId)) {
			if (shuyu.equals(pro.optString("SHUYU"))) {
				rows.add(withOwner(s, pro));
			}
		}
		sort(rows, "RELEASETIME", "desc");
		return rows;
	}

	/**
	 * A copy of an item with PROID, and for a service without its own EPSYNOPSIS and BUSINESS those
	 * of its owner's enterprise.
	 */
	private static JSONObject withOwner(StubServer s, JSONObject pro) throws Exception {
		JSONObject row = StubServer.copy(pro).put("PROID", pro.optString("ID"));
		JSONObject enterprise = "1".equals(pro.optString("SHUYU")) ? s.first("enterprises", "USER_ID", pro.optString("USER_ID")) : null;
		if (enterprise != null && !row.has("EPSYNOPSIS")) {
			row.put("EPSYNOPSIS", enterprise.optString("EPSYNOPSIS"));
		}
		if (enterprise != null && !row.has("BUSINESS")) {
			row.put("BUSINESS", enterprise.optString("BUSINESS"));
		}
		return row;
	}

	private static void sort(List<JSONObject> rows, final String key, String order) {
		Collections.sort(rows, (a, b) -> a.optString(key).compareTo(b.optString(key)));
		if ("desc".equals(order)) {
			Collections.reverse(rows);
		}
	}

	static List<String> codes(String list) {
		List<String> codes = new ArrayList<String>();
		for (String code : list == null ? new String[0] : list.split(",")) {
			if (!code.trim().isEmpty()) {
				codes.add(code.trim());
			}
		}
		return codes;
	}

	private static void copyFields(Req r, JSONObject row, String[] fields) throws Exception {
		for (String field : fields) {
			row.put(field.toUpperCase(), r.str(field));
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
