/*
 * Holds one city read from JSON, plus a selection flag kept only on the phone.
 */
package com.sytanor.mtpatent.entity;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A city of the area list (ID, NAME).
 */
public class CityInfo implements Serializable {
	private String id;
	private String name;
	/**
	 * Not read from JSON, so it starts false for every parsed city.
	 */
	private boolean isSeleced;

	public CityInfo(JSONObject obj) {
		id = obj.optString("ID");
		name = obj.optString("NAME");
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean isSeleced() {
		return isSeleced;
	}

	public void setIsSeleced(boolean isSeleced) {
		this.isSeleced = isSeleced;
	}
}
