/*
 * One salary range, parsed from JSON or built through its setters, with a local flag for the
 * filter popup.
 */
package com.sytanor.mtpatent.entity;

import org.json.JSONObject;

/**
 * A salary range of querySalaryList (ID, MONEY).
 */
public class SalaryInfo {
	private String id;
	/**
	 * A display string, not a number; SalaryPopAdapter shows it as the row label.
	 */
	private String money;
	private boolean isSelected;

	/**
	 * Leaves id and money null, whereas the JSON constructor gives empty strings for missing keys.
	 */
	public SalaryInfo() {
	}

	public SalaryInfo(JSONObject obj) {
		id = obj.optString("ID");
		money = obj.optString("MONEY");
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
