/*
 * Holds a store's details in two shapes. The JSON constructor fills every field and gives empty
 * strings for missing keys. The no-argument constructor leaves every field null, so a caller fills
 * only the four contact setters. The class is Serializable, so the object can be passed whole
 * inside an Intent.
 */
package com.sytanor.mtpatent.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 店铺信息: one user's store as the server sends it under "store" (queryStore, queryProContact).
 * Serializable, because the store page hands it to ShopActivity for editing.
 */
public class StoreInfo implements Serializable {

    private String id;
    private String userId;
    private String sname;
    private String sperson;
    private String sphone;
    private String stelphone;
    private String saddress;
    /**
     * Kept as the server sent it; no path or URL is built here.
     */
    private String slogo;
    private String ssynopsis;
    /**
     * Province and city each come as an id and a display name, read from separate keys.
     */
    private String province;
    private String provinceName;
    private String city;
    private String cityName;
    private String sstatus;
    private String stime;
    /**
     * Stays a string; nothing here parses it as a number.
     */
    private String rate;

    public StoreInfo(JSONObject obj) {
        id = obj.optString("ID");
        userId = obj.optString("USER_ID");
        sname = obj.optString("SNAME");
        sperson = obj.optString("SPERSON");
        sphone = obj.optString("SPHONE");
        stelphone = obj.optString("STELPHONE");
        saddress = obj.optString("SADDRESS");
        slogo = obj.optString("SLOGO");
        ssynopsis = obj.optString("SSYNOPSIS");
        province = obj.optString("PROVINCE");
        provinceName = obj.optString("PROVINCENAME");
        city = obj.optString("CITY");
        cityName = obj.optString("CITYNAME");
        // "0" 审核中, "1" 审核通过, anything else 审核未通过
        sstatus = obj.optString("SSTATUS");
        stime = obj.optString("STIME");
        rate = obj.optString("RATE");
    }

    /**
     * Only the contact fields are set on this one (an enterprise's contact shown in the same popup).
     */
    public StoreInfo() {
    }

    /**
     * Null on a contact-only object, like every field that has no setter.
     */
    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getSname() {
        return sname;
    }

    public String getSperson() {
        return sperson;
    }

    /**
     * Only the contact fields have setters, which is what lets the no-argument object carry a
     * contact.
     */
    public void setSperson(String sperson) {
        this.sperson = sperson;
    }

    public String getSphone() {
        return sphone;
    }

    public void setSphone(String sphone) {
        this.sphone = sphone;
    }

    public String getStelphone() {
        return stelphone;
    }

    public void setStelphone(String stelphone) {
        this.stelphone = stelphone;
    }

    public String getSaddress() {
        return saddress;
    }

    public void setSaddress(String saddress) {
        this.saddress = saddress;
    }

    public String getSlogo() {
        return slogo;
    }

    public String getSsynopsis() {
        return ssynopsis;
    }

    public String getProvince() {
        return province;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCity() {
        return city;
    }

    public String getCityName() {
        return cityName;
    }

    public String getSstatus() {
        return sstatus;
    }

    public String getStime() {
        return stime;
    }

    public String getRate() {
        return rate;
    }
}
