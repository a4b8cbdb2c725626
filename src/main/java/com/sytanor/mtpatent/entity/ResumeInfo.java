/*
 * Read-only resume parsed from one JSON object; every field is set once in the constructor and
 * exposed through getters. It is Serializable, so the whole resume can go in an Intent or Bundle.
 * Several values come in pairs, an id or code together with its display name (province, city,
 * industry, job, professional), and the two int fields are array positions rather than amounts.
 */
package com.sytanor.mtpatent.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A user's resume (one per user). MONEY and WORKSTATUS are positions in R.array.salary and
 * R.array.work_status; AGE holds the birthday as picked.
 */
public class ResumeInfo implements Serializable {
    private String id;
    private String userId;
    private String name;
    private String sex;
    /**
     * Nothing here computes an age from this string.
     */
    private String age;
    private String telphone;
    private String email;
    /**
     * provinceId and cityId come from PROVINCE and CITY and pair with the NAME keys below. Nothing
     * here keeps the two halves of a pair consistent.
     */
    private String provinceId;
    private String provinceName;
    private String cityId;
    private String cityName;
    /**
     * optInt turns a missing or non-numeric MONEY into 0, which is the first salary entry; a
     * numeric string such as "2" becomes 2.
     */
    private int money;
    private String startTime;
    /**
     * Same rule as money: an absent value means position 0 of R.array.work_status.
     */
    private int workStatus;
    private String nowCompanyname;
    /**
     * Industry, job and professional each keep a code and a name read from separate keys; neither
     * is derived from the other here.
     */
    private String nowIndustryCode;
    private String nowIndustry;
    private String nowjobsCode;
    private String nowJobs;
    private String professionalCode;
    private String professional;
    /**
     * Free text kept exactly as sent; a missing key gives an empty string.
     */
    private String synopsisMyself;

    public ResumeInfo(JSONObject obj) {
        id = obj.optString("ID");
        userId = obj.optString("USER_ID");
        name = obj.optString("NAME");
        sex = obj.optString("SEX");
        age = obj.optString("AGE");
        telphone = obj.optString("TELPHONE");
        email = obj.optString("EMAIL");
        provinceId = obj.optString("PROVINCE");
        provinceName = obj.optString("PROVINCENAME");
        cityId = obj.optString("CITY");
        cityName = obj.optString("CITYNAME");
        money = obj.optInt("MONEY");
        startTime = obj.optString("STARTTIME");
        workStatus = obj.optInt("WORKSTATUS");
        nowCompanyname = obj.optString("NOWCOMPANYNAME");
        nowIndustryCode = obj.optString("NOWINDUSTRY_CODE");
        nowIndustry = obj.optString("NOWINDUSTRY");
        nowjobsCode = obj.optString("NOWJOBS_CODE");
        nowJobs = obj.optString("NOWJOBS");
        professionalCode = obj.optString("PROFESSIONALCODE");
        professional = obj.optString("PROFESSIONAL");
        synopsisMyself = obj.optString("SYNOPSISMYSELF");
    }

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getTelphone() {
        return telphone;
    }

    public String getEmail() {
        return email;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public int getMoney() {
        return money;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getWorkStatus() {
        return workStatus;
    }

    public String getNowCompanyname() {
        return nowCompanyname;
    }

    public String getNowIndustryCode() {
        return nowIndustryCode;
    }

    public String getNowIndustry() {
        return nowIndustry;
    }

    public String getNowjobsCode() {
        return nowjobsCode;
    }

    public String getNowJobs() {
        return nowJobs;
    }

    public String getProfessionalCode() {
        return professionalCode;
    }

    public String getProfessional() {
        return professional;
    }

    public String getSynopsisMyself() {
        return synopsisMyself;
    }
}
