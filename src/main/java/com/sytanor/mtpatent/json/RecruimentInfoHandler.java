/*
 * Reads the recruitmentMap object of the data object into a RecruitmentInfo. getRecruitmentInfo
 * returns null when the key is absent.
 */
package com.sytanor.mtpatent.json;

import com.sytanor.mtpatent.entity.RecruitmentInfo;

import org.json.JSONObject;

public class RecruimentInfoHandler extends JsonHandler {

	private RecruitmentInfo recruitmentInfo;

	public RecruitmentInfo getRecruitmentInfo() {
		return recruitmentInfo;
	}

	@Override
	protected void parseJson(JSONObject obj) throws Exception {
		if (obj.optJSONObject("recruitmentMap") != null) {
			recruitmentInfo = new RecruitmentInfo(obj.optJSONObject("recruitmentMap"));
		}
	}

}
