/*
 * A bare View subclass with only the two framework constructors; it draws nothing of its own and
 * holds no state.
 */
package com.sytanor.mtpatent.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The wheel picker view named by the wheel listeners; nothing in the app shows one.
 */
public class WheelView extends View {

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
