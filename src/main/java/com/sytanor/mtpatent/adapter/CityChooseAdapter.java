/*
 * Lists city names for the city picker and highlights each city whose own selected flag is set, so
 * the caller moves the highlight by changing flags on the CityInfo items and redrawing.
 */
package com.sytanor.mtpatent.adapter;

import android.content.Context;

import com.sytanor.mtpatent.entity.CityInfo;

import java.util.List;

/**
 * 城市列表: the city marked selected (PlacePopupWindow) is shown as chosen.
 */
public class CityChooseAdapter extends NameListAdapter<CityInfo> {

    public CityChooseAdapter(Context context, List<CityInfo> list) {
        super(context, list);
    }

    @Override
    protected String getName(CityInfo item) {
        return item.getName();
    }

    @Override
    protected boolean isChosen(int position) {
        return mList.get(position).isSeleced();
    }
}
