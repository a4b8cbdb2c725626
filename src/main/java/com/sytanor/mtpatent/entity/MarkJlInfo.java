/*
 * Copies seven values from a JSONObject into fields, reading the same keys JltjInfo reads. Here
 * the record's ID value is kept in markId, and a getter and setter are provided for each field.
 */
package com.sytanor.mtpatent.entity;

import org.json.JSONObject;

public class MarkJlInfo {

    private int workStatus;
    private String userId;
    private String likeJobs;
    private String starTtime;
    private String cityName;
    /**
     * Filled from the JSON key ID; the class has no separate id field.
     */
    private String markId ;

    public String getMarkId() {
        return markId;
    }

    public void setMarkId(String markId) {
        this.markId = markId;
    }

    public MarkJlInfo(JSONObject obj){
        // optInt turns a missing or non-numeric WORKSTATUS into 0, and a numeric string like "0"
        // into 0 as well, so those cases cannot be told apart.
        workStatus = obj.optInt("WORKSTATUS");
        userId = obj.optString("USER_ID");
        likeJobs = obj.optString("LIKEJOBS");
        // STARTTIME goes into starTtime as raw text, with no date parsing.
        starTtime = obj.optString("STARTTIME");
        cityName = obj.optString("CITYNAME");
        likeMoney = obj.optString("LIKEMONEY");
        markId = obj.optString("ID");

    }
   /**
    * Assigned in the constructor above even though it is declared after it.
    */
   private String likeMoney;

    public String getLikeMoney() {
        return likeMoney;
    }

    public void setLikeMoney(String likeMoney) {
        this.likeMoney = likeMoney;
    }

   /**
    * CITYNAME : 浙江
    * LIKEMONEY : 4000
    * WORKSTATUS : 0
    * USER_ID :
    * LIKEJOBS : 计算机软件
    * STARTTIME : 2015-09-31
    */
   public int getWorkStatus() {
      return workStatus;
   }

   public void setWorkStatus(int workStatus) {
      this.workStatus = workStatus;
   }

   public String getUserId() {
      return userId;
   }

   public void setUserId(String userId) {
      this.userId = userId;
   }

   public String getLikeJobs() {
      return likeJobs;
   }

   public void setLikeJobs(String likeJobs) {
      this.likeJobs = likeJobs;
   }

   public String getStarTtime() {
      return starTtime;
   }

   public void setStarTtime(String starTtime) {
      this.starTtime = starTtime;
   }

   public String getCityName() {
      return cityName;
   }

   public void setCityName(String cityName) {
      this.cityName = cityName;
   }
}
