/*
 * Delegates to APPUtils.getScreenWidth, returning the display width in pixels.
 */
package com.sytanor.mtpatent.utils;

import android.content.Context;

/**
 * Screen helper; the same as APPUtils.getScreenWidth.
 */
public class Utils {

	public static int getScreenWidth(Context context) {
		return APPUtils.getScreenWidth(context);
	}
}
