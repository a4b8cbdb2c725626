/*
 * Reads the enterprise object from a response's data object into an EnterpriseInfo. If that key is
 * absent or not an object, getEnterpriseInfo returns null.
 */
package com.sytanor.mtpatent.json;

import com.sytanor.mtpatent.entity.EnterpriseInfo;

import org.json.JSONObject;

public class EnterpriseInfoHandler extends JsonHandler {

	private EnterpriseInfo enterpriseInfo;

	public EnterpriseInfo getEnterpriseInfo() {
		return enterpriseInfo;
	}

	@Override
	protected void parseJson(JSONObject obj) throws Exception {
		if (obj.optJSONObject("enterprise") != null) {
			enterpriseInfo = new EnterpriseInfo(obj.optJSONObject("enterprise"));
		}
	}

}
