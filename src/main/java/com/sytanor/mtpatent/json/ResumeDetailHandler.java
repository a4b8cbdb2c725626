/*
 * Builds a ResumeDetailInfo from one response object by filling its five optional sections:
 * resume, qiwang, workList, educationList and languageList. Each section is handed to its entity's
 * constructor, and the result is stored through the matching setter. A missing section is skipped,
 * so its field keeps whatever ResumeDetailInfo starts with. Callers read the result through
 * getResumeDetailInfo after parsing.
 */
package com.sytanor.mtpatent.json;

import com.sytanor.mtpatent.entity.EducationInfo;
import com.sytanor.mtpatent.entity.LanguageInfo;
import com.sytanor.mtpatent.entity.QiwangInfo;
import com.sytanor.mtpatent.entity.ResumeDetailInfo;
import com.sytanor.mtpatent.entity.ResumeInfo;
import com.sytanor.mtpatent.entity.WorkInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 简历详情json解析
 */
public class ResumeDetailHandler extends JsonHandler {

	/**
	 * Stays null until parseJson runs, and each parse replaces it with a new instance.
	 */
	private ResumeDetailInfo resumeDetailInfo;// 简历信息

	public ResumeDetailInfo getResumeDetailInfo() {
		return resumeDetailInfo;
	}

	/**
	 * resume : 简历基本信息 qiwang : 期望工作 workList : 工作经历数组 educationList : 教育经历数组
	 * languageList : 语言能力数组
	 * 
	 * @param obj
	 * @throws Exception
	 */
	@Override
	protected void parseJson(JSONObject obj) throws Exception {
		// A new instance on every parse keeps sections from an earlier response from carrying into
		// this one.
		resumeDetailInfo = new ResumeDetailInfo();

		// optJSONObject returns null when the key is absent or is not an object, and the null
		// check skips that section instead of failing.
		JSONObject resumeObj = obj.optJSONObject("resume");
		if (resumeObj != null) {
			ResumeInfo mResumeInfo = new ResumeInfo(resumeObj);
			resumeDetailInfo.setResumeInfo(mResumeInfo);
		}

		JSONObject qiwangObj = obj.optJSONObject("qiwang");
		if (qiwangObj != null) {
			QiwangInfo mQiwangInfo = new QiwangInfo(qiwangObj);
			resumeDetailInfo.setQiwangInfo(mQiwangInfo);
		}
		// List<WorkInfo>
		JSONArray workArr = obj.optJSONArray("workList");
		if (workArr != null) {
			List<WorkInfo> mWorkList = new ArrayList<WorkInfo>();
			// getJSONObject throws on an element that is not an object, which ends the whole parse
			// before setWorkList is reached.
			for (int i = 0; i < workArr.length(); i++) {
				WorkInfo mWorkInfo = new WorkInfo(workArr.getJSONObject(i));
				mWorkList.add(mWorkInfo);
			}
			resumeDetailInfo.setWorkList(mWorkList);
		}
		// List<EducationInfo>
		JSONArray educationArr = obj.optJSONArray("educationList");
		if (educationArr != null) {
			List<EducationInfo> mEducationList = new ArrayList<EducationInfo>();
			for (int i = 0; i < educationArr.length(); i++) {
				EducationInfo mEducationInfo = new EducationInfo(educationArr.getJSONObject(i));
				mEducationList.add(mEducationInfo);
			}
			resumeDetailInfo.setEducationList(mEducationList);
		}

		// List<LanguageInfo>
		JSONArray languageArr = obj.optJSONArray("languageList");
		if (languageArr != null) {
			List<LanguageInfo> mLanguageList = new ArrayList<LanguageInfo>();
			for (int i = 0; i < languageArr.length(); i++) {
				LanguageInfo mLanguageInfo = new LanguageInfo(languageArr.getJSONObject(i));
				mLanguageList.add(mLanguageInfo);
			}
			resumeDetailInfo.setLanguageList(mLanguageList);
		}
	}
}
