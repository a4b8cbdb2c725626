/*
 * One selectable major parsed from JSON. Its selected flag starts false and is the state that
 * SkillsAdapter's check boxes write to.
 */
package com.sytanor.mtpatent.entity;

import org.json.JSONObject;

/**
 * A major (skill) within a major group (CAT_CODE, CAT_NAME).
 */
public class MajorInfo {
	private String catCode;
	private String catName;
	private boolean isSelected;

	public MajorInfo(JSONObject obj) {
		catCode = obj.optString("CAT_CODE");
		catName = obj.optString("CAT_NAME");
	}

	public String getCatCode() {
		return catCode;
	}

	public String getCatName() {
		return catName;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
