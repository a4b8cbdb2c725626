/*
 * Builds a two-level list in which each zhuanyeList entry becomes a MajorDetailInfo holding the
 * MajorInfo items of its zhuanyeTwoList. The result is stored on the MTApplication singleton.
 */
package com.sytanor.mtpatent.json;

import com.sytanor.mtpatent.activity.MTApplication;
import com.sytanor.mtpatent.entity.MajorDetailInfo;
import com.sytanor.mtpatent.entity.MajorInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MaijorListHandler extends JsonHandler {

	@Override
	protected void parseJson(JSONObject obj) throws Exception {
		JSONArray arr = obj.optJSONArray("zhuanyeList");
		if (arr != null) {
			List<MajorDetailInfo> mMajorDetailList = new ArrayList<MajorDetailInfo>();
			MajorDetailInfo mMajorDetailInfo = null;
			for (int i = 0; i < arr.length(); i++) {
				JSONObject mObj = arr.optJSONObject(i);
				mMajorDetailInfo = new MajorDetailInfo(mObj);
				JSONArray majorArr = mObj.optJSONArray("zhuanyeTwoList");
				MajorInfo mMajorInfo = null;
				List<MajorInfo> mMajorInfoList = new ArrayList<MajorInfo>();
				// Only entries that carry a zhuanyeTwoList array are added. For example, 3 entries
				// of which one lacks it give a stored list of 2.
				if (majorArr != null) {
					for (int j = 0; j < majorArr.length(); j++) {
						mMajorInfo = new MajorInfo(majorArr.optJSONObject(j));
						mMajorInfoList.add(mMajorInfo);
					}
					mMajorDetailInfo.setMajorInfoList(mMajorInfoList);
					mMajorDetailList.add(mMajorDetailInfo);
				}
			}
			MTApplication.getInstance().setMajorDetailList(mMajorDetailList);
		}

	}

}
