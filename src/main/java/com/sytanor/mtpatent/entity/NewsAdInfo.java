/*
 * One banner advert parsed from JSON; a missing key gives an empty string.
 */
package com.sytanor.mtpatent.entity;

import org.json.JSONObject;

/**
 * 广告. One advert of a banner: its name, picture (server file name) and link without "http://".
 */
public class NewsAdInfo {
	private String adName;
	private String facepic1;
	private String url;

	public NewsAdInfo(JSONObject obj) {
		adName = obj.optString("AD_NAME");
		facepic1 = obj.optString("FACEPIC1");
		// Since the link has no scheme, a caller must add one before opening it.
		url = obj.optString("URL");
	}

	public String getAdName() {
		return adName;
	}

	public String getFacepic1() {
		return facepic1;
	}

	public String getUrl() {
		return url;
	}
}
