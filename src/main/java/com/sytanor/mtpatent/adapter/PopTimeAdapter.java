/*
 * Lists LawInfo records by their date and highlights no row.
 */
package com.sytanor.mtpatent.adapter;

import android.content.Context;

import com.sytanor.mtpatent.entity.LawInfo;

import java.util.List;

/**
 * Rows of TimePopupWindow (法律状态 records): each record's date PD, cut to its first 10
 * characters as LawStatusFragment shows the chosen one.
 */
public class PopTimeAdapter extends NameListAdapter<LawInfo> {

    public PopTimeAdapter(Context context, List<LawInfo> list) {
        super(context, list);
    }

    @Override
    protected String getName(LawInfo item) {
        String time = item.getPD();
        // A 19-character date-time keeps only its first 10 characters; a shorter string is shown
        // whole, and a null PD throws NullPointerException.
        return time.length() >= 10 ? time.substring(0, 10) : time;
    }

    @Override
    protected boolean isChosen(int position) {
        return false;
    }
}
