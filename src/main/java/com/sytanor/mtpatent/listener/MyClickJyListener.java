/*
 * Callback with a plain click and a positioned item click.
 */
package com.sytanor.mtpatent.listener;

import android.view.View;

public interface MyClickJyListener {
    public void onClick(View view);

    public void onItemClick(View view, int postion);
}
