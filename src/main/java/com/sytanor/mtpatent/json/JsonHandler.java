/*
 * Serves as the base for the response parsers. parseJson(String) reads the common envelope of
 * status, message and data, records a result code and message, then hands the data object to the
 * subclass's parseJson(JSONObject). Subclasses keep what they parse in their own fields or pass it
 * to shared application objects. Callers read getResultCode and getResultMsg alongside those after
 * one parse call.
 */
package com.sytanor.mtpatent.json;

import com.sytanor.mtpatent.utils.ConstantUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class JsonHandler {

	private String resultCode = null;
	private String resultMsg = null;

	/**
	 * Missing keys give an empty string, never null.
	 */
	protected String getNString(JSONObject jsonOject, String name) {
		String value = "";
		try {
			value = jsonOject.optString(name, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	protected JSONObject getJSONObject(JSONObject jsonOject, String name) {
		JSONObject jsonObj = null;
		try {
			jsonObj = jsonOject.optJSONObject(name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObj;
	}

	/**
	 * Unlike the two helpers above, this uses getJSONArray, which throws on a missing or non-array
	 * value. The exception is caught and null is returned.
	 */
	protected JSONArray getJSONArray(JSONObject jsonOject, String name) {
		JSONArray jsonArray = null;
		try {
			jsonArray = jsonOject.getJSONArray(name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	public void parseJson(String jsonString) {
		try {
			// A null body sets a failure code but leaves the message from any earlier parse.
			if (jsonString == null) {
				setResultCode(ConstantUtil.RESULT_FAIL);
			} else {
				JSONObject jsonOject = new JSONObject(jsonString);
				// Only the string "true" counts as success. A JSON boolean true also reads as
				// "true" through optString.
				if ("true".equals(jsonOject.optString("status"))) {
					setResultCode(ConstantUtil.RESULT_SUCCESS);
				} else {
					setResultCode(ConstantUtil.RESULT_FAIL);
				}
				setResultMsg(getNString(jsonOject, "message"));

				// The data object is parsed whether or not status was true.
				JSONObject obj = jsonOject.optJSONObject("data");
				if (obj != null) {
					parseJson(obj);
				}
			}
		} catch (Exception e) {
			// Any exception, from malformed JSON or from a subclass, overrides an earlier success
			// code. Entries a subclass added before the throw remain.
			setResultCode(ConstantUtil.RESULT_FAIL);
			setResultMsg("网络请求失败...");
		}
	}

	protected abstract void parseJson(JSONObject obj) throws Exception;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

}
