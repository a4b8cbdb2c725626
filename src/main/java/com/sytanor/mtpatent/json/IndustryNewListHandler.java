/*
 * Parses industryList the same way as IndustryListHandler but adds no placeholder entry, and
 * stores the result through a separate MTApplication setter.
 */
package com.sytanor.mtpatent.json;

import com.sytanor.mtpatent.activity.MTApplication;
import com.sytanor.mtpatent.entity.IndustryInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IndustryNewListHandler extends JsonHandler {

	@Override
	protected void parseJson(JSONObject obj) throws Exception {
		JSONArray arr = obj.optJSONArray("industryList");
		// Without industryList nothing is stored, and the list set earlier remains.
		if (arr != null) {
			IndustryInfo mIndustryInfo = null;
			List<IndustryInfo> mIndustryInfoList = new ArrayList<IndustryInfo>();

			for (int i = 0; i < arr.length(); i++) {
				mIndustryInfo = new IndustryInfo(arr.optJSONObject(i));
				mIndustryInfoList.add(mIndustryInfo);
			}

			MTApplication.getInstance().setmNewIndustryInfoList(mIndustryInfoList);
		}

	}
}
