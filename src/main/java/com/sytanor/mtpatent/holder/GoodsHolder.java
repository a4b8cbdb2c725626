/*
 * Shows one goods listing in a recycled list row: the constructor looks up the row's views once,
 * and setGoodsInfo fills them and sets the click target. The click compares the logged-in user id
 * from ConfigManager with the listing's owner id. The owner reaches a transaction screen that
 * receives the whole record, and anyone else reaches a detail screen that receives only the id.
 */
package com.sytanor.mtpatent.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.activity.service.IpJyDetailActivity1;
import com.sytanor.mtpatent.activity.service.TransactionActivity;
import com.sytanor.mtpatent.entity.GoodsInfo;
import com.sytanor.mtpatent.utils.ConfigManager;
import com.sytanor.mtpatent.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class GoodsHolder extends RecyclerView.ViewHolder {

	private ImageView			mImgIv;
	private TextView			mNumberTv;
	private TextView			mNameTv;
	private TextView			mPurposeTv;
	private RelativeLayout		mItemLayout;
	private TextView mTimeTv;
	private TextView mStatusTv;

	public GoodsHolder(View itemView) {
		super(itemView);
		mImgIv = (ImageView) itemView.findViewById(R.id.iv_img);
		mNumberTv = (TextView) itemView.findViewById(R.id.tv_number);
		mNameTv = (TextView) itemView.findViewById(R.id.tv_name);
		mPurposeTv = (TextView) itemView.findViewById(R.id.tv_purpose);
		mItemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_jy_item);
		mTimeTv = (TextView) itemView.findViewById(R.id.tv_time);
		mStatusTv = (TextView) itemView.findViewById(R.id.tv_status);
	}

	/**
	 * Every view and the click listener are rewritten on each call, so a recycled row keeps
	 * nothing from its previous item.
	 */
	public void setGoodsInfo(final Context mContext,final GoodsInfo mGoodsInfo) {
		String picUrl=StringUtils.getPicUrl(mGoodsInfo.getTradinglogoOne());
		// The image is set only when a URL exists; otherwise it is cleared, so a recycled row with
		// no picture drops the image it showed before.
		if(!StringUtils.stringIsEmpty(picUrl)){
			ImageLoader.getInstance().displayImage(picUrl, mImgIv);
		}else{
			ImageLoader.getInstance().cancelDisplayTask(mImgIv);
			mImgIv.setImageDrawable(null);
		}
		mNumberTv.setText(mGoodsInfo.getApplicationNo());
		mNameTv.setText(mGoodsInfo.getPname());
		mPurposeTv.setText(mGoodsInfo.getProuse());
		mTimeTv.setText(mGoodsInfo.getReleaseTime());
		// Only the exact string "0" gets the first label; any other state, null included, gets the
		// second.
		mStatusTv.setText("0".equals(mGoodsInfo.getMcState()) ? "未卖出" : "已卖出");
		mItemLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(ConfigManager.instance().getUserID().equals(mGoodsInfo.getUserId())){
					// The owner branch later casts the context to Activity to close the current
					// screen, so the holder must be bound with an Activity context here.
					Intent mIntent=new Intent(mContext,TransactionActivity.class);
					// The record is passed whole, so GoodsInfo must be a type an Intent extra can
					// carry.
					mIntent.putExtra("GoodsInfo", mGoodsInfo);
					mContext.startActivity(mIntent);
					((Activity) mContext).finish();
				}else{
					Intent mIntent=new Intent(mContext,IpJyDetailActivity1.class);
					mIntent.putExtra("id", mGoodsInfo.getId());
					mIntent.putExtra("shuyu", "0");
					mContext.startActivity(mIntent);
				}
			}
		});
	}
}
