/*
 * Holds one category, parsed from the server's JSON or built in code through its setters.
 */
package com.sytanor.mtpatent.entity;

import org.json.JSONObject;

/**
 * A service or trade category of searchFenleiList (CAT_CODE, CAT_NAME).
 */
public class CategoryInfo {
	private String categoryCode;
	private String categoryName;

	/**
	 * Leaves both fields null until the setters run.
	 */
	public CategoryInfo() {
	}

	public CategoryInfo(JSONObject obj) {
		// optString gives "" for a missing key, so a parsed category never holds null.
		categoryCode = obj.optString("CAT_CODE");
		categoryName = obj.optString("CAT_NAME");
	}

	public String getCategoryCode() {
		return categoryCode;
	}

	public void setCategoryCode(String categoryCode) {
		this.categoryCode = categoryCode;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
}
