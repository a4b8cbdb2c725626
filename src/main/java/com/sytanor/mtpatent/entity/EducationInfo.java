/*
 * Read-only view of one resume education record parsed from JSON; every field is set once in the
 * constructor.
 */
package com.sytanor.mtpatent.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One education entry of a resume. EDUCATION is a position in R.array.education.
 */
public class EducationInfo implements Serializable {
    private String id;
    private String userId;
    private String schoolName;
    private String profession;
    /**
     * Start and end times stay as the server's strings; nothing here parses them or checks their
     * order.
     */
    private String startLearnTime;
    private String endLearnTime;
    private int education;

    public EducationInfo(JSONObject obj) {
        id = obj.optString("ID");
        userId = obj.optString("USER_ID");
        schoolName = obj.optString("SCHOOLNAME");
        profession = obj.optString("PROFESSION");
        startLearnTime = obj.optString("STARTLEARNTIME");
        endLearnTime = obj.optString("ENDLEARNTIME");
        // optInt gives 0 when EDUCATION is missing or not numeric, which reads as the first entry
        // of R.array.education. A numeric string such as "3" becomes 3.
        education = obj.optInt("EDUCATION");
    }

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getProfession() {
        return profession;
    }

    public String getStartLearnTime() {
        return startLearnTime;
    }

    public String getEndLearnTime() {
        return endLearnTime;
    }

    public int getEducation() {
        return education;
    }
}
