/*
 * Reads the single news object from a response's data object into a NewsInfo. getNewsInfo returns
 * null until a parse finds that object.
 */
package com.sytanor.mtpatent.json;

import com.sytanor.mtpatent.entity.NewsInfo;

import org.json.JSONObject;

public class GetMainNewsListHandler extends JsonHandler {

	private NewsInfo mNewsInfo;

	public NewsInfo getNewsInfo() {
		return mNewsInfo;
	}

	public GetMainNewsListHandler() {
	}

	@Override
	protected void parseJson(JSONObject obj) throws Exception {
		if (obj.optJSONObject("news") != null) {
			mNewsInfo = new NewsInfo(obj.optJSONObject("news"));
		}
	}
}
