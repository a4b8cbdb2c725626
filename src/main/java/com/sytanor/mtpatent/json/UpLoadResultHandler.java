/*
 * Pulls the file name the server returns under result_content and exposes it through getFilename.
 */
package com.sytanor.mtpatent.json;

import org.json.JSONObject;

/**
 * 上传结果json解析
 */
public class UpLoadResultHandler extends JsonHandler {

    private String filename;//服务器文件名

    public String getFilename() {
        return filename;
    }

    @Override
    protected void parseJson(JSONObject obj) throws Exception {
        JSONObject resultObj = obj.optJSONObject("result_content");
        if (resultObj != null) {
            // optString gives its default instead of throwing when filename is missing.
            filename = resultObj.optString("filename");
        }
    }

}
