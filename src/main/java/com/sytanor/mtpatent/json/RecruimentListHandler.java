/*
 * Builds a RecruitmentInfo from each object of the "recruitmentList" array and appends them in
 * array order to a list created empty in the constructor. Callers read that list through
 * getmRecruitmentInfoList once parsing is done.
 */
package com.sytanor.mtpatent.json;

import com.sytanor.mtpatent.entity.RecruitmentInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的招聘列表json解析 (data.recruitmentList).
 */
public class RecruimentListHandler extends JsonHandler {

    /**
     * Never null; it stays empty when the array is missing.
     */
    private List<RecruitmentInfo> mRecruitmentInfoList;// 列表

    public RecruimentListHandler() {
        mRecruitmentInfoList = new ArrayList<RecruitmentInfo>();
    }

    public List<RecruitmentInfo> getmRecruitmentInfoList() {
        return mRecruitmentInfoList;
    }

    @Override
    protected void parseJson(JSONObject obj) throws Exception {
        // optJSONArray returns null for a missing key, which the check below turns into an empty
        // result. Repeated parses with one handler append to the same list.
        JSONArray arr = obj.optJSONArray("recruitmentList");
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                RecruitmentInfo mRecruitmentInfo = new RecruitmentInfo(arr.getJSONObject(i));
                mRecruitmentInfoList.add(mRecruitmentInfo);
            }
        }
    }

}
