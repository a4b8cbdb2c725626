/*
 * Holds one summary row of eight strings read from a JSON object, using the same keys that
 * RecruitmentMarkInfo reads. Here the SCID value is stored as markId rather than scid. Only the
 * JSON constructor exists, so every instance starts from parsed data.
 */
package com.sytanor.mtpatent.entity;

import org.json.JSONObject;

public class ZwtjInfo {
    private String markId;
    private String id;
    private String jobs;
    private String company;
    private String money;
    private String workAge;
    private String cityName;
    private String personno;

    public String getMarkId() {
        return markId;
    }

    public void setMarkId(String markId) {
        this.markId = markId;
    }

    /**
     * Keys are case-sensitive: personno is read from lower-case "personno" while the rest are
     * upper-case. Any missing key leaves "" in its field, and a null obj throws
     * NullPointerException.
     */
    public ZwtjInfo(JSONObject obj) {
        markId = obj.optString("SCID");
        id = obj.optString("ID");
        jobs = obj.optString("JOBS");
        company = obj.optString("COMPANY");
        money = obj.optString("MONEY");
        workAge = obj.optString("WORKAGE");
        cityName = obj.optString("CITYNAME");
        personno = obj.optString("personno");
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJobs() {
        return jobs;
    }

    public void setJobs(String jobs) {
        this.jobs = jobs;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getWorkAge() {
        return workAge;
    }

    public void setWorkAge(String workAge) {
        this.workAge = workAge;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getPersonno() {
        return personno;
    }

    public void setPersonno(String personno) {
        this.personno = personno;
    }
}
