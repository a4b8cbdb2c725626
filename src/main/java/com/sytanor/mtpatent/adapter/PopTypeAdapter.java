/*
 * Lists PopTypeInfo names and highlights every entry whose selected flag is true.
 */
package com.sytanor.mtpatent.adapter;

import android.content.Context;

import com.sytanor.mtpatent.entity.PopTypeInfo;

import java.util.List;

/**
 * Rows of ListPopupWindow (the sort orders): the entry marked selected is shown as chosen. The
 * callers all pass type "1"; the rows look the same whatever it is.
 */
public class PopTypeAdapter extends NameListAdapter<PopTypeInfo> {

    /**
     * The type is neither stored nor passed to the base class.
     */
    public PopTypeAdapter(Context context, List<PopTypeInfo> list, String type) {
        super(context, list);
    }

    @Override
    protected String getName(PopTypeInfo item) {
        return item.getName();
    }

    @Override
    protected boolean isChosen(int position) {
        return mList.get(position).isSelected();
    }
}
