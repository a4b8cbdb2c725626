/*
 * Collects NewsInfo objects from the shoucangNewsList array into a list that callers read with
 * getNewsInfoList after parsing.
 */
package com.sytanor.mtpatent.json;

import com.sytanor.mtpatent.entity.NewsInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetMarkNewsListHandler extends JsonHandler {

	private List<NewsInfo> mNewsInfoList;

	public GetMarkNewsListHandler() {
		mNewsInfoList = new ArrayList<NewsInfo>();
	}

	@Override
	protected void parseJson(JSONObject obj) throws Exception {
		JSONArray arr = obj.optJSONArray("shoucangNewsList");
		if (arr != null) {
			NewsInfo mNewsInfo = null;
			for (int i = 0; i < arr.length(); i++) {
				// Unlike getJSONObject, optJSONObject hands the constructor null for a non-object
				// element instead of throwing here.
				mNewsInfo = new NewsInfo(arr.optJSONObject(i));
				mNewsInfoList.add(mNewsInfo);
			}
		}
	}

	public List<NewsInfo> getNewsInfoList() {
		return mNewsInfoList;
	}
}
