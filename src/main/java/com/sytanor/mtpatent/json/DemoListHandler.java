/*
 * Collects NewsInfo objects from the zptj array of a response's data object into a list that
 * callers read once JsonHandler.parseJson(String) has returned.
 */
package com.sytanor.mtpatent.json;

import com.sytanor.mtpatent.entity.NewsInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DemoListHandler extends JsonHandler {

	private List<NewsInfo> newInfoList;

	public DemoListHandler() {
		newInfoList = new ArrayList<NewsInfo>();
	}

	public List<NewsInfo> getNewInfoList() {
		return newInfoList;
	}

	@Override
	protected void parseJson(JSONObject obj) throws Exception {
		JSONArray arr = obj.optJSONArray("zptj");
		NewsInfo newjInfo = null;
		// With no zptj array the list stays empty. getJSONObject throws on a non-object element,
		// and the base class reports that as a failure.
		if (arr != null) {
			for (int i = 0; i < arr.length(); i++) {
				newjInfo = new NewsInfo(arr.getJSONObject(i));
				newInfoList.add(newjInfo);
			}
		}
	}
}
