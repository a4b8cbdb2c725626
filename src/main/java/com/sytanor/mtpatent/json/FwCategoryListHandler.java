/*
 * Builds the category list from fenleiList, with a catch-all entry first, and stores it on the
 * MTApplication singleton. The handler offers no getter for it.
 */
package com.sytanor.mtpatent.json;

import com.sytanor.mtpatent.activity.MTApplication;
import com.sytanor.mtpatent.entity.CategoryInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FwCategoryListHandler extends JsonHandler {

	private List<CategoryInfo> categoryInfoList;

	public FwCategoryListHandler() {

		categoryInfoList = new ArrayList<CategoryInfo>();
	}

	@Override
	protected void parseJson(JSONObject obj) throws Exception {
		JSONArray arr = obj.optJSONArray("fenleiList");
		// The leading entry has an empty code and is added even when fenleiList is missing, so the
		// stored list always holds at least one item.
		CategoryInfo cinfo = new CategoryInfo();
		cinfo.setCategoryCode("");
		cinfo.setCategoryName("全部类型");

		categoryInfoList.add(cinfo);

		if (arr != null) {
			CategoryInfo mCategoryInfo = null;
			for (int i = 0; i < arr.length(); i++) {
				mCategoryInfo = new CategoryInfo(arr.getJSONObject(i));
				categoryInfoList.add(mCategoryInfo);
			}
		}
		MTApplication.getInstance().setMfwCategoryInfoList(categoryInfoList);
	}
}
