/*
 * Reads the agreement HTML from the parsed object's content field and keeps it for the caller to
 * fetch through getContent.
 */
package com.sytanor.mtpatent.json;

import org.json.JSONObject;

/**
 * 协议内容json解析：data.content 是协议的 HTML 文本。
 */
public class GetAgreementHandler extends JsonHandler {

	private String content;

	public String getContent() {
		return content;
	}

	@Override
	protected void parseJson(JSONObject obj) throws Exception {
		// optString gives "" rather than null when content is absent.
		content = obj.optString("content");
	}

}
