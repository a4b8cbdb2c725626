/*
 * Lists industry category names and highlights only the row whose position equals the index given
 * at construction; a negative or out-of-range index highlights no row.
 */
package com.sytanor.mtpatent.adapter;

import android.content.Context;

import com.sytanor.mtpatent.entity.IndustryInfo;

import java.util.List;

/**
 * 行业列表 of IndustryActivity: the row at indexId (the caller's current choice) is shown as chosen.
 */
public class IndustryAdapter extends NameListAdapter<IndustryInfo> {

    /**
     * Has no setter, so showing a different choice takes a new adapter.
     */
    private int indexId;

    public IndustryAdapter(Context context, List<IndustryInfo> list, int indexId) {
        super(context, list);
        this.indexId = indexId;
    }

    @Override
    protected String getName(IndustryInfo item) {
        return item.getCatName();
    }

    @Override
    protected boolean isChosen(int position) {
        return position == indexId;
    }
}
