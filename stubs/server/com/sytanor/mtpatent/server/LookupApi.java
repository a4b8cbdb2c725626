/*
 * Backend stand-in, lookup dictionaries (areas with their cities, salaries, majors, stations,
 * industries, service and trade categories), answered from the seed data.
 */
package com.sytanor.mtpatent.server;

import org.json.JSONArray;
import org.json.JSONObject;

class LookupApi {
	static void register(final StubServer s) {
		s.on("/MemUser/getAreaList.htm", r -> StubServer.ok("", StubServer.obj("oneAreaList", rows(s, "areas"))));
		s.on("/MemUser/querySalaryList.htm", r -> StubServer.ok("", StubServer.obj("salaryList", rows(s, "salaries"))));
		s.on("/MemUser/getZhuanyeList.htm", r -> StubServer.ok("", StubServer.obj("zhuanyeList", rows(s, "majors"))));
		s.on("/MemUser/toGetgangwei.htm", r -> StubServer.ok("", StubServer.obj("jobsList", rows(s, "stations"))));
		s.on("/MemUser/toGethangye.htm", r -> StubServer.ok("", StubServer.obj("industryList", rows(s, "industries"))));
		s.on("/recruitment/queryWelfare.htm", r -> StubServer.ok("", StubServer.obj("welfareList", rows(s, "welfare"))));
		s.on("/pro/searchFenleiList.htm", r -> {
			JSONArray list = new JSONArray();
			for (JSONObject row : s.find("categories", "PARENT_CODE", r.str("parent_code"))) {
				list.put(row);
			}
			return StubServer.ok("", StubServer.obj("fenleiList", list));
		});
	}

	private static JSONArray rows(StubServer s, String table) {
		return new JSONArray(s.table(table));
	}
}
