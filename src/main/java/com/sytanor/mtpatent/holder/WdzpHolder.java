/*
 * Binds a RecruitmentInfo to a recruiting row showing the job, company, work years, salary, city
 * and number of people required. Tapping the row opens CompanyDetailActivity with the whole
 * RecruitmentInfo and type "1". setData replaces the click listener on every bind, so a recycled
 * row opens its current item.
 */
package com.sytanor.mtpatent.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.activity.recruit.CompanyDetailActivity;
import com.sytanor.mtpatent.entity.RecruitmentInfo;

public class WdzpHolder extends RecyclerView.ViewHolder {

    private TextView mJobTv;
    private TextView mCompanyTv;
    private TextView mYearsTv;
    private TextView mSalaryTv;
    private TextView mPlaceTv;
    private TextView mPersonnoTv;
    private RelativeLayout mItemLayout;
    public WdzpHolder(View itemView) {
        super(itemView);

        mJobTv = (TextView)itemView.findViewById(R.id.tv_job);
        mCompanyTv = (TextView)itemView.findViewById(R.id.tv_company);
        mYearsTv = (TextView)itemView.findViewById(R.id.tv_years);
        mSalaryTv = (TextView)itemView.findViewById(R.id.tv_salary);
        mPlaceTv = (TextView)itemView.findViewById(R.id.tv_place);
        mPersonnoTv = (TextView)itemView.findViewById(R.id.tv_personno);
        mItemLayout = (RelativeLayout)itemView.findViewById(R.id.rl_wdzp_item);
    }

    public void setData(final RecruitmentInfo mRecruitmentInfo, final Context mContext){
        mJobTv.setText(mRecruitmentInfo.getJobs());
        mCompanyTv.setText(mRecruitmentInfo.getCompany());
        // Concatenation turns any work age into text, so 2 reads "工作经历:2年" and null reads
        // "工作经历:null年".
        mYearsTv.setText("工作经历:" + mRecruitmentInfo.getWorkAge() + "年");
        mSalaryTv.setText(mRecruitmentInfo.getMoney());
        mPlaceTv.setText(mRecruitmentInfo.getCityName());
        // The count comes from getRequirepeopleno rather than an applicant count, so this label
        // shows the number to be hired.
        mPersonnoTv.setText("招聘人数:" + mRecruitmentInfo.getRequirepeopleno() + "人");

        mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the entire entity is passed instead of an id, paired with type "1". The
                // id-based holders that open this screen use type "2".
                mContext.startActivity(new Intent(mContext,CompanyDetailActivity.class)
                .putExtra("RecruitmentInfo",mRecruitmentInfo)
                .putExtra("type","1"));
            }
        });
    }
}
