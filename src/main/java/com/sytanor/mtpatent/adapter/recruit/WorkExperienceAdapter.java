/*
 * Lists WorkInfo entries in a classic AdapterView using the convertView reuse pattern. A new row
 * has its child views looked up once and cached in a ViewHolder stored as the row's tag, and a
 * recycled row reads that holder back. Each bind fills the text fields from the entry at that
 * position and shows the edit icon only when the entry's user id equals the id held by
 * ConfigManager. Tapping the icon opens WorkActivity with that entry attached as an extra.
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
import com.sytanor.mtpatent.activity.recruit.WorkActivity;
import com.sytanor.mtpatent.entity.WorkInfo;
import com.sytanor.mtpatent.utils.ConfigManager;

import java.util.List;

/**
 * 工作经历的Adapter
 */

public class WorkExperienceAdapter extends BaseAdapter {

    /**
     * Used both to inflate rows and to start WorkActivity, so an Activity context is expected
     * here.
     */
    private Context mContext;
    /**
     * Read live on every count and bind; it must not be null, since getCount calls size() on it.
     */
    private List<WorkInfo> list;

    public WorkExperienceAdapter(Context context, List<WorkInfo> list) {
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
        ViewHolder holder;
        // A null convertView means there is no recycled row, so the layout is inflated and
        // findViewById runs once; otherwise the holder saved by setTag is reused and no lookups
        // happen.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mp_gzjl, null);
            holder = new ViewHolder();
                    /*初始化控件*/
            holder.mTimeTv = (TextView) convertView.findViewById(R.id.tv_time);
            holder.mCompanyTv = (TextView) convertView.findViewById(R.id.tv_company);
            holder.mIndustryTv = (TextView) convertView.findViewById(R.id.tv_industry);
            holder.mPlaceTv = (TextView) convertView.findViewById(R.id.tv_place);
            holder.mSkillTv = (TextView) convertView.findViewById(R.id.tv_skill);
            holder.mPositionTv = (TextView) convertView.findViewById(R.id.tv_position);
            holder.mDescTv = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.mEditIv = (ImageView) convertView.findViewById(R.id.iv_gzjl_edit);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        WorkInfo mWorkInfo = list.get(position);

        // String concatenation turns a null start or end time into the text "null" rather than
        // failing.
        holder.mTimeTv.setText(mWorkInfo.getStartWorkTime()+ "  至  " + mWorkInfo.getEndworkTime());
        holder.mCompanyTv.setText(mWorkInfo.getCompanyName());
        holder.mIndustryTv.setText(mWorkInfo.getCompanyIndustry());
        holder.mSkillTv.setText(mWorkInfo.getProfessional());
        holder.mPositionTv.setText(mWorkInfo.getCompanyJobs());
        holder.mDescTv.setText(mWorkInfo.getDescription());
        // 只有本人的工作经历才显示编辑按钮
        if (!mWorkInfo.getUserId().equals(ConfigManager.instance().getUserID())) {
            holder.mEditIv.setVisibility(View.GONE);
        } else {
            holder.mEditIv.setVisibility(View.VISIBLE);
        }
        // The listener is set again on every bind, so a recycled row opens the entry for its
        // current position, not the one it was first built for.
        holder.mEditIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mContext, WorkActivity.class);
                // putExtra only accepts WorkInfo here if it is Serializable or Parcelable.
                mIntent.putExtra("work",list.get(position));
                mContext.startActivity(mIntent);
            }
        });
        return convertView;
    }
    /*
    * 将要给holder赋值的控件全部写在ViewHolder中
    * */

    private class ViewHolder {
        TextView mTimeTv;
        TextView mCompanyTv;
        TextView mIndustryTv;
        TextView mPlaceTv;
        TextView mSkillTv;
        TextView mPositionTv;
        TextView mDescTv;
        ImageView mEditIv;
    }
}
