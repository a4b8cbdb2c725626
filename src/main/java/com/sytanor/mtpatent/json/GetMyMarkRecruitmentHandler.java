/*
 * Collects RecruitmentMarkInfo objects from the shoucangRecruitmentList array of the data object.
 * Callers read them through getMyMarkInfoList after parsing.
 */
package com.sytanor.mtpatent.json;

import com.sytanor.mtpatent.entity.RecruitmentMarkInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetMyMarkRecruitmentHandler extends JsonHandler {

	private List<RecruitmentMarkInfo> mMarkInfoList;

	public GetMyMarkRecruitmentHandler() {
		mMarkInfoList = new ArrayList<RecruitmentMarkInfo>();
	}

	@Override
	protected void parseJson(JSONObject obj) throws Exception {
		JSONArray arr = obj.optJSONArray("shoucangRecruitmentList");
		// A missing array leaves the list empty. The list is never cleared, so parsing twice with
		// one handler appends the second batch to the first.
		if (arr != null) {
			RecruitmentMarkInfo mmarkInfo = null;
			for (int i = 0; i < arr.length(); i++) {
				mmarkInfo = new RecruitmentMarkInfo(arr.optJSONObject(i));
				mMarkInfoList.add(mmarkInfo);
			}
		}
	}

	public List<RecruitmentMarkInfo> getMyMarkInfoList() {
		return mMarkInfoList;
	}
}
