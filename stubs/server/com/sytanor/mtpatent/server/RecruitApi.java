/*
 * Backend stand-in, resumes and their parts, job posts, applications, welfare: the endpoints of this area of the app, answered from the
 * StubServer's in-memory tables.
 *
 * Tables (keys = the response keys the app reads): "resumes" (one per USER_ID), "qiwangs" (job intention, one per USER_ID),
 * "works", "educations", "languages" (parts of a resume, by USER_ID), "recruitments" (job posts), "jobWanteds" (applications:
 * USER_ID applied to RECRUITMENTID), "wantedResumes" (an employer USER_ID contacted the resume RESUMEID of RESUMEUSERID).
 * MONEY / MONEYID / LIKEMONEY_ID, WORKSTATUS, EDUCATION and REQUIREKNOWLEDGE hold positions in the app's string-arrays
 * salary, work_status, education and requireknowledge (salary position n is the seed's salary ID n).
 */
package com.sytanor.mtpatent.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

class RecruitApi {
	static final String RESUMES = "resumes";
	static final String QIWANGS = "qiwangs";
	static final String WORKS = "works";
	static final String EDUCATIONS = "educations";
	static final String LANGUAGES = "languages";
	static final String RECRUITMENTS = "recruitments";
	static final String JOB_WANTEDS = "jobWanteds";
	static final String WANTED_RESUMES = "wantedResumes";

	private static final String[] RESUME_PARAMS = {"name", "age", "sex", "telphone", "province", "provincename", "city",
			"cityname", "email", "money", "starttime", "workstatus", "nowcompanyname", "nowindustry_code", "nowindustry",
			"nowjobs_code", "nowjobs", "professionalcode", "professional", "synopsismyself"};
	private static final String[] WORK_PARAMS = {"companyname", "companyindustry", "companyjobs", "startworktime",
			"endworktime", "description", "professional", "professionalcode"};
	private static final String[] EDUCATION_PARAMS = {"schoolname", "profession", "startlearntime", "endlearntime",
			"education"};
	private static final String[] LANGUAGE_PARAMS = {"language"};
	private static final String[] QIWANG_PARAMS = {"likeindustry", "likeindustry_code", "likejobs_code", "likejobs",
			"province", "provincename", "city", "cityname", "likeaddress", "likemoney_id", "likemoney"};
	private static final String[] RECRUITMENT_PARAMS = {"company", "jobscode", "jobs", "industrycode", "industry",
			"professionalcode", "professional", "province", "provincename", "city", "cityname", "address", "moneyid",
			"money", "welfareid", "welfare", "requireknowledge", "requirelanguage", "workage", "requirepeopleno",
			"rperson", "raddress", "rtelphone"};

	static void register(final StubServer s) {
		// resume and its parts
		s.on("/MemUser/queryResumeAll.htm", r -> queryResumeAll(s, r));
		s.on("/MemUser/insertResume.htm", r -> upsertByUser(s, r, RESUMES, RESUME_PARAMS));
		s.on("/MemUser/uptQiwang.htm", r -> upsertByUser(s, r, QIWANGS, QIWANG_PARAMS));
		s.on("/MemUser/insertWorkExperience.htm", r -> savePart(s, r, WORKS, WORK_PARAMS));
		s.on("/MemUser/uptWorkExperience.htm", r -> savePart(s, r, WORKS, WORK_PARAMS));
		s.on("/MemUser/insertEducation.htm", r -> savePart(s, r, EDUCATIONS, EDUCATION_PARAMS));
		s.on("/MemUser/uptEducation.htm", r -> savePart(s, r, EDUCATIONS, EDUCATION_PARAMS));
		s.on("/MemUser/insertLanguage.htm", r -> savePart(s, r, LANGUAGES, LANGUAGE_PARAMS));
		s.on("/MemUser/uptLanguage.htm", r -> savePart(s, r, LANGUAGES, LANGUAGE_PARAMS));
		// job posts, applications, contacts
		s.on("/recruitment/uptRecruitment.htm", r -> saveRecruitment(s, r));
		s.on("/recruitment/queryRecruitmentByUserId.htm", r -> {
			JSONArray list = new JSONArray();
			for (JSONObject row : newestFirst(s.find(RECRUITMENTS, "USER_ID", r.get("user_id")))) {
				list.put(row);
			}
			return StubServer.ok("", StubServer.obj("recruitmentList", list));
		});
		s.on("/recruitment/queryRecruitmentById.htm", r -> {
			JSONObject row = s.first(RECRUITMENTS, "ID", r.get("id"));
			if (row == null) {
				return StubServer.fail("招聘信息不存在");
			}
			return StubServer.ok("", StubServer.obj("recruitmentMap", row));
		});
		s.on("/recruitment/insertJobWanted.htm", r -> insertJobWanted(s, r));
		s.on("/recruitment/queryZPTJ.htm", r -> queryZptj(s, r));
		s.on("/recruitment/toMyApply.htm", r -> {
			List<JSONObject> applied = new ArrayList<JSONObject>();
			for (JSONObject wanted : newestFirst(s.find(JOB_WANTEDS, "USER_ID", r.get("user_id")))) {
				JSONObject row = s.first(RECRUITMENTS, "ID", wanted.optString("RECRUITMENTID"));
				if (row != null) {
					applied.add(jobSummary(s, row));
				}
			}
			return StubServer.ok("", StubServer.obj("myApply", StubServer.page(applied, r)));
		});
		s.on("/recruitment/queryJobWantedList.htm", r -> {
			JSONArray list = new JSONArray();
			for (JSONObject wanted : newestFirst(s.find(JOB_WANTEDS, "RECRUITMENTID", r.get("recruitmentid")))) {
				JSONObject resume = s.first(RESUMES, "USER_ID", wanted.optString("USER_ID"));
				if (resume != null) {
					list.put(resumeSummary(s, resume));
				}
			}
			return StubServer.ok("", StubServer.obj("jobWantedList", list));
		});
		s.on("/recruitment/queryJLTJ.htm", r -> queryJltj(s, r));
		s.on("/recruitment/toAddWantedResume.htm", r -> addWantedResume(s, r));
	}

