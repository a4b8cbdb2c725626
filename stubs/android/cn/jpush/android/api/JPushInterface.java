/*
 * Stand-in for the JPush push service SDK (cn.jpush.android.api.JPushInterface), which no registry
 * serves here. It keeps only the members the app calls and the names of the message broadcast that
 * the real service sends to the app; it connects to no push server.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	/** Action of the broadcast that carries a custom message to the app. */
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

	public static void setDebugMode(boolean debug) {
	}

	/**
	 * Empty here, while JPush's own init starts its push service for the app.
	 */
	public static void init(Context context) {
	}
}
