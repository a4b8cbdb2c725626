/*
 * Shows a message as a short toast; it must be called on a thread with a Looper, normally the main
 * thread.
 */
package com.sytanor.mtpatent.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short toast.
 */
public class ToastUtil {

	public static void show(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