	/** data: resume and qiwang when the user has them, and always the three lists (the app adds them unchecked). */
	private static String queryResumeAll(StubServer s, Req r) throws Exception {
		String userId = r.get("user_id");
		JSONObject data = StubServer.obj("workList", new JSONArray(s.find(WORKS, "USER_ID", userId)),
				"educationList", new JSONArray(s.find(EDUCATIONS, "USER_ID", userId)),
				"languageList", new JSONArray(s.find(LANGUAGES, "USER_ID", userId)));
		JSONObject resume = s.first(RESUMES, "USER_ID", userId);
		if (resume != null) {
			data.put("resume", resume);
		}
		JSONObject qiwang = s.first(QIWANGS, "USER_ID", userId);
		if (qiwang != null) {
			data.put("qiwang", qiwang);
		}
		return StubServer.ok("", data);
	}

	/** The user's one row of the table (resume, job intention) is created or updated with the values sent. */
	private static String upsertByUser(StubServer s, Req r, String table, String[] params) throws Exception {
		String userId = r.get("user_id");
		if (userId == null) {
			return StubServer.fail("请先登录");
		}
		JSONObject row = s.first(table, "USER_ID", userId);
		if (row == null) {
			row = StubServer.obj("ID", s.nextId(), "USER_ID", userId, "TIME", now());
			s.table(table).add(row);
		}
		fill(row, r, params);
		return StubServer.ok("处理成功", null);
	}

	/** A work, education or language entry: inserted without an id, else the user's own entry of that id is updated. */
	private static String savePart(StubServer s, Req r, String table, String[] params) throws Exception {
		String userId = r.get("user_id");
		if (userId == null) {
			return StubServer.fail("请先登录");
		}
		JSONObject row;
		if (r.get("id") == null) {
			row = StubServer.obj("ID", s.nextId(), "USER_ID", userId);
			s.table(table).add(row);
		} else {
			row = s.first(table, "ID", r.get("id"));
			if (row == null || !userId.equals(row.optString("USER_ID"))) {
				return StubServer.fail("记录不存在");
			}
		}
		fill(row, r, params);
		return StubServer.ok("处理成功", null);
	}

	/** Publishes a job post (no id) or updates the user's own post. */
	private static String saveRecruitment(StubServer s, Req r) throws Exception {
		String userId = r.get("user_id");
		if (userId == null) {
			return StubServer.fail("请先登录");
		}
		JSONObject row;
		if (r.get("id") == null) {
			row = StubServer.obj("ID", s.nextId(), "USER_ID", userId, "TIME", now());
			s.table(RECRUITMENTS).add(row);
		} else {
			row = s.first(RECRUITMENTS, "ID", r.get("id"));
			if (row == null || !userId.equals(row.optString("USER_ID"))) {
				return StubServer.fail("招聘信息不存在");
			}
		}
		fill(row, r, RECRUITMENT_PARAMS);
		return StubServer.ok("处理成功", null);
	}

	private static String insertJobWanted(StubServer s, Req r) throws Exception {
		String userId = r.get("user_id");
		String recruitmentId = r.get("recruitmentid");
		if (userId == null) {
			return StubServer.fail("请先登录");
		}
		if (s.first(RECRUITMENTS, "ID", recruitmentId) == null) {
			return StubServer.fail("招聘信息不存在");
		}
		if (s.first(RESUMES, "USER_ID", userId) == null) {
			return StubServer.fail("请先填写您的简历");
		}
		for (JSONObject wanted : s.find(JOB_WANTEDS, "USER_ID", userId)) {
			if (recruitmentId.equals(wanted.optString("RECRUITMENTID"))) {
				return StubServer.fail("您已申请过该职位");
			}
		}
		s.table(JOB_WANTEDS).add(StubServer.obj("ID", s.nextId(), "USER_ID", userId, "RECRUITMENTID", recruitmentId,
				"TIME", now()));
		return StubServer.ok("处理成功", null);
	}

