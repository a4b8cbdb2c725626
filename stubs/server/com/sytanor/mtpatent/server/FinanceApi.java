/*
 * Backend stand-in, financing requests: the endpoints of this area of the app, answered from the
 * StubServer's in-memory tables.
 */
package com.sytanor.mtpatent.server;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class FinanceApi {
	/** The form fields of financing/insertFinancing, kept under their upper-case names. */
	static final String[] FIELDS = { "company_name", "company_regist_address", "regist_money", "last_year_sales",
			"five_years_earnings", "link_man", "link_phone", "invention", "utility_model", "appearance_design",
			"copyright", "trademark", "othernum", "start_money", "end_money", "other_needs", "sndcwbbpic1",
			"sndcwbbpic2", "sndcwbbpic3", "businesspic1", "businesspic2", "businesspic3", "creater" };

	static void register(StubServer s) {
		s.on("/financing/insertFinancing.htm", r -> insertFinancing(s, r));
	}

	/** Keeps one financing application in "financings" (no screen reads it back). */
	static String insertFinancing(StubServer s, Req r) throws Exception {
		if (r.get("creater") == null) {
			return StubServer.fail("请先登录");
		}
		JSONObject row = StubServer.obj("ID", s.nextId(), "CREATE_TIME",
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		for (String field : FIELDS) {
			row.put(field.toUpperCase(), r.str(field));
		}
		s.table("financings").add(row);
		return StubServer.ok("提交成功", new JSONObject());
	}
}
