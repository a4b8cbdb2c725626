/*
 * Binds a list of EducationInfo entries to ListView rows showing school, major, study period and
 * education level. The level label comes from the R.array.education string array, indexed by the
 * entry's education value. An edit icon appears only on entries whose user id equals the logged-in
 * user's id from ConfigManager, and tapping it opens EducationActivity with the entry under the
 * extra key "education".
 */
package com.sytanor.mtpatent.adapter.recruit;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.activity.recruit.EducationActivity;
import com.sytanor.mtpatent.entity.EducationInfo;
import com.sytanor.mtpatent.utils.ConfigManager;

import java.util.List;

/*
    教育经历 适配器
 */
public class EducationExperienceAdapter extends BaseAdapter {
    private Context mContext;
    private List<EducationInfo> mEducationInfoList;

    public EducationExperienceAdapter(Context mContext, List<EducationInfo> mEducationInfoList) {
        this.mContext = mContext;
        this.mEducationInfoList = mEducationInfoList;
    }

    @Override
    public int getCount() {
        return mEducationInfoList.size();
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mp_jyjl, null);
            holder = new ViewHolder();

            //获取数据ID
            holder.mSchoolTv = (TextView) convertView.findViewById(R.id.tv_school);
            holder.mMajorTv = (TextView) convertView.findViewById(R.id.tv_major);
            holder.mTimeTv = (TextView) convertView.findViewById(R.id.tv_time);
            holder.mEducationTv = (TextView) convertView.findViewById(R.id.tv_education);
            holder.mEditIv = (ImageView) convertView.findViewById(R.id.iv_edit);
            //保存数据ID
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final EducationInfo mEducationInfo = mEducationInfoList.get(position);
        //赋值数据
        holder.mSchoolTv.setText(mEducationInfo.getSchoolName());
        holder.mMajorTv.setText(mEducationInfo.getProfession());
        // Start and end are concatenated as returned, so a null end time shows as the text null.
        holder.mTimeTv.setText(mEducationInfo.getStartLearnTime() + " 至 " + mEducationInfo.getEndLearnTime());
        // getEducation() is used directly as an array index, so it must lie between 0 and the
        // array length minus 1, or this throws ArrayIndexOutOfBoundsException.
        holder.mEducationTv.setText(mContext.getResources().getStringArray(R.array.education)[mEducationInfo.getEducation()]);
        // getUserId() must not be null here; both branches set visibility because a recycled row
        // may carry the other state.
        if (!mEducationInfo.getUserId().equals(ConfigManager.instance().getUserID())) {
            holder.mEditIv.setVisibility(View.GONE);
        } else {
            holder.mEditIv.setVisibility(View.VISIBLE);
        }
        // A new listener on each bind replaces the one a recycled row had, so the tap uses this
        // row's position.
        holder.mEditIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is read from the list when clicked, not when bound.
                mContext.startActivity(new Intent(mContext, EducationActivity.class)
                        .putExtra("education", mEducationInfoList.get(position)));
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView mSchoolTv;
        TextView mMajorTv;
        TextView mTimeTv;
        TextView mEducationTv;
        ImageView mEditIv;
    }
}
