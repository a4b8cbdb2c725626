/*
 * Shows one resume summary from a MarkJlInfo in a recycled row, using the same view ids as
 * JltjHolder. The constructor caches the views and setData fills them. A tap opens
 * MyResumeActivity with the record's user id under "userId".
 */
package com.sytanor.mtpatent.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.activity.recruit.MyResumeActivity;
import com.sytanor.mtpatent.entity.MarkJlInfo;
import com.sytanor.mtpatent.utils.StringUtils;

	public class MarkJlHolder extends RecyclerView.ViewHolder {
		private TextView mJobTv;
		private TextView mWorkYearsTv;
		private TextView mSalaryTv;
		private TextView mPalceTv;
		private TextView mWorkStatusTv;
		private RelativeLayout mItemLayout;

		public MarkJlHolder(View itemView) {
			super(itemView);
			mJobTv=(TextView) itemView.findViewById(R.id.tv_job);
			mWorkYearsTv=(TextView) itemView.findViewById(R.id.tv_workYears);
			mSalaryTv=(TextView) itemView.findViewById(R.id.tv_salary);
			mPalceTv=(TextView) itemView.findViewById(R.id.tv_place);
			mWorkStatusTv=(TextView) itemView.findViewById(R.id.tv_status);
			// The row is cast to RelativeLayout, so the inflated layout must use that type for
			// rl_item_jltj.
			mItemLayout=(RelativeLayout) itemView.findViewById(R.id.rl_item_jltj);
		}
		public void setData(final MarkJlInfo mMarkJlInfo, final Context mContext){
			mJobTv.setText(mMarkJlInfo.getLikeJobs());
			// The years come from StringUtils.getWorkYears applied to the start time, and they sit
			// between two fixed labels.
			mWorkYearsTv.setText("工作经历"+StringUtils.getWorkYears(mMarkJlInfo.getStarTtime())+"年");
			mSalaryTv.setText(mMarkJlInfo.getLikeMoney());
			mPalceTv.setText(mMarkJlInfo.getCityName());
			// getWorkStatus indexes the work_status array directly, so a value below 0 or past the
			// last entry throws instead of showing text.
			mWorkStatusTv.setText(mContext.getResources().getStringArray(R.array.work_status)[mMarkJlInfo.getWorkStatus()]);
			mItemLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mContext.startActivity(new Intent(mContext, MyResumeActivity.class).putExtra("userId", mMarkJlInfo.getUserId()));
				}
			});
		}
	}
