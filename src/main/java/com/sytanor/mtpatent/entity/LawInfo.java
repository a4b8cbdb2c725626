/*
 * Copies six string values from a JSONObject into fields named after their keys, with a getter and
 * setter for each.
 */
package com.sytanor.mtpatent.entity;

import org.json.JSONObject;

public class LawInfo {
    /**
     * Each field takes optString of the key with the same name, so a missing key gives an empty
     * string; the key spelling, including case, must match the JSON exactly.
     */
    public LawInfo(JSONObject obj){
        SLLS = obj.optString("SLLS");
        PD = obj.optString("PD");
        FLLS = obj.optString("FLLS");
        FLS = obj.optString("FLS");
        MS = obj.optString("MS");
        AN = obj.optString("AN");
    }
    private String SLLS;
    private String PD;
    private String FLLS;
    private String FLS;
    private String MS;
    private String AN;


    public String getSLLS() {
        return SLLS;
    }

    public void setSLLS(String SLLS) {
        this.SLLS = SLLS;
    }

    public String getPD() {
        return PD;
    }

    public void setPD(String PD) {
        this.PD = PD;
    }

    public String getFLLS() {
        return FLLS;
    }

    public void setFLLS(String FLLS) {
        this.FLLS = FLLS;
    }

    public String getFLS() {
        return FLS;
    }

    public void setFLS(String FLS) {
        this.FLS = FLS;
    }

    public String getMS() {
        return MS;
    }

    public void setMS(String MS) {
        this.MS = MS;
    }

    public String getAN() {
        return AN;
    }

    public void setAN(String AN) {
        this.AN = AN;
    }
}
