/*
 * Callback that passes an Intent back to the listener.
 */
package com.sytanor.mtpatent.listener;

import android.content.Intent;

public interface PopCallBack {
    public void onClicked(Intent intent);
}
