/*
 * One group of majors parsed from JSON. The constructor leaves the list of majors null, so it must
 * be attached afterwards with setMajorInfoList.
 */
package com.sytanor.mtpatent.entity;

import org.json.JSONObject;

import java.util.List;

/**
 * A major group of getZhuanyeList (CAT_CODE, CAT_NAME) holding its majors.
 */
public class MajorDetailInfo {
	private String catCode;
	private String catName;
	private List<MajorInfo> majorInfoList;
	/**
	 * A group-level flag kept locally; nothing here links it to the majors' own flags.
	 */
	private boolean isSelected;

	public MajorDetailInfo(JSONObject obj) {
		catCode = obj.optString("CAT_CODE");
		catName = obj.optString("CAT_NAME");
	}

	public String getCatCode() {
		return catCode;
	}

	public String getCatName() {
		return catName;
	}

	public List<MajorInfo> getMajorInfoList() {
		return majorInfoList;
	}

	public void setMajorInfoList(List<MajorInfo> majorInfoList) {
		this.majorInfoList = majorInfoList;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
