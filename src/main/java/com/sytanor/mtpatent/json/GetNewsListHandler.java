/*
 * Gathers NewsInfo objects from the contentList array of a response's data object. getNewsInfoList
 * returns them after JsonHandler.parseJson(String) has run.
 */
package com.sytanor.mtpatent.json;

import com.sytanor.mtpatent.entity.NewsInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetNewsListHandler extends JsonHandler {

	private List<NewsInfo> mNewsInfoList;

	public GetNewsListHandler() {
		mNewsInfoList = new ArrayList<NewsInfo>();
	}


	@Override
	protected void parseJson(JSONObject obj) throws Exception {
		JSONArray arr = obj.optJSONArray("contentList");
		// With no contentList the list stays empty rather than null.
		if (arr != null) {
			NewsInfo mNewsInfo = null;
			for (int i = 0; i < arr.length(); i++) {
				mNewsInfo = new NewsInfo(arr.optJSONObject(i));
				mNewsInfoList.add(mNewsInfo);
			}
		}
	}

	public List<NewsInfo> getNewsInfoList() {
		return mNewsInfoList;
	}


}
