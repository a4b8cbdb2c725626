/*
 * Binds a WdypInfo to a job row showing the job, company, work years, salary, city and applicant
 * count. Tapping the row opens CompanyDetailActivity with the item's id and type "2". Unlike the
 * ProInfo holders, setData takes the data object before the Context.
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
import com.sytanor.mtpatent.entity.WdypInfo;

public class WdypHolder extends RecyclerView.ViewHolder {

    private TextView mJobTv;
    private TextView mCompanyTv;
    private TextView mYearsTv;
    private TextView mSalaryTv;
    private TextView mPlaceTv;
    private TextView mPersonnoTv;
    private RelativeLayout mWdypItemLayout;

    public WdypHolder(View itemView) {
        super(itemView);

        mJobTv = (TextView)itemView.findViewById(R.id.tv_job);
        mCompanyTv = (TextView)itemView.findViewById(R.id.tv_company);
        mYearsTv = (TextView)itemView.findViewById(R.id.tv_years);
        mSalaryTv = (TextView)itemView.findViewById(R.id.tv_salary);
        mPlaceTv = (TextView)itemView.findViewById(R.id.tv_place);
        mPersonnoTv = (TextView)itemView.findViewById(R.id.tv_personno);
        mWdypItemLayout = (RelativeLayout)itemView.findViewById(R.id.rl_wdyp);
    }

    public void setData(final WdypInfo mWdypInfo, final Context mContext){
        mJobTv.setText(mWdypInfo.getJobs());
        mCompanyTv.setText(mWdypInfo.getCompany());
        // String concatenation turns any value into text, so a work age of 3 reads "工作经历:3年" and a
        // null reads "工作经历:null年".
        mYearsTv.setText("工作经历:" + mWdypInfo.getWorkAge() + "年");
        mSalaryTv.setText(mWdypInfo.getMoney());
        mPlaceTv.setText(mWdypInfo.getCityName());
        // Personno is concatenated the same way, so 5 shows as "申请人数:5人".
        mPersonnoTv.setText("申请人数:" + mWdypInfo.getPersonno() + "人");

        mWdypItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,CompanyDetailActivity.class);
                // Only the id is sent, with type "2". WdzpHolder opens the same screen with type
                // "1" and a whole RecruitmentInfo instead of an id.
                intent.putExtra("id",mWdypInfo.getId());
                intent.putExtra("type","2");
                mContext.startActivity(intent);
            }
        });
    }
}
