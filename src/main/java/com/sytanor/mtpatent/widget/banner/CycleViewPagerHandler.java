/*
 * Handler subclass that only keeps a Context reference and defines no message handling.
 */
package com.sytanor.mtpatent.widget.banner;

import android.content.Context;
import android.os.Handler;

public class CycleViewPagerHandler extends Handler {

	Context context;

	public CycleViewPagerHandler(Context context) {
		this.context = context;
	}


}
