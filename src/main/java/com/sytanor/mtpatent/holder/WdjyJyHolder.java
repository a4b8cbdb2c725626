/*
 * Binds a ProInfo to a trading row. The row shows a logo loaded through Universal Image Loader,
 * the application number, the name, a sold or unsold label, a shortened release date and an upload
 * control that is visible only when mcState is "0". Tapping the row opens IpJyDetailActivity with
 * the id and shuyu "0". Tapping the upload control opens IpJyVoucherActivity with the whole
 * ProInfo. Each view is set on both branches of every condition, which keeps recycled rows from
 * showing stale values.
 */
package com.sytanor.mtpatent.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.activity.service.IpJyDetailActivity;
import com.sytanor.mtpatent.activity.service.IpJyVoucherActivity;
import com.sytanor.mtpatent.entity.ProInfo;
import com.sytanor.mtpatent.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class WdjyJyHolder extends RecyclerView.ViewHolder {

    private ImageView mImgIv;
    private TextView mNumberTv;
    private TextView mNameTv;
    private LinearLayout mItemLayout;
    private TextView mStatusTv;
    private TextView mTimeTv;
    private TextView mUplaodTv;

    public WdjyJyHolder(View itemView) {
        super(itemView);

        mImgIv = (ImageView)itemView.findViewById(R.id.iv_img);
        mNumberTv = (TextView)itemView.findViewById(R.id.tv_applicationno);
        mNameTv = (TextView)itemView.findViewById(R.id.tv_name);
        mItemLayout = (LinearLayout)itemView.findViewById(R.id.rl_jy_item);
        mStatusTv = (TextView)itemView.findViewById(R.id.tv_status);
        mTimeTv = (TextView)itemView.findViewById(R.id.tv_time);
        mUplaodTv = (TextView)itemView.findViewById(R.id.tv_upload);
    }

    public void setIpJyInfo(final Context mContext, final ProInfo mIpJyInfo){
        String url = StringUtils.getPicUrl(mIpJyInfo.getTradinglogoOne());
        // An empty URL skips loading; a recycled row's earlier logo, or its load still under way,
        // is dropped instead.
        if(!StringUtils.stringIsEmpty(url)){
            ImageLoader.getInstance().displayImage(url, mImgIv);
        }else{
            ImageLoader.getInstance().cancelDisplayTask(mImgIv);
            mImgIv.setImageDrawable(null);
        }
        mNumberTv.setText(mIpJyInfo.getApplicationNo());
        mNameTv.setText(mIpJyInfo.getPname());
        // Only mcState "1" gives the sold label; null or any other value gives the unsold one. A
        // value other than "0" or "1" therefore shows unsold with the upload control hidden.
        mStatusTv.setText("1".equals(mIpJyInfo.getMcState()) ? "已售出" : "未售出");
        String time = mIpJyInfo.getReleaseTime();
        boolean isTime = !StringUtils.stringIsEmpty(time) && time.length()>=10;
        if(isTime){
            // A value "abcd-ef-gh..." keeps characters 2 to 9, "cd-ef-gh", and then becomes
            // "cd/ef/gh".
            mTimeTv.setText(time.substring(2,10).replace("-","/"));
        }else{
            mTimeTv.setText("");
        }

        mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mContext, IpJyDetailActivity.class);
                mIntent.putExtra("id",mIpJyInfo.getId());
                // Trading rows pass shuyu "0", while WdjyFwHolder and WdpjFwHolder pass "1" to
                // IpFwDetailActivity.
                mIntent.putExtra("shuyu","0");
                mContext.startActivity(mIntent);
            }
        });

        // The same mcState drives both the status label and this control, so an unsold item with
        // state "0" is the only case that can upload.
        if("0".equals(mIpJyInfo.getMcState())){
            mUplaodTv.setVisibility(View.VISIBLE);
        }else{
            mUplaodTv.setVisibility(View.GONE);
        }
        mUplaodTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mContext, IpJyVoucherActivity.class);
                mIntent.putExtra("ProInfo",mIpJyInfo);
                mContext.startActivity(mIntent);
            }
        });

    }

}
