/*
 * Lists major names and highlights every MajorInfo whose selected flag is set; if more than one
 * flag is true, more than one row is highlighted.
 */
package com.sytanor.mtpatent.adapter;

import android.content.Context;

import com.sytanor.mtpatent.entity.MajorInfo;

import java.util.List;

/**
 * 专业 (right column of MajorPopupWindow): the major marked selected is shown as chosen.
 */
public class MajoryAdapter extends NameListAdapter<MajorInfo> {

    public MajoryAdapter(Context context, List<MajorInfo> list) {
        super(context, list);
    }

    @Override
    protected String getName(MajorInfo item) {
        return item.getCatName();
    }

    @Override
    protected boolean isChosen(int position) {
        return mList.get(position).isSelected();
    }
}
