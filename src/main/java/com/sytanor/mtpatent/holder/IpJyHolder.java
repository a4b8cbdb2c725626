/*
 * Shows one trade listing in a recycled row. The constructor caches the image, number, name,
 * purpose and row views, and setIpJyInfo fills them from a ProInfo. The picture is fetched through
 * the shared ImageLoader from a URL built by StringUtils.getPicUrl. A tap opens IpJyDetailActivity
 * for the item.
 */
package com.sytanor.mtpatent.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.activity.service.IpJyDetailActivity;
import com.sytanor.mtpatent.entity.ProInfo;
import com.sytanor.mtpatent.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**知识产权交易搜索 
 */
public class IpJyHolder extends RecyclerView.ViewHolder {

	private ImageView			mImgIv;
	private TextView			mNumberTv;
	private TextView			mNameTv;
	private TextView			mPurposeTv;
	private RelativeLayout		mItemLayout;

	public IpJyHolder(View itemView) {
		super(itemView);
		mImgIv = (ImageView) itemView.findViewById(R.id.iv_img);
		mNumberTv = (TextView) itemView.findViewById(R.id.tv_number);
		mNameTv = (TextView) itemView.findViewById(R.id.tv_name);
		mPurposeTv = (TextView) itemView.findViewById(R.id.tv_purpose);
		mItemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_jy_item);
	}

	/**
	 * Must be called on each bind: the texts and the listener are overwritten, and the image
	 * branch below also clears a stale picture.
	 */
	public void setIpJyInfo(final Context mContext,final ProInfo mIpJyInfo) {
		String picUrl=StringUtils.getPicUrl(mIpJyInfo.getTradinglogoOne());
		// The image is loaded only when a URL exists; otherwise a recycled row's previous picture,
		// or its load still under way, is dropped.
		if(!StringUtils.stringIsEmpty(picUrl)){
			ImageLoader.getInstance().displayImage(picUrl, mImgIv);
		}else{
			ImageLoader.getInstance().cancelDisplayTask(mImgIv);
			mImgIv.setImageDrawable(null);
		}
		mNumberTv.setText(mIpJyInfo.getApplicationNo());
		mNameTv.setText(mIpJyInfo.getPname());
		mPurposeTv.setText(mIpJyInfo.getProuse());
		mItemLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					Intent mIntent = new Intent(mContext, IpJyDetailActivity.class);
					// The product id is preferred, and the record's own id is sent only when
					// StringUtils reports proId empty. For example, a row with an empty proId and
					// an id set opens by that id.
					mIntent.putExtra("id", StringUtils.stringIsEmpty(mIpJyInfo.getProId()) ? mIpJyInfo.getId() : mIpJyInfo.getProId());
					//0为卖出
					mIntent.putExtra("shuyu", "0");
					mContext.startActivity(mIntent);
			}
		});
	}
}
