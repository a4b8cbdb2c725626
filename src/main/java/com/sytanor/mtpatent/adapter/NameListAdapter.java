/*
 * Backs the single-column pick lists. getView inflates or reuses a row, sets its text from the
 * subclass's getName and colours it selected or normal according to the subclass's isChosen.
 * Subclasses decide which rows are chosen either by a stored index or by a flag on the item. The
 * list is kept by reference and never changed here, so a caller that changes it or its flags must
 * call notifyDataSetChanged.
 */
package com.sytanor.mtpatent.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytanor.mtpatent.R;

import java.util.List;

/**
 * Base of the pickers' list adapters (province, city, industry, station, salary, major and the
 * drop-down lists): one name per row, the chosen row in the selected colour. A subclass says what
 * a row's name is and whether it is the chosen one.
 */
public abstract class NameListAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mList;

    public NameListAdapter(Context context, List<T> list) {
        this.mContext = context;
        this.mList = list;
    }

    protected abstract String getName(T item);

    /**
     * Takes the position rather than the item, so subclasses that work by index need no item
     * lookup.
     */
    protected abstract boolean isChosen(int position);

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pick_name, parent, false);
            holder = new ViewHolder();
            holder.mNameTv = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mNameTv.setText(getName(mList.get(position)));
        // The colour is set on every bind, so a recycled row that was chosen loses its highlight
        // when its new position is not chosen.
        holder.mNameTv.setTextColor(ContextCompat.getColor(mContext,
                isChosen(position) ? R.color.ip_text_selected : R.color.ip_text_normal));
        return convertView;
    }

    private class ViewHolder {
        TextView mNameTv;
    }
}
