/*
 * Lists station category names and highlights only the row whose position equals the index given
 * at construction; a negative or out-of-range index highlights no row.
 */
package com.sytanor.mtpatent.adapter;

import android.content.Context;

import com.sytanor.mtpatent.entity.StationInfo;

import java.util.List;

/**
 * 岗位列表 of StationActivity: the row at indexId (the caller's current choice) is shown as chosen.
 */
public class StationAdapter extends NameListAdapter<StationInfo> {

    /**
     * Has no setter, so showing a different choice takes a new adapter.
     */
    private int indexId;

    public StationAdapter(Context context, List<StationInfo> list, int indexId) {
        super(context, list);
        this.indexId = indexId;
    }

    @Override
    protected String getName(StationInfo item) {
        return item.getCatName();
    }

    @Override
    protected boolean isChosen(int position) {
        return position == indexId;
    }
}
