/*
 * Holds one work-history entry read from a JSON object. The entry covers company name, industry
 * and job text, a professional field with its code, start and end times as strings, and a
 * free-text description. The JSON constructor is the only way to create one. Every field except
 * professionalCode can be replaced afterwards through a setter.
 */
package com.sytanor.mtpatent.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class WorkInfo implements Serializable {
    private String id;
    private String userId;
    private String companyName;
    private String companyIndustry;
    private String companyJobs;
    private String professional;
    /**
     * Has a getter but no setter, so the value read from PROFESSIONALCODE in the constructor
     * cannot be changed afterwards.
     */
    private String professionalCode;
    /**
     * Start and end times stay the strings that were sent. Nothing parses or compares them, so an
     * end earlier than the start is kept as is.
     */
    private String startWorkTime;
    private String endworkTime;
    private String description;

    /**
     * Missing keys leave "" in the matching field. ENDWORKTIME fills endworkTime, whose lower-case
     * w carries into the getter and setter names (getEndworkTime).
     */
    public WorkInfo(JSONObject obj) {
        id = obj.optString("ID");
        userId = obj.optString("USER_ID");
        companyName = obj.optString("COMPANYNAME");
        companyIndustry = obj.optString("COMPANYINDUSTRY");
        companyJobs = obj.optString("COMPANYJOBS");
        professional = obj.optString("PROFESSIONAL");
        professionalCode = obj.optString("PROFESSIONALCODE");
        startWorkTime = obj.optString("STARTWORKTIME");
        endworkTime = obj.optString("ENDWORKTIME");
        description = obj.optString("DESCRIPTION");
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

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyIndustry() {
        return companyIndustry;
    }

    public void setCompanyIndustry(String companyIndustry) {
        this.companyIndustry = companyIndustry;
    }

    public String getCompanyJobs() {
        return companyJobs;
    }

    public void setCompanyJobs(String companyJobs) {
        this.companyJobs = companyJobs;
    }

    public String getProfessional() {
        return professional;
    }

    public void setProfessional(String professional) {
        this.professional = professional;
    }

    public String getProfessionalCode() {
        return professionalCode;
    }

    public String getStartWorkTime() {
        return startWorkTime;
    }

    public void setStartWorkTime(String startWorkTime) {
        this.startWorkTime = startWorkTime;
    }

    public String getEndworkTime() {
        return endworkTime;
    }

    public void setEndworkTime(String endworkTime) {
        this.endworkTime = endworkTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
