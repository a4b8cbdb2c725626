/*
 * Collects one result page's patent records: each object in "searchList" becomes a SearchInfo
 * appended to a list that the constructor creates and getSearchInfoList exposes.
 */
package com.sytanor.mtpatent.json;

import com.sytanor.mtpatent.entity.SearchInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 专利检索列表json解析: the patent records of one result page, from "searchList".
 */
public class SearchListHandler extends JsonHandler {

	private List<SearchInfo> searchInfoList;

	public SearchListHandler() {
		searchInfoList = new ArrayList<SearchInfo>();
	}

	public List<SearchInfo> getSearchInfoList() {
		return searchInfoList;
	}

	@Override
	protected void parseJson(JSONObject obj) throws Exception {
		// Without "searchList" the list stays empty. Nothing is cleared between parses, so reusing
		// one handler across pages appends to the old rows.
		JSONArray arr = obj.optJSONArray("searchList");
		if (arr != null) {
			for (int i = 0; i < arr.length(); i++) {
				SearchInfo mSearchInfo = new SearchInfo(arr.getJSONObject(i));
				searchInfoList.add(mSearchInfo);
			}
		}
	}

}
