/*
 * Shows one service result in a list row: the constructor caches the name and classification
 * views, and setIpFwInfo fills them and makes a tap open IpFwDetailActivity for that item.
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
import com.sytanor.mtpatent.activity.service.IpFwDetailActivity;
import com.sytanor.mtpatent.entity.ProInfo;

/**知识产权服务搜索 
 */
public class IpFwHolder extends RecyclerView.ViewHolder {
	private RelativeLayout		mItemLayout;
	private TextView mNameTv;
	private TextView mClassIfyTv;

	public IpFwHolder(View itemView) {
		super(itemView);
		mItemLayout=(RelativeLayout) itemView.findViewById(R.id.rl_fw_item);
		mNameTv=(TextView) itemView.findViewById(R.id.tv_name);
		mClassIfyTv=(TextView) itemView.findViewById(R.id.tv_classify);
		
	}
	/**
	 * Rebinding replaces the listener, so the row always opens the item it currently shows.
	 */
	public void setIpFwInfo(final Context mContext,final ProInfo mIpFwInfo){
		mNameTv.setText(mIpFwInfo.getPname());
		mClassIfyTv.setText(mIpFwInfo.getFlName());
		mItemLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent=new Intent(mContext,IpFwDetailActivity.class);
				mIntent.putExtra("id", mIpFwInfo.getId());
				// This detail screen gets "1" under "shuyu", while the trade rows in this package
				// send "0".
				mIntent.putExtra("shuyu", "1");
				mContext.startActivity(mIntent);
			}
		});
	}
}
