/*
 * Reads the pro object of the data object into a ProInfo. getProInfo returns null when the key is
 * absent.
 */
package com.sytanor.mtpatent.json;

import com.sytanor.mtpatent.entity.ProInfo;

import org.json.JSONObject;

public class ProInfoHandler extends JsonHandler {

	private ProInfo proInfo;

	public ProInfo getProInfo() {
		return proInfo;
	}

	@Override
	protected void parseJson(JSONObject obj) throws Exception {
		JSONObject proObj = obj.optJSONObject("pro");
		if (proObj != null) {
			proInfo = new ProInfo(proObj);
		}
	}
}
