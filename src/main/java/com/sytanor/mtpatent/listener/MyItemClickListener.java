/*
 * Callback reporting which view and list position were clicked.
 */
package com.sytanor.mtpatent.listener;

import android.view.View;

public interface MyItemClickListener {

    /**
     * @param view
     * @param postion
     */
    public void onItemClick(View view, int postion);
}
