/*
 * Immutable job station parsed from JSON; missing keys give empty strings.
 */
package com.sytanor.mtpatent.entity;

import org.json.JSONObject;

/**
 * A job station of toGetgangwei (CAT_CODE, CAT_NAME).
 */
public class StationInfo {
	private String catCode;
	private String catName;

	public StationInfo(JSONObject obj) {
		catCode = obj.optString("CAT_CODE");
		catName = obj.optString("CAT_NAME");
	}

	public String getCatCode() {
		return catCode;
	}

	public String getCatName() {
		return catName;
	}
}
