/*
 * Gives NameListAdapter an industry's CAT_NAME as the row text and its selected flag as the chosen
 * state.
 */
package com.sytanor.mtpatent.adapter.recruit;

import android.content.Context;

import com.sytanor.mtpatent.adapter.NameListAdapter;
import com.sytanor.mtpatent.entity.IndustryInfo;

import java.util.List;

/**
 * Rows of IndustryPopupWindow (行业 filter): the industry marked selected is shown as chosen. The
 * callers all pass type "2"; the rows look the same whatever it is.
 */
public class IndustryPopAdapter extends NameListAdapter<IndustryInfo> {

    public IndustryPopAdapter(Context context, List<IndustryInfo> list, String type) {
        super(context, list);
    }

    @Override
    protected String getName(IndustryInfo item) {
        return item.getCatName();
    }

    @Override
    protected boolean isChosen(int position) {
        // The flag is read from the list on every bind, so a new choice shows only after the
        // entries' flags change and the adapter is refreshed.
        return mList.get(position).isSelected();
    }
}
