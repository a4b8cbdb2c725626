/*
 * Gives NameListAdapter a salary's MONEY text as the row text and its selected flag as the chosen
 * state.
 */
package com.sytanor.mtpatent.adapter.recruit;

import android.content.Context;

import com.sytanor.mtpatent.adapter.NameListAdapter;
import com.sytanor.mtpatent.entity.SalaryInfo;

import java.util.List;

/**
 * Rows of SalaryPopupWindow (薪资 filter): the salary marked selected is shown as chosen. The
 * callers all pass type "2"; the rows look the same whatever it is.
 */
public class SalaryPopAdapter extends NameListAdapter<SalaryInfo> {

    public SalaryPopAdapter(Context context, List<SalaryInfo> list, String type) {
        super(context, list);
    }

    @Override
    protected String getName(SalaryInfo item) {
        // The label is shown as the server sent it; nothing here formats it.
        return item.getMoney();
    }

    @Override
    protected boolean isChosen(int position) {
        // The flag is read on every bind, so changing the choice needs the flags updated and then
        // a refresh.
        return mList.get(position).isSelected();
    }
}
