/*
 * Supplies a wheel's string items by index, with their count and maximum length.
 */
package com.sytanor.mtpatent.widget.wheel;

public interface WheelAdapter {
    int getItemsCount();

    String getItem(int index);

    int getMaximumLength();
}
