/*
 * Holds one record as plain strings copied from a JSON object, plus a list of CommentInfo entries
 * that the JSON constructor never fills. The only constructor takes a JSONObject and reads
 * twenty-two upper-case keys, one for each string field. After that, the getters and setters store
 * and return single fields without any checks. Because there is no no-argument constructor, an
 * instance can only be created from a JSON object.
 */
package com.sytanor.mtpatent.entity;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements Serializable so instances can go through Java serialization. All fields are strings
 * except commentInfoList, whose element type decides whether a filled list can be serialized too.
 */
public class ProInfo implements Serializable {
    /**
     * Read from key ID. This is separate from proId, which comes from its own PROID key, so the
     * two can differ within one record.
     */
    private String id;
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
    /**
     * Kept as the raw string from the JSON. No date parsing happens here, so any format check
     * falls to the code that reads it.
     */
    private String releaseTime;
    /**
     * The three state fields are kept exactly as sent; nothing in this class maps or validates
     * their values.
     */
    private String sjState;
    private String mcState;
    private String pjState;
    private String business;
    private String epsynopsis;
    private String proId;
    /**
     * The JSON constructor never sets this, so it stays null until setCommentInfoList is called,
     * and readers must handle null.
     */
    private List<CommentInfo> commentInfoList;



    private String servicecontent;

    public String getServicecontent() {
        return servicecontent;
    }

    public void setServicecontent(String servicecontent) {
        this.servicecontent = servicecontent;
    }

    /**
     * optString returns an empty string for a key that is absent, so a JSON object missing some
     * keys still builds an instance, with "" rather than null in those fields. Keys are matched
     * case-sensitively, so a lower-case "id" would not fill id. A null obj throws
     * NullPointerException on the first read.
     */
    public ProInfo(JSONObject obj) {
        id = obj.optString("ID");
        userId = obj.optString("USER_ID");
        applicationNo = obj.optString("APPLICATIONNO");
        pname = obj.optString("PNAME");
        englishName = obj.optString("ENGLISHNAME");
        prouse = obj.optString("PROUSE");
        prodesign = obj.optString("PRODESIGN");
        tradinglogoOne = obj.optString("TRADINGLOGOONE");
        tradinglogoTwo = obj.optString("TRADINGLOGOTWO");
        tradinglogoThree = obj.optString("TRADINGLOGOTHREE");
        pdescription = obj.optString("PDESCRIPTION");
        flCode = obj.optString("FLCODE");
        flName = obj.optString("FLNAME");
        shuyu = obj.optString("SHUYU");
        releaseTime = obj.optString("RELEASETIME");
        sjState = obj.optString("SJSTATE");
        mcState = obj.optString("MCSTATE");
        pjState = obj.optString("PJSTATE");
        business = obj.optString("BUSINESS");
        epsynopsis = obj.optString("EPSYNOPSIS");
        proId = obj.optString("PROID");
        servicecontent = obj.optString("SERVICECONTENT");
    }

    public String getEpsynopsis() {
        return epsynopsis;
    }

    public void setEpsynopsis(String epsynopsis) {
        this.epsynopsis = epsynopsis;
    }

    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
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

    public String getProId() {
        return proId;
    }

    public void setProId(String proId) {
        this.proId = proId;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes to it show up in
     * this object.
     */
    public List<CommentInfo> getCommentInfoList() {
        return commentInfoList;
    }

    public void setCommentInfoList(List<CommentInfo> commentInfoList) {
        this.commentInfoList = commentInfoList;
    }
}
