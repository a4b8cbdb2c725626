/*
 * Parses nothing from data, so only the result code and message set by JsonHandler remain.
 */
package com.sytanor.mtpatent.json;

import org.json.JSONObject;

public class ResultHandler extends JsonHandler {

	@Override
	protected void parseJson(JSONObject obj) throws Exception {
	}

}
