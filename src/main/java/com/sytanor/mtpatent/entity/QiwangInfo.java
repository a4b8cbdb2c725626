/*
 * Holds one set of stated preferences read from a JSON object. Industry and job each come as a
 * code plus a text, and location as province, city and district with separate province and city
 * names. It also keeps an address text and a money entry stored as an int id plus a text. The JSON
 * constructor is the only way to create one; getters and setters then read or replace single
 * fields.
 */
package com.sytanor.mtpatent.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class QiwangInfo implements Serializable {
    private String id;
    private String userId;
    private String likeIndustryCode;
    private String likeIndustry;
    private String likeJobsCode;
    private String likeJobs;
    /**
     * province comes from PROVINCE and provinceName from PROVINCENAME. Nothing here keeps them in
     * step, so setting one leaves the other unchanged.
     */
    private String province;
    private String city;
    private String district;
    private String likeAddress;
    /**
     * Read with optInt, so a missing key or a non-numeric value gives 0, while the string "5"
     * gives 5. A stored 0 therefore cannot be told apart from an absent value.
     */
    private int likeMoneyId;
    private String likeMoney;
    private String provinceName;
    private String cityName;

    /**
     * These keys put an underscore before CODE and ID (LIKEINDUSTRY_CODE, LIKEMONEY_ID), unlike
     * the keys read in RecruitmentInfo. A key sent without the underscore leaves its field as "".
     */
    public QiwangInfo(JSONObject obj) {
        id = obj.optString("ID");
        userId = obj.optString("USER_ID");
        likeIndustryCode = obj.optString("LIKEINDUSTRY_CODE");
        likeIndustry = obj.optString("LIKEINDUSTRY");
        likeJobsCode = obj.optString("LIKEJOBS_CODE");
        likeJobs = obj.optString("LIKEJOBS");
        province = obj.optString("PROVINCE");
        city = obj.optString("CITY");
        district = obj.optString("DISTRICT");
        likeAddress = obj.optString("LIKEADDRESS");
        likeMoneyId = obj.optInt("LIKEMONEY_ID");
        likeMoney = obj.optString("LIKEMONEY");
        provinceName = obj.optString("PROVINCENAME");
        cityName = obj.optString("CITYNAME");
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLikeIndustryCode() {
        return likeIndustryCode;
    }

    public void setLikeIndustryCode(String likeIndustryCode) {
        this.likeIndustryCode = likeIndustryCode;
    }

    public String getLikeIndustry() {
        return likeIndustry;
    }

    public void setLikeIndustry(String likeIndustry) {
        this.likeIndustry = likeIndustry;
    }

    public String getLikeJobsCode() {
        return likeJobsCode;
    }

    public void setLikeJobsCode(String likeJobsCode) {
        this.likeJobsCode = likeJobsCode;
    }

    public String getLikeJobs() {
        return likeJobs;
    }

    public void setLikeJobs(String likeJobs) {
        this.likeJobs = likeJobs;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getLikeAddress() {
        return likeAddress;
    }

    public void setLikeAddress(String likeAddress) {
        this.likeAddress = likeAddress;
    }

    public int getLikeMoneyId() {
        return likeMoneyId;
    }

    public void setLikeMoneyId(int likeMoneyId) {
        this.likeMoneyId = likeMoneyId;
    }

    public String getLikeMoney() {
        return likeMoney;
    }

    public void setLikeMoney(String likeMoney) {
        this.likeMoney = likeMoney;
    }
}
