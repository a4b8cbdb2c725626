/*
 * Builds the industry list from industryList, puts a placeholder entry at its head and stores the
 * result on the MTApplication singleton.
 */
package com.sytanor.mtpatent.json;

import com.sytanor.mtpatent.activity.MTApplication;
import com.sytanor.mtpatent.entity.IndustryInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IndustryListHandler extends JsonHandler {

	@Override
	protected void parseJson(JSONObject obj) throws Exception {
		JSONArray arr = obj.optJSONArray("industryList");
		if (arr != null) {
			IndustryInfo mIndustryInfo = null;
			List<IndustryInfo> mIndustryInfoList = new ArrayList<IndustryInfo>();
			for (int i = 0; i < arr.length(); i++) {
				mIndustryInfo = new IndustryInfo(arr.optJSONObject(i));
				mIndustryInfoList.add(mIndustryInfo);
			}
			// The placeholder has empty code and parent code and goes in at index 0 after the
			// loop, so it always leads. For example, 4 industries from the server give a stored
			// list of 5.
			mIndustryInfo = new IndustryInfo();
			mIndustryInfo.setCatCode("");
			mIndustryInfo.setCatName("行业");
			mIndustryInfo.setParentCode("");
			mIndustryInfoList.add(0, mIndustryInfo);
			MTApplication.getInstance().setIndustryInfoList(mIndustryInfoList);
		}

	}
}
