/*
 * Binds a ZwtjInfo to a job row showing the job, company, work years, salary, city and current
 * applicant count. Tapping the row opens CompanyDetailActivity with the item's id and type "2",
 * the same extras WdypHolder sends. setData replaces the click listener on every bind, so a
 * recycled row opens its current item.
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
import com.sytanor.mtpatent.entity.ZwtjInfo;

public class ZwtjHolder extends RecyclerView.ViewHolder {

    private TextView mJobTv;
    private TextView mCompanyTv;
    private TextView mYearsTv;
    private TextView mSalaryTv;
    private TextView mPlaceTv;
    private TextView mPersonnoTv;
    private RelativeLayout mZwtjItemLayout;

    public ZwtjHolder(View itemView) {
        super(itemView);

        mJobTv = (TextView)itemView.findViewById(R.id.tv_job);
        mCompanyTv = (TextView)itemView.findViewById(R.id.tv_company);
        mYearsTv = (TextView)itemView.findViewById(R.id.tv_years);
        mSalaryTv = (TextView)itemView.findViewById(R.id.tv_salary);
        mPlaceTv = (TextView)itemView.findViewById(R.id.tv_place);
        mPersonnoTv = (TextView)itemView.findViewById(R.id.tv_personno);
        mZwtjItemLayout = (RelativeLayout)itemView.findViewById(R.id.rl_zwtj);
    }

    public void setData(final ZwtjInfo mZwtjInfo, final Context mContext){
        mJobTv.setText(mZwtjInfo.getJobs());
        mCompanyTv.setText(mZwtjInfo.getCompany());
        // Concatenation turns any work age into text, so 4 reads "工作经历:4年" and null reads
        // "工作经历:null年".
        mYearsTv.setText("工作经历:" + mZwtjInfo.getWorkAge() + "年");
        mSalaryTv.setText(mZwtjInfo.getMoney());
        mPlaceTv.setText(mZwtjInfo.getCityName());
        // The applicant count is concatenated in the same way, so 12 shows as "当前申请人数:12人".
        mPersonnoTv.setText("当前申请人数:" + mZwtjInfo.getPersonno() + "人");

        mZwtjItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,CompanyDetailActivity.class);
                // Only the id goes with type "2"; WdzpHolder instead sends a whole RecruitmentInfo
                // with type "1".
                intent.putExtra("id",mZwtjInfo.getId());
                intent.putExtra("type","2");
                mContext.startActivity(intent);
            }
        });
    }
}
