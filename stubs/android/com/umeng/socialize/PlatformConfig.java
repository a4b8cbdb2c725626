/*
 * Stand-in for the Umeng share SDK's PlatformConfig, which no registry serves here: it keeps the
 * keys the app sets and shares nothing.
 */
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
	private static final Map<String, String[]> configs = new HashMap<String, String[]>();

	public static void setWeixin(String appId, String appSecret) {
		configs.put("weixin", new String[] { appId, appSecret });
	}

	public static void setQQZone(String appId, String appKey) {
		configs.put("qzone", new String[] { appId, appKey });
	}
}
