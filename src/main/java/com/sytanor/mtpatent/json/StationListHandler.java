/*
 * Converts the jobsList array into StationInfo objects and stores the list on the MTApplication
 * singleton, so readers take it from there and not from this handler.
 */
package com.sytanor.mtpatent.json;

import com.sytanor.mtpatent.activity.MTApplication;
import com.sytanor.mtpatent.entity.StationInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 工作岗位列表 json解析
 */
public class StationListHandler extends JsonHandler {

    @Override
    protected void parseJson(JSONObject obj) throws Exception {
        JSONArray arr = obj.optJSONArray("jobsList");
        if (arr != null) {
            List<StationInfo> mStationInfoList = new ArrayList<StationInfo>();
            for (int i = 0; i < arr.length(); i++) {
                // optJSONObject gives null for an element that is not an object, and that null is
                // passed to the constructor as is.
                StationInfo mStationInfo = new StationInfo(arr.optJSONObject(i));
                mStationInfoList.add(mStationInfo);
            }
            // Replaces the stored list only when jobsList is present.
            MTApplication.getInstance().setStationInfoList(mStationInfoList);
        }
    }

}
