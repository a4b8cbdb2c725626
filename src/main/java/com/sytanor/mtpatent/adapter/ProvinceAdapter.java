/*
 * Lists province names and highlights every ProvinceInfo whose selected flag is set, so the chosen
 * state is carried by the items themselves and more than one row may be highlighted.
 */
package com.sytanor.mtpatent.adapter;

import android.content.Context;

import com.sytanor.mtpatent.entity.ProvinceInfo;

import java.util.List;

/**
 * 省份列表: the province marked selected (ProvinceActivity, PlacePopupWindow) is shown as chosen.
 */
public class ProvinceAdapter extends NameListAdapter<ProvinceInfo> {

    public ProvinceAdapter(Context context, List<ProvinceInfo> list) {
        super(context, list);
    }

    @Override
    protected String getName(ProvinceInfo item) {
        return item.getName();
    }

    @Override
    protected boolean isChosen(int position) {
        return mList.get(position).isSeleced();
    }
}
