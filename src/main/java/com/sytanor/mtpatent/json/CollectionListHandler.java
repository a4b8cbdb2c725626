/*
 * Builds a list of ProInfo objects from the shoucangList array in a response's data object.
 * JsonHandler.parseJson(String) drives the parse, and callers read the list afterwards.
 */
package com.sytanor.mtpatent.json;

import com.sytanor.mtpatent.entity.ProInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollectionListHandler extends JsonHandler {

	private List<ProInfo> proInfoList;

	public CollectionListHandler() {
		proInfoList = new ArrayList<ProInfo>();
	}

	public List<ProInfo> getProInfoList() {
		return proInfoList;
	}

	@Override
	protected void parseJson(JSONObject obj) throws Exception {
		JSONArray arr = obj.optJSONArray("shoucangList");
		ProInfo mProInfo = null;
		// A missing array leaves the list empty. Each parse call appends, so a reused handler
		// accumulates entries.
		if (arr != null) {
			for (int i = 0; i < arr.length(); i++) {
				mProInfo = new ProInfo(arr.getJSONObject(i));
				proInfoList.add(mProInfo);
			}
		}
	}
}
