/*
 * Holds one attribute record read from a JSONObject, keeping its four values as Strings with a
 * plain getter and setter for each.
 */
package com.sytanor.mtpatent.entity;

import org.json.JSONObject;

public class Attrinfo {


    /**
     * PROID : CN2015101623
     * ATTRCODE : 02
     * ATTRCAME : 79
     * ATTRVAL : 25
     */

    public Attrinfo(JSONObject obj) {
        // optString gives an empty string for any absent key, so after this constructor no field
        // is null.
        proId = obj.optString("PROID");
        attrCode = obj.optString("ATTRCODE");
        attrCame = obj.optString("ATTRCAME");
        attrval = obj.optString("ATTRVAL");
    }

    /**
     * Filled only from the PROID key.
     */
    private String proId;
    private String attrCode;
    private String attrCame;
    private String attrval;

    public String getProId() {
        return proId;
    }

    public void setProId(String proId) {
        this.proId = proId;
    }

    public String getAttrCode() {
        return attrCode;
    }

    public void setAttrCode(String attrCode) {
        this.attrCode = attrCode;
    }

    public String getAttrCame() {
        return attrCame;
    }

    public void setAttrCame(String attrCame) {
        this.attrCame = attrCame;
    }

    public String getAttrval() {
        return attrval;
    }

    public void setAttrval(String attrval) {
        this.attrval = attrval;
    }
}
