/*
 * Reads the store object from a response into a StoreInfo, which getStoreInfo then exposes.
 */
package com.sytanor.mtpatent.json;

import com.sytanor.mtpatent.entity.StoreInfo;

import org.json.JSONObject;

/**
 * 店铺详情json解析
 */
public class StoreInfoHandler extends JsonHandler {

    private StoreInfo storeInfo;// 店铺信息

    public StoreInfo getStoreInfo() {
        return storeInfo;
    }

    @Override
    protected void parseJson(JSONObject obj) throws Exception {
        JSONObject storeObj = obj.optJSONObject("store");
        if (storeObj != null) {
            // Set only when store is present, so otherwise the field keeps its earlier value, or
            // null on a new handler.
            storeInfo = new StoreInfo(storeObj);
        }
    }

}
