/*
 * Lists salary ranges by each item's money text and highlights only the row whose position equals
 * indexId.
 */
package com.sytanor.mtpatent.adapter;

import android.content.Context;

import com.sytanor.mtpatent.entity.SalaryInfo;

import java.util.List;

/**
 * 薪资列表 of SalaryActivity: the row at indexId (the caller's current choice) is shown as chosen.
 */
public class SalaryAdapter extends NameListAdapter<SalaryInfo> {

    /**
     * Set once in the constructor; -1 or any index past the end highlights no row.
     */
    private int indexId;

    public SalaryAdapter(Context context, List<SalaryInfo> list, int indexId) {
        super(context, list);
        this.indexId = indexId;
    }

    @Override
    protected String getName(SalaryInfo item) {
        return item.getMoney();
    }

    @Override
    protected boolean isChosen(int position) {
        return position == indexId;
    }
}
