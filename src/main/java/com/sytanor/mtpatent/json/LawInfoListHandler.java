/*
 * Collects LawInfo objects from the paramsList array of the data object into a list returned by
 * getLawInfoList.
 */
package com.sytanor.mtpatent.json;

import com.sytanor.mtpatent.entity.LawInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LawInfoListHandler extends JsonHandler {

	private List<LawInfo> lawInfoList;

	public LawInfoListHandler() {
		lawInfoList = new ArrayList<LawInfo>();
	}

	public List<LawInfo> getLawInfoList() {
		return lawInfoList;
	}

	@Override
	protected void parseJson(JSONObject obj) throws Exception {
		JSONArray array = obj.optJSONArray("paramsList");
		// A missing array leaves the list empty. getJSONObject throws on a non-object element,
		// which ends the parse with a failure result.
		if (array != null) {
			LawInfo mLawInfo = null;
			for (int i = 0; i < array.length(); i++) {
				mLawInfo = new LawInfo(array.getJSONObject(i));
				lawInfoList.add(mLawInfo);
			}
		}
	}

}
