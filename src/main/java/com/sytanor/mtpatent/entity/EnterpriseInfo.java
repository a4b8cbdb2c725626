/*
 * Holds one enterprise record as nineteen String fields with a getter and setter for each. The
 * fields are filled from a JSONObject, or left unset by the no-argument constructor. The class
 * implements Serializable, and since every field is a String, the whole object can go through Java
 * serialization as it is.
 */
package com.sytanor.mtpatent.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class EnterpriseInfo implements Serializable{

    /**
     * PROVINCENAME : 台湾
     * EPCODE : 2341234123
     * EPSTATUS : 1
     * USER_ID :
     * EPNAME :
     * EPPERSON :
     * EPTIME : 2015-09-14
     * EPLOGO : 1f37bb7822fb4b8ab5f811726562e599
     * EPSYNOPSIS : 42354
     * EPTELPHONE :
     * EPPHONE :
     * ID : e54b3d622d0e4d808caf61bafa7d9f68
     * BUSINESS : 361
     * EPADDRESS :
     * CITYNAME : 台北
     * STIME : 12:15~20:18
     * PROVINCE : 01
     * CITY : 0134
     * RATE : 5
     */

    public EnterpriseInfo(JSONObject obj){
        // Each upper-case key maps to one field through optString, so keys absent from the JSON
        // become empty strings. Numeric-looking values such as RATE or EPSTATUS stay as text.
        provinceName = obj.optString("PROVINCENAME");
        epCode = obj.optString("EPCODE");
        epStatus = obj.optString("EPSTATUS");
        userId = obj.optString("USER_ID");
        epName = obj.optString("EPNAME");
        epPerson = obj.optString("EPPERSON");
        epTime = obj.optString("EPTIME");
        // EPLOGO is kept as the raw string from the JSON; nothing here turns it into an image or a
        // URL.
        epLogo = obj.optString("EPLOGO");
        epSynopsis = obj.optString("EPSYNOPSIS");
        epTelphone = obj.optString("EPTELPHONE");
        epPhone = obj.optString("EPPHONE");
        id = obj.optString("ID");
        business = obj.optString("BUSINESS");
        epAddress = obj.optString("EPADDRESS");
        cityName = obj.optString("CITYNAME");
        // STIME is copied as one string; the constructor does not split a range such as the sample
        // 12:15~20:18 into a start and an end.
        stime = obj.optString("STIME");
        // The PROVINCE and CITY values and the PROVINCENAME and CITYNAME values are all read, so
        // the record keeps both forms side by side, and neither is derived from the other.
        province = obj.optString("PROVINCE");
        city = obj.optString("CITY");
        rate = obj.optString("RATE");
    }

    /**
     * Leaves every field null, unlike the JSON constructor, which sets each field to at least an
     * empty string. Code that handles both kinds of instance must check for null as well as for
     * empty.
     */
    public EnterpriseInfo(){}

    private String provinceName;
    private String epCode;
    private String epStatus;
    private String userId;
    private String epName;
    private String epPerson;
    private String epTime;
    private String epLogo;
    private String epSynopsis;
    private String epTelphone;
    private String epPhone;
    private String id;
    private String business;
    private String epAddress;
    private String cityName;
    private String stime;
    private String province;
    private String city;
    private String rate;

    /**
     * Getters and setters only read and write the matching field. Setters accept null, so a value
     * set this way can differ from the empty string the JSON constructor gives.
     */
    public String getStime() {
        return stime;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getEpCode() {
        return epCode;
    }

    public void setEpCode(String epCode) {
        this.epCode = epCode;
    }

    public String getEpStatus() {
        return epStatus;
    }

    public void setEpStatus(String epStatus) {
        this.epStatus = epStatus;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEpName() {
        return epName;
    }

    public void setEpName(String epName) {
        this.epName = epName;
    }

    public String getEpPerson() {
        return epPerson;
    }

    public void setEpPerson(String epPerson) {
        this.epPerson = epPerson;
    }

    public String getEpTime() {
        return epTime;
    }

    public void setEpTime(String epTime) {
        this.epTime = epTime;
    }

    public String getEpLogo() {
        return epLogo;
    }

    public void setEpLogo(String epLogo) {
        this.epLogo = epLogo;
    }

    public String getEpSynopsis() {
        return epSynopsis;
    }

    public void setEpSynopsis(String epSynopsis) {
        this.epSynopsis = epSynopsis;
    }

    public String getEpTelphone() {
        return epTelphone;
    }

    public void setEpTelphone(String epTelphone) {
        this.epTelphone = epTelphone;
    }

    public String getEpPhone() {
        return epPhone;
    }

    public void setEpPhone(String epPhone) {
        this.epPhone = epPhone;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public String getEpAddress() {
        return epAddress;
    }

    public void setEpAddress(String epAddress) {
        this.epAddress = epAddress;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }



}
