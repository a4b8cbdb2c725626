/*
 * Immutable holder for one resume language record parsed from JSON; it is Serializable, so it can
 * be put in an Intent or Bundle.
 */
package com.sytanor.mtpatent.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One language ability of a resume.
 */
public class LanguageInfo implements Serializable {
    private String id;
    private String userId;
    private String language;

    /**
     * A missing key becomes an empty string, not null.
     */
    public LanguageInfo(JSONObject obj) {
        id = obj.optString("ID");
        userId = obj.optString("USER_ID");
        language = obj.optString("LANGUAGE");
    }

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getLanguage() {
        return language;
    }
}
