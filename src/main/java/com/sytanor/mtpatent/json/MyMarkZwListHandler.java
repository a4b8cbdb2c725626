/*
 * Replaces ZwtjListHandler's parsing so that ZwtjInfo rows come from "shoucangRecruitmentList",
 * while keeping its getter for callers.
 */
package com.sytanor.mtpatent.json;

import com.sytanor.mtpatent.entity.ZwtjInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我收藏的职位列表json解析 (data.shoucangRecruitmentList): job rows whose SCID is the favourite's
 * id (used to delete it) and ID the job post's.
 */
public class MyMarkZwListHandler extends ZwtjListHandler {

    @Override
    protected void parseJson(JSONObject obj) throws Exception {
        JSONArray arr = obj.optJSONArray("shoucangRecruitmentList");
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                // Rows go into whatever list getZwtjInfoList returns, so callers read them through
                // the same getter as with the parent handler.
                getZwtjInfoList().add(new ZwtjInfo(arr.getJSONObject(i)));
            }
        }
    }

}
