/*
 * Shows one search hit in a list row. The name and number texts come from getTI and getAN behind
 * fixed labels, and a tap opens SearchDetailActivity with the whole SearchInfo.
 */
package com.sytanor.mtpatent.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.activity.search.SearchDetailActivity;
import com.sytanor.mtpatent.entity.SearchInfo;

public class SearchHolder extends RecyclerView.ViewHolder {
	private TextView mNameTv;
	private TextView mNoTv;
	private LinearLayout mItemLayout;

	public SearchHolder(View itemView) {
		super(itemView);
		mNameTv=(TextView) itemView.findViewById(R.id.tv_name);
		mNoTv=(TextView) itemView.findViewById(R.id.tv_no);
		mItemLayout=(LinearLayout) itemView.findViewById(R.id.ll_search);
	}
	
	/**
	 * Each bind replaces the texts and the listener, so a recycled row opens only the hit it
	 * currently shows.
	 */
	public void setSearchInfo(final Context mContext,final SearchInfo mSearchInfo){
		mNameTv.setText("发明名称:"+mSearchInfo.getTI());
		mNoTv.setText("申请号:"+mSearchInfo.getAN());
		mItemLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent=new Intent(mContext,SearchDetailActivity.class);
				// The hit is passed whole under "SearchInfo", so SearchInfo must be a type an
				// Intent extra can carry.
				mIntent.putExtra("SearchInfo", mSearchInfo);
				mContext.startActivity(mIntent);
			}
		});
	}
}
