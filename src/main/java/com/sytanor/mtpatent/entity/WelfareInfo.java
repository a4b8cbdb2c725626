/*
 * One welfare option parsed from JSON, with a selected flag that starts false.
 */
package com.sytanor.mtpatent.entity;

import org.json.JSONObject;

/**
 * 福利待遇: one entry of the server's welfare list (ID, WELFARE). The selected flag is kept only on
 * the phone, for the multi-choice in WelfareActivity.
 */
public class WelfareInfo {
    private String id;
    private String welfare;
    private boolean isSelected;

    public WelfareInfo(JSONObject obj) {
        id = obj.optString("ID");
        welfare = obj.optString("WELFARE");
    }

    public String getId() {
        return id;
    }

    public String getWelfare() {
        return welfare;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        // Named setSelected, unlike the setIsSelected of the other entities; WelfareAdapter calls
        // this one when a row is tapped.
        this.isSelected = isSelected;
    }
}
