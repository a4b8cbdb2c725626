/*
 * One industry, parsed from JSON or built in code through its setters, with a selection flag for
 * the filter popup.
 */
package com.sytanor.mtpatent.entity;

import org.json.JSONObject;

/**
 * An industry of toGethangye (CAT_CODE, CAT_NAME, PARENT_CODE).
 */
public class IndustryInfo {
	private String catCode;
	private String catName;
	/**
	 * Can be set but has no getter, so callers cannot read it back from this type.
	 */
	private String parentCode;
	/**
	 * Kept only locally; it is false for parsed entries until a caller marks one.
	 */
	private boolean isSelected;

	public IndustryInfo() {
	}

	public IndustryInfo(JSONObject obj) {
		catCode = obj.optString("CAT_CODE");
		catName = obj.optString("CAT_NAME");
		parentCode = obj.optString("PARENT_CODE");
	}

	public String getCatCode() {
		return catCode;
	}

	public void setCatCode(String catCode) {
		this.catCode = catCode;
	}

	public String getCatName() {
		return catName;
	}

	public void setCatName(String catName) {
		this.catName = catName;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
