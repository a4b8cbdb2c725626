/*
 * Collects the serviceList array into ProInfo objects in one list that is created in the
 * constructor and filled by parseJson. getProInfoList returns that same list object.
 */
package com.sytanor.mtpatent.json;

import com.sytanor.mtpatent.entity.ProInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的服务列表json解析
 */
public class WdfwListHandler extends JsonHandler {
    /**
     * Never reassigned, so a second parse on the same handler appends to the first result.
     */
    private List<ProInfo> proInfoList;// 服务列表


    public WdfwListHandler(){
        proInfoList = new ArrayList<ProInfo>();
    }

    public List<ProInfo> getProInfoList() {
        return proInfoList;
    }

    @Override
    protected void parseJson(JSONObject obj) throws Exception {
        JSONArray arr = obj.optJSONArray("serviceList");
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                // getJSONObject throws on a non-object element, leaving the items added before it
                // in the list.
                ProInfo mProInfo = new ProInfo(arr.getJSONObject(i));
                proInfoList.add(mProInfo);
            }
        }
    }

}
