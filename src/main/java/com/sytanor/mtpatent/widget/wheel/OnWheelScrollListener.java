/*
 * Callback notified with the wheel when its scrolling starts and when it finishes.
 */
package com.sytanor.mtpatent.widget.wheel;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);
    void onScrollingFinished(WheelView wheel);
}
