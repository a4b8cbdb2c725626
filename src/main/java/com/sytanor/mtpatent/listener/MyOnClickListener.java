/*
 * Callback that hands back a single string value on click.
 */
package com.sytanor.mtpatent.listener;

public interface MyOnClickListener {

    /**
     * @param value
     */
    public void onClicked(String value);
}
