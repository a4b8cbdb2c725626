/*
 * Collects CategoryInfo objects from fenleiList and stores the list on the MTApplication
 * singleton.
 */
package com.sytanor.mtpatent.json;

import com.sytanor.mtpatent.activity.MTApplication;
import com.sytanor.mtpatent.entity.CategoryInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JyCategoryListHandler extends JsonHandler {

	private List<CategoryInfo> categoryInfoList;

	public JyCategoryListHandler() {
		categoryInfoList = new ArrayList<CategoryInfo>();
	}

	@Override
	protected void parseJson(JSONObject obj) throws Exception {
		JSONArray arr = obj.optJSONArray("fenleiList");
		if (arr != null) {
			CategoryInfo mCategoryInfo = null;
			for (int i = 0; i < arr.length(); i++) {
				mCategoryInfo = new CategoryInfo(arr.getJSONObject(i));
				categoryInfoList.add(mCategoryInfo);
			}
		}
		// This runs even when fenleiList is missing, so an empty list replaces whatever was stored
		// before.
		MTApplication.getInstance().setMjyCategoryInfoList(categoryInfoList);
	}
}
