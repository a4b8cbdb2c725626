/*
 * Copies seven values from a JSONObject into fields, with workStatus held as an int and the rest
 * as Strings.
 */
package com.sytanor.mtpatent.entity;

import org.json.JSONObject;

/**
 * 简历推荐实体类
 */
public class JltjInfo {
    private String id;
    /**
     * Read with optInt, so a missing or non-numeric WORKSTATUS becomes 0 and a numeric string such
     * as "1" becomes 1; a value of 0 can therefore also mean the key was absent.
     */
    private int workStatus;
    private String userId;
    private String likeJobs;
    private String starTtime;
    private String cityName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Every key except WORKSTATUS is read with optString, and an absent key gives an empty string;
     * the STARTTIME value is stored in the field starTtime.
     */
    public JltjInfo (JSONObject obj){
        id = obj.optString("ID");
        workStatus = obj.optInt("WORKSTATUS");
        userId = obj.optString("USER_ID");
        likeJobs = obj.optString("LIKEJOBS");
        starTtime = obj.optString("STARTTIME");
        cityName = obj.optString("CITYNAME");
        likeMoney = obj.optString("LIKEMONEY");
    }
    /**
     * Declared after the constructor but still filled there, since where a field sits in the class
     * does not affect when it can be assigned.
     */
    private String likeMoney;

    public String getLikeMoney() {
        return likeMoney;
    }

    public void setLikeMoney(String likeMoney) {
        this.likeMoney = likeMoney;
    }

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
