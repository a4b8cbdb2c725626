/*
 * Read-only member profile fields parsed from JSON for display.
 */
package com.sytanor.mtpatent.entity;

import org.json.JSONObject;

/**
 * 会员信息：用户中心 "MemUser" 对象。
 */
public class MemUserInfo {
	private String userName;
	private String professional;
	private String mobilePhone;
	private String company;
	private String memberPicture;

	/**
	 * Each absent key leaves an empty string, so the fields are never null.
	 */
	public MemUserInfo(JSONObject obj) {
		userName = obj.optString("USER_NAME");
		professional = obj.optString("PROFESSIONAL");
		mobilePhone = obj.optString("MOBILE_PHONE");
		company = obj.optString("COMPANY");
		// Kept as the server's string; no URL is built here.
		memberPicture = obj.optString("MEMBER_PICTURE");
	}

	public String getUserName() {
		return userName;
	}

	public String getProfessional() {
		return professional;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public String getCompany() {
		return company;
	}

	public String getMemberPicture() {
		return memberPicture;
	}
}
