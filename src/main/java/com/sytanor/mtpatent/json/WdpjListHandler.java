/*
 * Reads two summary strings and two arrays of commented items from one response into a single
 * ProInfo list. Items from commentProList are added first and items from commentMyProList after
 * them. For example, two and three elements give five entries, with indexes 0–1 from the first
 * array. Each element yields a ProInfo built from the whole element, with its commentList array
 * attached as CommentInfo objects. The list is created once in the constructor and is never
 * cleared, so repeated parses keep appending.
 */
package com.sytanor.mtpatent.json;

import com.sytanor.mtpatent.entity.CommentInfo;
import com.sytanor.mtpatent.entity.ProInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的评价列表json解析
 */
public class WdpjListHandler extends JsonHandler {
    private List<ProInfo> proInfoList;// 服务列表
    /**
     * Public as well as exposed through getWeipj, so callers can also read it directly.
     */
    public String weipj;
    private String ypj;

    public WdpjListHandler() {
        proInfoList = new ArrayList<ProInfo>();
    }

    public List<ProInfo> getProInfoList() {
        return proInfoList;
    }

    public String getWeipj() {
        return weipj;
    }

    public String getYpj() {
        return ypj;
    }

    @Override
    protected void parseJson(JSONObject obj) throws Exception {
        weipj = obj.optString("weipj");
        // The JSON key is yipj, even though the field is named ypj.
        ypj = obj.optString("yipj");

        JSONArray arr = obj.optJSONArray("commentProList");
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                JSONObject commentObj = arr.getJSONObject(i);
                JSONArray commentArr = commentObj.optJSONArray("commentList");
                // The ProInfo is built from the whole element, so it receives the same object that
                // also holds commentList.
                ProInfo mProInfo = new ProInfo(commentObj);
                List<CommentInfo> commentList = new ArrayList<CommentInfo>();
                if (commentArr != null) {
                    for (int j = 0; j < commentArr.length(); j++) {
                        CommentInfo mCommentInfo = new CommentInfo(commentArr.optJSONObject(j));

                        commentList.add(mCommentInfo);
                    }
                    // Called only when commentList is present, so an element without it leaves the
                    // ProInfo's comment list unset rather than empty.
                    mProInfo.setCommentInfoList(commentList);
                }
                proInfoList.add(mProInfo);
            }
        }

        // Handled the same way as commentProList, and its entries land in the same list.
        JSONArray myCommentArr = obj.optJSONArray("commentMyProList");
        if (myCommentArr != null) {
            for (int i = 0; i < myCommentArr.length(); i++) {
                JSONObject commentObj = myCommentArr.getJSONObject(i);
                JSONArray commentArr = commentObj.optJSONArray("commentList");
                ProInfo mProInfo = new ProInfo(commentObj);
                List<CommentInfo> commentList = new ArrayList<CommentInfo>();
                if (commentArr != null) {
                    for (int j = 0; j < commentArr.length(); j++) {
                        CommentInfo mCommentInfo = new CommentInfo(commentArr.optJSONObject(j));

                        commentList.add(mCommentInfo);
                    }
                    mProInfo.setCommentInfoList(commentList);
                }
                proInfoList.add(mProInfo);
            }
        }
    }

}
