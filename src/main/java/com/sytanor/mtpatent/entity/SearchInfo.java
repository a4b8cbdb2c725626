/*
 * Holds one search result as fourteen strings read from a JSON object, each field filled from the
 * key that matches its name exactly. The JSON constructor is the only one, so instances come only
 * from parsed JSON, after which getters and setters handle single fields.
 */
package com.sytanor.mtpatent.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The field names start with two or more capitals. Under the JavaBeans naming rule, getAN and
 * setAN therefore map to the property AN, not aN, so bean-based mappers and templates must use the
 * capitalized names.
 */
public class SearchInfo implements Serializable {
    private String AN;
    private String AD;
    private String TI;
    private String PN;
    private String PD;
    private String ADR;
    private String AP;
    private String INV;
    private String PRN;
    private String PRD;
    private String MIPC;
    private String ICST;
    private String MCLM;
    private String AB;

    /**
     * Each optString call yields "" for a missing key, so a result lacking, say, MCLM still
     * builds, with MCLM set to "". A null obj throws NullPointerException at the first read.
     */
    public SearchInfo(JSONObject obj) {
        AN = obj.optString("AN");
        AD = obj.optString("AD");
        TI = obj.optString("TI");
        PN = obj.optString("PN");
        PD = obj.optString("PD");
        ADR = obj.optString("ADR");
        AP = obj.optString("AP");
        INV = obj.optString("INV");
        PRN = obj.optString("PRN");
        PRD = obj.optString("PRD");
        MIPC = obj.optString("MIPC");
        ICST = obj.optString("ICST");
        MCLM = obj.optString("MCLM");
        AB = obj.optString("AB");
    }

    public String getAN() {
        return AN;
    }

    public void setAN(String AN) {
        this.AN = AN;
    }

    public String getAD() {
        return AD;
    }

    public void setAD(String AD) {
        this.AD = AD;
    }

    public String getTI() {
        return TI;
    }

    public void setTI(String TI) {
        this.TI = TI;
    }

    public String getPN() {
        return PN;
    }

    public void setPN(String PN) {
        this.PN = PN;
    }

    public String getPD() {
        return PD;
    }

    public void setPD(String PD) {
        this.PD = PD;
    }

    public String getADR() {
        return ADR;
    }

    public void setADR(String ADR) {
        this.ADR = ADR;
    }

    public String getAP() {
        return AP;
    }

    public void setAP(String AP) {
        this.AP = AP;
    }

    public String getINV() {
        return INV;
    }

    public void setINV(String INV) {
        this.INV = INV;
    }

    public String getPRN() {
        return PRN;
    }

    public void setPRN(String PRN) {
        this.PRN = PRN;
    }

    public String getPRD() {
        return PRD;
    }

    public void setPRD(String PRD) {
        this.PRD = PRD;
    }

    public String getMIPC() {
        return MIPC;
    }

    public void setMIPC(String MIPC) {
        this.MIPC = MIPC;
    }

    public String getICST() {
        return ICST;
    }

    public void setICST(String ICST) {
        this.ICST = ICST;
    }

    public String getMCLM() {
        return MCLM;
    }

    public void setMCLM(String MCLM) {
        this.MCLM = MCLM;
    }

    public String getAB() {
        return AB;
    }

    public void setAB(String AB) {
        this.AB = AB;
    }
}
