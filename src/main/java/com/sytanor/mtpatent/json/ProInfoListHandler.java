/*
 * Collects ProInfo objects from the proList array of the data object into a list read through
 * getProInfoList.
 */
package com.sytanor.mtpatent.json;

import com.sytanor.mtpatent.entity.ProInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProInfoListHandler extends JsonHandler {

	private List<ProInfo> proInfoList;

	public ProInfoListHandler() {
		proInfoList = new ArrayList<ProInfo>();
	}

	public List<ProInfo> getProInfoList() {
		return proInfoList;
	}

	@Override
	protected void parseJson(JSONObject obj) throws Exception {
		JSONArray arr = obj.optJSONArray("proList");
		// A missing proList leaves the list empty. Repeated parses append to it.
		if (arr != null) {
			ProInfo mProInfo = null;
			for (int i = 0; i < arr.length(); i++) {
				mProInfo = new ProInfo(arr.getJSONObject(i));
				proInfoList.add(mProInfo);
			}
		}
	}
}
