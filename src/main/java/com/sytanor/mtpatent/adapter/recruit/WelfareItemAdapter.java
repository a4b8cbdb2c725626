/*
 * Feeds a grid with plain welfare names, one TextView cell per string, and reuses cells without a
 * holder.
 */
package com.sytanor.mtpatent.adapter.recruit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytanor.mtpatent.R;

import java.util.List;

/**
 * 福利 tags of a job post (CompanyDetailActivity's grid): one welfare name per cell.
 */
public class WelfareItemAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference; the grid's cell count follows this list's size.
     */
    private List<String> mWelfareList;

    public WelfareItemAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.mWelfareList = list;
    }

    @Override
    public int getCount() {
        return mWelfareList.size();
    }

    @Override
    public Object getItem(int position) {
        return mWelfareList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A cell is inflated only when no recycled view is given; a reused cell just gets new
            // text.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_welfare_tag, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_welfare)).setText(mWelfareList.get(position));
        return convertView;
    }
}
