/*
 * One province parsed from JSON, with a local selection flag. Its city list is attached after
 * parsing with setCityInfoList.
 */
package com.sytanor.mtpatent.entity;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * A province of the area list (ID, NAME) with its cities. The city list is sent whole in an
 * Intent, so it must be serializable (GetAreaListHandler gives an ArrayList).
 */
public class ProvinceInfo implements Serializable {
	private String id;
	private String name;
	/**
	 * Null until setCityInfoList runs. The getter returns this same list, so edits through it
	 * change the province.
	 */
	private List<CityInfo> cityInfoList;
	/**
	 * Not read from JSON, so it is false for every parsed province.
	 */
	private boolean isSeleced;

	public ProvinceInfo(JSONObject obj) {
		id = obj.optString("ID");
		name = obj.optString("NAME");
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<CityInfo> getCityInfoList() {
		return cityInfoList;
	}

	public void setCityInfoList(List<CityInfo> cityInfoList) {
		this.cityInfoList = cityInfoList;
	}

	public boolean isSeleced() {
		return isSeleced;
	}

	public void setIsSeleced(boolean isSeleced) {
		this.isSeleced = isSeleced;
	}
}
