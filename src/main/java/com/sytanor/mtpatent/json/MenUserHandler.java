/*
 * Reads the MemUser object of the data object into a MemUserInfo. getMemUserInfo returns null
 * until a parse finds it.
 */
package com.sytanor.mtpatent.json;

import com.sytanor.mtpatent.entity.MemUserInfo;

import org.json.JSONObject;

public class MenUserHandler extends JsonHandler {

	private MemUserInfo memUserInfo;

	public MemUserInfo getMemUserInfo() {
		return memUserInfo;
	}

	@Override
	protected void parseJson(JSONObject obj) throws Exception {
		if (obj.optJSONObject("MemUser") != null) {
			memUserInfo = new MemUserInfo(obj.optJSONObject("MemUser"));
		}
	}

}
