/*
 * Shows each string in the list as it stands; isChosen is always false, so every row uses the
 * normal colour.
 */
package com.sytanor.mtpatent.adapter;

import android.content.Context;

import java.util.List;

/**
 * Rows of IpTypePopupWindow: the plain texts of R.array.ip_type.
 */
public class PopIpTypeAdapter extends NameListAdapter<String> {

    public PopIpTypeAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    protected String getName(String item) {
        return item;
    }

    @Override
    protected boolean isChosen(int position) {
        return false;
    }
}
