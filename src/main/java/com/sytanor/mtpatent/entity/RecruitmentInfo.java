/*
 * Holds one posting-style record of strings and two ints. It is built either empty through the
 * no-argument constructor and then filled by setters, or in one step from a JSON object. Several
 * items are kept as a code alongside a text (jobs, industry, professional, welfare, money), and
 * location as province and city ids with names, plus district and address. No method checks or
 * links these pairs; each setter changes only its own field.
 */
package com.sytanor.mtpatent.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class RecruitmentInfo implements Serializable {
    private String id;
    private String userId;
    private String company;
    private String jobsCode;
    private String jobs;
    private String industryCode;
    private String industry;
    private String professionalCode;
    private String professional;
    /**
     * Filled from the key PROVINCE, not PROVINCEID. cityId likewise comes from CITY, so here the
     * JSON keys and the field names differ.
     */
    private String provinceId;
    private String provinceName;
    private String cityId;
    private String cityName;
    private String district;
    private String address;
    /**
     * Read from MONEYID with optInt, which gives 0 when the key is absent or not numeric.
     */
    private int moneyId;
    private String money;
    private String welfareid;
    private String welfare;
    /**
     * An int read with optInt: a JSON number 2 or the string "2" both give 2, while a missing key
     * or non-numeric text gives 0. Because of this, 0 cannot be told apart from absent.
     */
    private int requireknowledge;
    /**
     * time, workAge and requirepeopleno stay strings as sent, so any numbers among them are
     * neither parsed nor range-checked here.
     */
    private String time;
    private String workAge;
    private String requirepeopleno;
    /**
     * rperson, rtelphone and raddress come from RPERSON, RTELPHONE and RADDRESS. They are kept
     * apart from address, which is read from ADDRESS.
     */
    private String rperson;
    private String rtelphone;
    private String raddress;
    private String requireLanguage;

    /**
     * Leaves every String field null and both int fields 0. The JSON constructor instead puts ""
     * in string fields whose keys are missing, so code testing for empty text should handle both
     * null and "".
     */
    public RecruitmentInfo() {
    }

    /**
     * Reads 27 keys, one per field, each matched exactly and case-sensitively, for example
     * INDUSTRYCODE with no underscore. A null obj throws NullPointerException at the first read.
     */
    public RecruitmentInfo(JSONObject obj) {
        id = obj.optString("ID");
        userId = obj.optString("USER_ID");
        company = obj.optString("COMPANY");
        jobsCode = obj.optString("JOBSCODE");
        jobs = obj.optString("JOBS");
        industryCode = obj.optString("INDUSTRYCODE");
        industry = obj.optString("INDUSTRY");
        professionalCode = obj.optString("PROFESSIONALCODE");
        professional = obj.optString("PROFESSIONAL");
        provinceId = obj.optString("PROVINCE");
        provinceName = obj.optString("PROVINCENAME");
        cityId = obj.optString("CITY");
        cityName = obj.optString("CITYNAME");
        district = obj.optString("DISTRICT");
        address = obj.optString("ADDRESS");
        moneyId = obj.optInt("MONEYID");
        money = obj.optString("MONEY");
        welfareid = obj.optString("WELFAREID");
        welfare = obj.optString("WELFARE");
        requireknowledge = obj.optInt("REQUIREKNOWLEDGE");
        time = obj.optString("TIME");
        workAge = obj.optString("WORKAGE");
        requirepeopleno = obj.optString("REQUIREPEOPLENO");
        rperson = obj.optString("RPERSON");
        rtelphone = obj.optString("RTELPHONE");
        raddress = obj.optString("RADDRESS");
        requireLanguage = obj.optString("REQUIRELANGUAGE");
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

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getJobsCode() {
        return jobsCode;
    }

    public void setJobsCode(String jobsCode) {
        this.jobsCode = jobsCode;
    }

    public String getJobs() {
        return jobs;
    }

    public void setJobs(String jobs) {
        this.jobs = jobs;
    }

    public String getIndustryCode() {
        return industryCode;
    }

    public void setIndustryCode(String industryCode) {
        this.industryCode = industryCode;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getProfessionalCode() {
        return professionalCode;
    }

    public void setProfessionalCode(String professionalCode) {
        this.professionalCode = professionalCode;
    }

    public String getProfessional() {
        return professional;
    }

    public void setProfessional(String professional) {
        this.professional = professional;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getMoneyId() {
        return moneyId;
    }

    public void setMoneyId(int moneyId) {
        this.moneyId = moneyId;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getWelfareid() {
        return welfareid;
    }

    public void setWelfareid(String welfareid) {
        this.welfareid = welfareid;
    }

    public String getWelfare() {
        return welfare;
    }

    public void setWelfare(String welfare) {
        this.welfare = welfare;
    }

    public int getRequireknowledge() {
        return requireknowledge;
    }

    public void setRequireknowledge(int requireknowledge) {
        this.requireknowledge = requireknowledge;
    }

    public String getRequireLanguage() {
        return requireLanguage;
    }

    public void setRequireLanguage(String requireLanguage) {
        this.requireLanguage = requireLanguage;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getWorkAge() {
        return workAge;
    }

    public void setWorkAge(String workAge) {
        this.workAge = workAge;
    }

    public String getRequirepeopleno() {
        return requirepeopleno;
    }

    public void setRequirepeopleno(String requirepeopleno) {
        this.requirepeopleno = requirepeopleno;
    }

    public String getRperson() {
        return rperson;
    }

    public void setRperson(String rperson) {
        this.rperson = rperson;
    }

    public String getRtelphone() {
        return rtelphone;
    }

    public void setRtelphone(String rtelphone) {
        this.rtelphone = rtelphone;
    }

    public String getRaddress() {
        return raddress;
    }

    public void setRaddress(String raddress) {
        this.raddress = raddress;
    }
}
