/*
 * Turns each object of one array in the parsed data into a JltjInfo and appends it to a list that
 * the caller reads after parsing. The array's key is "jltj" by default, and subclasses pass their
 * own key through the protected constructor.
 */
package com.sytanor.mtpatent.json;

import com.sytanor.mtpatent.entity.JltjInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 简历推荐列表json解析 (data.jltj). Subclasses read the same resume rows under another key.
 */
public class JltjListHandler extends JsonHandler {

    /**
     * Key of the array read in parseJson, fixed at construction.
     */
    private String key;
    private List<JltjInfo> jltjInfoList;// 列表

    public JltjListHandler() {
        this("jltj");
    }

    protected JltjListHandler(String key) {
        this.key = key;
        jltjInfoList = new ArrayList<JltjInfo>();
    }

    public List<JltjInfo> getJltjInfoList() {
        return jltjInfoList;
    }

    @Override
    protected void parseJson(JSONObject obj) throws Exception {
        // A missing key leaves the list empty. Rows are only appended and never cleared, so
        // parsing twice with one handler adds to the earlier rows.
        JSONArray arr = obj.optJSONArray(key);
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                JltjInfo mJltjInfo = new JltjInfo(arr.getJSONObject(i));
                jltjInfoList.add(mJltjInfo);
            }
        }
    }

}
