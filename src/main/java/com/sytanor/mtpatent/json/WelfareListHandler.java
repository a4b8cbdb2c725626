/*
 * Parses the "welfareList" array into WelfareInfo objects, appending each in array order to a list
 * that the constructor creates and getmWelfareInfoList returns.
 */
package com.sytanor.mtpatent.json;

import com.sytanor.mtpatent.entity.WelfareInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 福利待遇列表json解析
 */
public class WelfareListHandler extends JsonHandler {

    private List<WelfareInfo> mWelfareInfoList;// 列表

    public WelfareListHandler() {
        mWelfareInfoList = new ArrayList<WelfareInfo>();
    }

    public List<WelfareInfo> getmWelfareInfoList() {
        return mWelfareInfoList;
    }

    @Override
    protected void parseJson(JSONObject obj) throws Exception {
        // A missing array leaves the list empty. An element that is not an object makes
        // getJSONObject throw out of parseJson, after earlier rows were already added.
        JSONArray arr = obj.optJSONArray("welfareList");
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                WelfareInfo mWelfareInfo = new WelfareInfo(arr.getJSONObject(i));
                mWelfareInfoList.add(mWelfareInfo);
            }
        }
    }

}