	/** 职位推荐: job posts by city, salary position, industry and one major of the post's majors; newest first, paged. */
	private static String queryZptj(StubServer s, Req r) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject row : newestFirst(s.table(RECRUITMENTS))) {
			if (matches(row, "CITY", r.get("city")) && matches(row, "MONEYID", r.get("moneyid"))
					&& matches(row, "INDUSTRYCODE", r.get("industrycode"))
					&& inList(row.optString("PROFESSIONALCODE"), r.get("professionalcode"))) {
				rows.add(jobSummary(s, row));
			}
		}
		return StubServer.ok("", StubServer.obj("zptj", StubServer.page(rows, r)));
	}

	/** 简历推荐: resumes by the owner's job intention (city, salary position, industry) and one of the resume's skills; paged. */
	private static String queryJltj(StubServer s, Req r) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject resume : newestFirst(s.table(RESUMES))) {
			JSONObject qiwang = s.first(QIWANGS, "USER_ID", resume.optString("USER_ID"));
			JSONObject wish = qiwang == null ? new JSONObject() : qiwang;
			if (matches(wish, "CITY", r.get("city")) && matches(wish, "LIKEMONEY_ID", r.get("likemoneyid"))
					&& matches(wish, "LIKEINDUSTRY_CODE", r.get("likeindustrycode"))
					&& inList(resume.optString("PROFESSIONALCODE"), r.get("professionalcode"))) {
				rows.add(resumeSummary(s, resume));
			}
		}
		return StubServer.ok("", StubServer.obj("jltj", StubServer.page(rows, r)));
	}

	/** Every answer is status true; the message says what happened (the app toasts these texts). */
	private static String addWantedResume(StubServer s, Req r) throws Exception {
		String userId = r.get("user_id");
		String resumeId = r.get("resumeid");
		String resumeUserId = r.get("resumeUserId");
		if (userId == null || resumeId == null || resumeUserId == null) {
			return StubServer.ok("获取参数失败", null);
		}
		if (userId.equals(resumeUserId)) {
			return StubServer.ok("不可以联系自己的简历", null);
		}
		for (JSONObject row : s.find(WANTED_RESUMES, "USER_ID", userId)) {
			if (resumeId.equals(row.optString("RESUMEID"))) {
				return StubServer.ok("已提交此联系", null);
			}
		}
		s.table(WANTED_RESUMES).add(StubServer.obj("ID", s.nextId(), "USER_ID", userId, "RESUMEID", resumeId,
				"RESUMEUSERID", resumeUserId, "TIME", now()));
		return StubServer.ok("提交成功", null);
	}

	/**
	 * A resume as the resume lists show it (JltjInfo keys): ID = resume id, USER_ID = its owner, the wished job, salary and
	 * city from the owner's job intention (else the resume's own), STARTTIME and WORKSTATUS from the resume.
	 * Also used by the favourites' resume list.
	 */
	static JSONObject resumeSummary(StubServer s, JSONObject resume) throws Exception {
		JSONObject qiwang = s.first(QIWANGS, "USER_ID", resume.optString("USER_ID"));
		return StubServer.obj("ID", resume.optString("ID"), "USER_ID", resume.optString("USER_ID"),
				"LIKEJOBS", qiwang != null ? qiwang.optString("LIKEJOBS") : resume.optString("NOWJOBS"),
				"LIKEMONEY", qiwang != null ? qiwang.optString("LIKEMONEY") : "",
				"CITYNAME", qiwang != null ? qiwang.optString("CITYNAME") : resume.optString("CITYNAME"),
				"STARTTIME", resume.optString("STARTTIME"), "WORKSTATUS", resume.optString("WORKSTATUS", "0"));
	}

	/** A job post as the job lists show it (ZwtjInfo keys), with personno = how many applied. Also used by the favourites' job list. */
	static JSONObject jobSummary(StubServer s, JSONObject recruitment) throws Exception {
		JSONObject row = StubServer.copy(recruitment);
		row.put("personno", String.valueOf(s.find(JOB_WANTEDS, "RECRUITMENTID", recruitment.optString("ID")).size()));
		return row;
	}

	private static void fill(JSONObject row, Req r, String[] params) throws Exception {
		for (String p : params) {
			row.put(p.toUpperCase(), r.str(p));
		}
	}

	private static boolean matches(JSONObject row, String key, String wanted) {
		return wanted == null || wanted.equals(row.optString(key));
	}

	private static boolean inList(String commaList, String wanted) {
		return wanted == null || Arrays.asList(commaList.split(",")).contains(wanted);
	}

	private static List<JSONObject> newestFirst(List<JSONObject> rows) {
		List<JSONObject> sorted = new ArrayList<JSONObject>(rows);
		sorted.sort((a, b) -> {
			int byTime = b.optString("TIME").compareTo(a.optString("TIME"));
			return byTime != 0 ? byTime : Long.compare(b.optLong("ID"), a.optLong("ID"));
		});
		return sorted;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
