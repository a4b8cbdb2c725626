/*
 * Collects NewsAdInfo objects from the adlist array of the data object into a list that callers
 * read after parsing.
 */
package com.sytanor.mtpatent.json;

import com.sytanor.mtpatent.entity.NewsAdInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsAdListHandler extends JsonHandler {

	private List<NewsAdInfo> newsAdInfoList;

	public NewsAdListHandler() {
		newsAdInfoList = new ArrayList<NewsAdInfo>();
	}

	public List<NewsAdInfo> getNewsAdInfoList() {
		return newsAdInfoList;
	}

	@Override
	protected void parseJson(JSONObject obj) throws Exception {
		JSONArray arr = obj.optJSONArray("adlist");
		// With no adlist the list stays empty. Each parse appends without clearing.
		if (arr != null) {
			NewsAdInfo mNewsAdInfo = null;
			for (int i = 0; i < arr.length(); i++) {
				mNewsAdInfo = new NewsAdInfo(arr.getJSONObject(i));
				newsAdInfoList.add(mNewsAdInfo);
			}
		}
	}
}
