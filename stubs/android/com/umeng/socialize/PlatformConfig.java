/*
 * Stand-in for the Umeng share SDK's PlatformConfig, which no registry serves here: it takes the
 * keys the app sets and shares nothing.
 */
package com.umeng.socialize;

public class PlatformConfig {

	public static void setWeixin(String appId, String appSecret) {
	}

	public static void setQQZone(String appId, String appKey) {
	}
}
