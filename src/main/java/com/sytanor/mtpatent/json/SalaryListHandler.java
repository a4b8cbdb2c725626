/*
 * Turns the salaryList array into SalaryInfo entries, adds one fixed entry at the front and stores
 * the list on the MTApplication singleton rather than on this handler.
 */
package com.sytanor.mtpatent.json;

import com.sytanor.mtpatent.activity.MTApplication;
import com.sytanor.mtpatent.entity.SalaryInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 薪资类型json解析
 */
public class SalaryListHandler extends JsonHandler {
	@Override
	protected void parseJson(JSONObject obj) throws Exception {
		JSONArray arr = obj.optJSONArray("salaryList");
		if (arr != null) {
			List<SalaryInfo> mSalaryInfoList = new ArrayList<SalaryInfo>();
			for (int i = 0; i < arr.length(); i++) {
				SalaryInfo mSalaryInfo = new SalaryInfo(arr.optJSONObject(i));
				mSalaryInfoList.add(mSalaryInfo);
			}
			// Builds the added entry, labelled 年薪 with an empty id. For example, three server
			// items give a list of four, with this entry at index 0.
			SalaryInfo mSalaryInfo = new SalaryInfo();
			mSalaryInfo.setMoney("年薪");
			mSalaryInfo.setId("");
			mSalaryInfoList.add(0, mSalaryInfo);
			// When salaryList is absent this line is never reached, so the list stored earlier
			// stays in place.
			MTApplication.getInstance().setSalaryInfoList(mSalaryInfoList);
		}
	}

}
