/*
 * Lists major groups for a multi-select of skills. Each row shows a group's name and rebuilds one
 * check box per major inside it. The boxes write straight into the MajorInfo objects the caller
 * passed, so the list itself holds the selection state and no copy is kept here.
 */
package com.sytanor.mtpatent.adapter.recruit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.entity.MajorDetailInfo;
import com.sytanor.mtpatent.entity.MajorInfo;

import java.util.List;

/**
 * 专业技能 Adapter: one row per major group, with a check box per major. Ticking a box sets the
 * major's selected flag, which SkillsActivity reads back on submit.
 */
public class SkillsAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, so the caller's later changes show after notifyDataSetChanged.
     */
    private List<MajorDetailInfo> list;

    public SkillsAdapter(Context context, List<MajorDetailInfo> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_skills, null);
            holder = new ViewHolder();
            holder.mTitleTv = (TextView) convertView.findViewById(R.id.tv_title);
            holder.mSkillsLayout = (LinearLayout) convertView.findViewById(R.id.ll_skills);
            // The holder is tagged onto the view so that recycled rows skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MajorDetailInfo mMajorDetailInfo = list.get(position);
        holder.mTitleTv.setText(mMajorDetailInfo.getCatName());
        // A recycled row still holds the previous group's boxes; clearing first stops boxes from
        // piling up across binds.
        holder.mSkillsLayout.removeAllViews();
        // setMajorInfoList must have been called for every group before binding; a null list
        // throws NullPointerException here.
        for (final MajorInfo mMajorInfo : mMajorDetailInfo.getMajorInfoList()) {
            CheckBox mCheckBox = new CheckBox(mContext);
            mCheckBox.setText(mMajorInfo.getCatName());
            // The state is restored before the listener is attached, so restoring it never writes
            // back into the model.
            mCheckBox.setChecked(mMajorInfo.isSelected());
            mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The listener captures this MajorInfo, so the box always updates the major it
                    // was built for; a recycled row discards these boxes anyway.
                    mMajorInfo.setIsSelected(isChecked);
                }
            });
            holder.mSkillsLayout.addView(mCheckBox);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView mTitleTv;
        LinearLayout mSkillsLayout;
    }
}
