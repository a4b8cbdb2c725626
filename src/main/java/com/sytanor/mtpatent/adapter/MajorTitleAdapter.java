/*
 * Lists the major category names and highlights every item whose own selected flag is true, so the
 * highlight follows the flags on the MajorDetailInfo items rather than a stored index.
 */
package com.sytanor.mtpatent.adapter;

import android.content.Context;

import com.sytanor.mtpatent.entity.MajorDetailInfo;

import java.util.List;

/**
 * 专业大类 (left column of MajorPopupWindow): the class marked selected is shown as chosen.
 */
public class MajorTitleAdapter extends NameListAdapter<MajorDetailInfo> {

    public MajorTitleAdapter(Context context, List<MajorDetailInfo> list) {
        super(context, list);
    }

    @Override
    protected String getName(MajorDetailInfo item) {
        return item.getCatName();
    }

    @Override
    protected boolean isChosen(int position) {
        return mList.get(position).isSelected();
    }
}
