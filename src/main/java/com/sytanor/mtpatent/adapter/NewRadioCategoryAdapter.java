/*
 * Shows patent categories one per row with single selection. The choice is held in two static maps
 * in TransactionActivity, both keyed by row position: one maps to the category code and the other
 * to its name. A click clears both maps and puts the clicked row. On bind, a row is painted red
 * when its name equals a selected name, so highlighting follows names rather than positions. The
 * click also greys every visible row directly, because those rows are not rebound until the list
 * redraws.
 */
package com.sytanor.mtpatent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.activity.MTApplication;
import com.sytanor.mtpatent.activity.service.TransactionActivity;
import com.sytanor.mtpatent.entity.CategoryInfo;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 专利类别列表适配器
 * Single-select adapter for patent categories; the selection is kept in TransactionActivity's
 * two static maps, keyed by position.
 */

public class NewRadioCategoryAdapter extends BaseAdapter {
    private Context mContext;
    private List<CategoryInfo> list;

    public NewRadioCategoryAdapter(Context context, List<CategoryInfo> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;



        if (convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_new_ip_type, null);
            holder = new ViewHolder();

            holder.mNameTv = (TextView) convertView.findViewById(R.id.tv_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mNameTv.setText(list.get(position).getCategoryName());
        // With no selection, this bind sets no colors, so a recycled view keeps the colors it last
        // showed.
        if (TransactionActivity.selectzlnameMap.size()>0){
            // Walks the position map and looks each key up in the name map; after a click here
            // each map holds one entry, so a single pass sets the color.
            Set<Map.Entry<Integer, String>> entrySet = TransactionActivity.selectzlPositinoMap.entrySet();
            Iterator<Map.Entry<Integer, String>> iterator = entrySet.iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, String> entry = iterator.next();
                String flname=TransactionActivity.selectzlnameMap.get(entry.getKey());
                if (list.get(position).getCategoryName().equals(flname))
                {
                    holder.mNameTv.setTextColor(Color.parseColor("#ffffff"));
                    holder.mNameTv.setBackgroundResource(R.drawable.common_ip_red_bg);
                }else{
                    holder.mNameTv.setTextColor(Color.parseColor("#595656"));
                    holder.mNameTv.setBackgroundResource(R.drawable.common_ip_grey_bg);
                }
            }

        }


        holder.mNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView tvselected= (TextView) v;
                // Assumes the text view's parent is the row root and that root's parent is the
                // ListView; any other nesting makes this cast fail.
                ListView lstview= (ListView) tvselected.getParent().getParent();
                // Only rows on screen are ListView children; rows off screen get their colors from
                // the maps when they are next bound.
                for(int i = 0; i < lstview.getChildCount(); i++) {
                    // Each row root is cast to RelativeLayout, and its first child is taken as the
                    // name view.
                    TextView tvname= (TextView) ((RelativeLayout)lstview.getChildAt(i)).getChildAt(0);
                    tvname.setTextColor(Color.parseColor("#595656"));
                    tvname.setBackgroundResource(R.drawable.common_ip_grey_bg);
                }
                tvselected.setTextColor(Color.parseColor("#ffffff"));
                tvselected.setBackgroundResource(R.drawable.common_ip_red_bg);
                // Clearing both maps before the put keeps at most one entry in each, which makes
                // the selection single.
                TransactionActivity.selectzlPositinoMap.clear();
                TransactionActivity.selectzlnameMap.clear();
                // The code and name are read from MTApplication's category list at the same
                // position, not from this adapter's list.
                TransactionActivity.selectzlPositinoMap.put(position, MTApplication.getInstance().getMjyCategoryInfoList().get(position).getCategoryCode());
                TransactionActivity.selectzlnameMap.put(position, MTApplication.getInstance().getMjyCategoryInfoList().get(position).getCategoryName());

            }
        });


        return convertView;
    }

    private class ViewHolder {
        TextView mNameTv;

    }


}
