/*
 * Holds a short summary row of eight strings, created either empty or from a JSON object. It reads
 * the same eight keys as ZwtjInfo, so one JSON row can fill either class.
 */
package com.sytanor.mtpatent.entity;

import org.json.JSONObject;

public class RecruitmentMarkInfo {
    /**
     * Taken from key SCID and kept apart from id, which is read from ID.
     */
    private String scid;
    private String id;
    private String company;
    private String money;
    private String jobs;
    private String workage;
    private String cityname;
    private String personno;

    public RecruitmentMarkInfo() {
    }

    /**
     * Seven keys are upper-case, but personno is read from lower-case "personno". Lookup is
     * case-sensitive, so a row that sends PERSONNO leaves this field as "". Missing keys also give
     * "", whereas the no-argument constructor leaves every field null.
     */
    public RecruitmentMarkInfo(JSONObject obj) {
        scid = obj.optString("SCID");
        id = obj.optString("ID");
        company = obj.optString("COMPANY");
        money = obj.optString("MONEY");
        jobs = obj.optString("JOBS");
        workage = obj.optString("WORKAGE");
        cityname = obj.optString("CITYNAME");
        personno = obj.optString("personno");

    }

    public String getScid() {
        return scid;
    }

    public void setScid(String scid) {
        this.scid = scid;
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

    public String getWorkage() {
        return workage;
    }

    public void setWorkage(String workage) {
        this.workage = workage;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getPersonno() {
        return personno;
    }

    public void setPersonno(String personno) {
        this.personno = personno;
    }

    public String getJobs() {
        return jobs;
    }

    public void setJobs(String jobs) {
        this.jobs = jobs;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
