/*
 * Saves the USER_ID of the data object's user to ConfigManager when that object is present.
 */
package com.sytanor.mtpatent.json;

import com.sytanor.mtpatent.utils.ConfigManager;

import org.json.JSONObject;

public class LoginHandler extends JsonHandler {

	@Override
	protected void parseJson(JSONObject obj) throws Exception {
		JSONObject userObj = obj.optJSONObject("user");
		if (userObj != null) {
			// optString stores an empty string if USER_ID is absent.
			ConfigManager.instance().setUserId(userObj.optString("USER_ID"));
		}
	}

}
