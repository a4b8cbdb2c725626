/*
 * Holds one goods record with twenty String fields and a getter and setter for each. The only
 * constructor takes a JSONObject, so there is no empty instance to fill through setters. The class
 * is Serializable, and because every field is a String, all values go through Java serialization.
 */
package com.sytanor.mtpatent.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class GoodsInfo implements Serializable {

    /**
     * ID : 402881a65188c3f2015188c3f5220000
     * USER_ID :
     * APPLICATIONNO : C0000000009267
     * PNAME : 超级无敌药片
     * ENGLISHNAME :
     * PROUSE : 封闭发顺丰到付的
     * PRODESIGN : 打发斯蒂芬
     * TRADINGLOGOONE :
     * TRADINGLOGOTWO :
     * TRADINGLOGOTHREE : FD78BC7548C23206ED72D4B0:BAE8F7220579004550F514BD
     * PDESCRIPTION : <p>
     *
     * 放到啊大水发生13</p>
     * FLCODE : KJHX29775
     * FLNAME : 科技含量
     * SHUYU : C0402881a65188b88015188b8b4f0000
     * RELEASETIME : 2015-07-18
     * SJSTATE : 1
     * MCSTATE : 1
     * PJSTATE : 0
     */
    private String id;
    /**
     * Read from USER_ID, which may be empty in the JSON; an empty value and a missing key both end
     * up as an empty string.
     */
    private String userId;
    private String applicationNo;
    private String pname;
    private String englishName;
    private String prouse;
    private String prodesign;
    private String tradinglogoOne;
    private String tradinglogoTwo;
    private String tradinglogoThree;
    private String pdescription;
    private String flCode;
    private String flName;
    private String shuyu;
    private String releaseTime;
    private String sjState;
    private String mcState;
    private String pjState;
    /**
     * INDUSTRYCODE and INDUSTRY are not among the sample keys above, but the constructor reads
     * them like the rest.
     */
    private String industrycode;
    private String industry;

    /**
     * Getters and setters read and write their field directly, with no checks; a setter may store
     * null even though the constructor never does.
     */
    public String getIndustrycode() {
        return industrycode;
    }

    public void setIndustrycode(String industrycode) {
        this.industrycode = industrycode;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    /**
     * Each key is read with optString, so any key missing from the JSON, such as an absent
     * ENGLISHNAME, leaves its field as an empty string rather than null.
     */
    public GoodsInfo(JSONObject obj){
        id = obj.optString("ID");
        userId = obj.optString("USER_ID");
        applicationNo = obj.optString("APPLICATIONNO");
        pname = obj.optString("PNAME");
        englishName = obj.optString("ENGLISHNAME");
        prouse = obj.optString("PROUSE");
        prodesign = obj.optString("PRODESIGN");
        tradinglogoOne = obj.optString("TRADINGLOGOONE");
        tradinglogoTwo = obj.optString("TRADINGLOGOTWO");
        // TRADINGLOGOTHREE is stored as a single string, colon included if present; the
        // constructor does not split it.
        tradinglogoThree = obj.optString("TRADINGLOGOTHREE");
        // PDESCRIPTION is copied verbatim, so markup and line breaks in it, such as the paragraph
        // tag in the sample, reach whatever displays it unchanged.
        pdescription = obj.optString("PDESCRIPTION");
        flCode = obj.optString("FLCODE");
        flName = obj.optString("FLNAME");
        shuyu = obj.optString("SHUYU");
        releaseTime = obj.optString("RELEASETIME");
        // The three state values stay as text such as "1" or "0", so any comparison has to be made
        // against strings, not ints.
        sjState = obj.optString("SJSTATE");
        mcState = obj.optString("MCSTATE");
        pjState = obj.optString("PJSTATE");
        industrycode = obj.optString("INDUSTRYCODE");
        industry = obj.optString("INDUSTRY");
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

    public String getApplicationNo() {
        return applicationNo;
    }

    public void setApplicationNo(String applicationNo) {
        this.applicationNo = applicationNo;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getProuse() {
        return prouse;
    }

    public void setProuse(String prouse) {
        this.prouse = prouse;
    }

    public String getProdesign() {
        return prodesign;
    }

    public void setProdesign(String prodesign) {
        this.prodesign = prodesign;
    }

    public String getTradinglogoOne() {
        return tradinglogoOne;
    }

    public void setTradinglogoOne(String tradinglogoOne) {
        this.tradinglogoOne = tradinglogoOne;
    }

    public String getTradinglogoTwo() {
        return tradinglogoTwo;
    }

    public void setTradinglogoTwo(String tradinglogoTwo) {
        this.tradinglogoTwo = tradinglogoTwo;
    }

    public String getTradinglogoThree() {
        return tradinglogoThree;
    }

    public void setTradinglogoThree(String tradinglogoThree) {
        this.tradinglogoThree = tradinglogoThree;
    }

    public String getPdescription() {
        return pdescription;
    }

    public void setPdescription(String pdescription) {
        this.pdescription = pdescription;
    }

    public String getFlCode() {
        return flCode;
    }

    public void setFlCode(String flCode) {
        this.flCode = flCode;
    }

    public String getFlName() {
        return flName;
    }

    public void setFlName(String flName) {
        this.flName = flName;
    }

    public String getShuyu() {
        return shuyu;
    }

    public void setShuyu(String shuyu) {
        this.shuyu = shuyu;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public String getSjState() {
        return sjState;
    }

    public void setSjState(String sjState) {
        this.sjState = sjState;
    }

    public String getMcState() {
        return mcState;
    }

    public void setMcState(String mcState) {
        this.mcState = mcState;
    }

    public String getPjState() {
        return pjState;
    }

    public void setPjState(String pjState) {
        this.pjState = pjState;
    }
}
