/*
 * Forwards error-level messages to android.util.Log under the given tag.
 */
package com.sytanor.mtpatent.utils;

import android.util.Log;

/**
 * Logging wrapper.
 */
public class LogUtil {

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
