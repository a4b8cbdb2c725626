/*
 * Holds one comment record parsed from a JSONObject: member id, add date, product id, content and
 * star rating, all kept as Strings.
 */
package com.sytanor.mtpatent.entity;

import org.json.JSONObject;

public class CommentInfo {
    /**
     * mem_user_id :
     * comment_add_date : 2015-10-27
     * comment_pro_id : CN2015102210
     * comment_content :服务很周到！
     * comment_star : 5
     */



    private String memUserId;
    private String commentAddDate;
    private String commentProId;
    private String commentContent;
    private String commentStar;

    /**
     * Each key is read with optString, so a missing key leaves its field as an empty string. The
     * star rating stays text, for example "5", and callers must parse it themselves if they need a
     * number.
     */
    public CommentInfo(JSONObject obj){
        memUserId = obj.optString("mem_user_id");
        commentAddDate = obj.optString("comment_add_date");
        commentProId = obj.optString("comment_pro_id");
        commentContent = obj.optString("comment_content");
        commentStar = obj.optString("comment_star");
    }

    public String getMemUserId() {
        return memUserId;
    }

    public void setMemUserId(String memUserId) {
        this.memUserId = memUserId;
    }

    public String getCommentAddDate() {
        return commentAddDate;
    }

    public void setCommentAddDate(String commentAddDate) {
        this.commentAddDate = commentAddDate;
    }

    public String getCommentProId() {
        return commentProId;
    }

    public void setCommentProId(String commentProId) {
        this.commentProId = commentProId;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getCommentStar() {
        return commentStar;
    }

    public void setCommentStar(String commentStar) {
        this.commentStar = commentStar;
    }
}
