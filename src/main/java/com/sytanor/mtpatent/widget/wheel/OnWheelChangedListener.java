/*
 * Callback receiving the wheel and its old and new values when its value changes.
 */
package com.sytanor.mtpatent.widget.wheel;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
