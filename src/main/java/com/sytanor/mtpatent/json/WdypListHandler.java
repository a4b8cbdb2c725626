/*
 * Collects the myApply array into WdypInfo objects in one list that is created in the constructor
 * and filled by parseJson. getWdypInfoList returns that live list.
 */
package com.sytanor.mtpatent.json;

import com.sytanor.mtpatent.entity.WdypInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的应聘列表json解析
 */
public class WdypListHandler extends JsonHandler {

    /**
     * Never cleared, so parsing twice with one handler doubles up the entries.
     */
    private List<WdypInfo> wdypInfoList;// 列表

    public WdypListHandler() {
        wdypInfoList = new ArrayList<WdypInfo>();
    }

    public List<WdypInfo> getWdypInfoList() {
        return wdypInfoList;
    }

    @Override
    protected void parseJson(JSONObject obj) throws Exception {
        JSONArray arr = obj.optJSONArray("myApply");
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                // getJSONObject throws on a non-object element, which stops the loop with the
                // earlier items already added.
                WdypInfo mWdypInfo = new WdypInfo(arr.getJSONObject(i));
                wdypInfoList.add(mWdypInfo);
            }
        }
    }

}
