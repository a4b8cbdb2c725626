/*
 * Collects the zptj array into ZwtjInfo objects in one list that is created in the constructor and
 * filled by parseJson. getZwtjInfoList returns that live list.
 */
package com.sytanor.mtpatent.json;

import com.sytanor.mtpatent.entity.ZwtjInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 职位推荐列表json解析
 */
public class ZwtjListHandler extends JsonHandler {

    /**
     * Never cleared, so parsing twice with one handler appends a second copy of the entries.
     */
    private List<ZwtjInfo> zwtjInfoList;// 列表

    public ZwtjListHandler() {
        zwtjInfoList = new ArrayList<ZwtjInfo>();
    }

    public List<ZwtjInfo> getZwtjInfoList() {
        return zwtjInfoList;
    }

    @Override
    protected void parseJson(JSONObject obj) throws Exception {
        JSONArray arr = obj.optJSONArray("zptj");
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                // A non-object element makes getJSONObject throw, which ends the parse partway
                // through the list.
                ZwtjInfo mZwtjInfo = new ZwtjInfo(arr.getJSONObject(i));
                zwtjInfoList.add(mZwtjInfo);
            }
        }
    }

}
