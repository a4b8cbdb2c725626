/*
 * Binds a ProInfo to a trading-evaluation row. The row shows a logo, the application number, the
 * name, a sold or unsold label and a shortened release date. It shows either the item's first
 * comment or an evaluate control. Tapping the row opens IpJyDetailActivity with the id and shuyu
 * "0". Tapping the evaluate control opens IpJyEvaluateActivity with the whole ProInfo. Every bind
 * sets each view on both branches, so recycled rows do not keep the previous item's text or
 * visibility.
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
import com.sytanor.mtpatent.activity.service.IpJyEvaluateActivity;
import com.sytanor.mtpatent.entity.CommentInfo;
import com.sytanor.mtpatent.entity.ProInfo;
import com.sytanor.mtpatent.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class WdpjJyHolder extends RecyclerView.ViewHolder {

    private ImageView mImgIv;
    private TextView mNumberTv;
    private TextView mNameTv;
    private LinearLayout mItemLayout;
    private TextView mStatusTv;
    private TextView mTimeTv;
    private TextView mEvaluateTv;
    private TextView mUserNameTv;
    private TextView mCommentContentTv;
    private LinearLayout mCommentLayout;

    public WdpjJyHolder(View itemView) {
        super(itemView);

        mImgIv = (ImageView)itemView.findViewById(R.id.iv_img);
        mNumberTv = (TextView)itemView.findViewById(R.id.tv_applicationno);
        mNameTv = (TextView)itemView.findViewById(R.id.tv_name);
        mItemLayout = (LinearLayout)itemView.findViewById(R.id.rl_jy_item);
        mStatusTv = (TextView)itemView.findViewById(R.id.tv_status);
        mTimeTv = (TextView)itemView.findViewById(R.id.tv_time);
        mEvaluateTv = (TextView)itemView.findViewById(R.id.tv_evaluate);
        mUserNameTv = (TextView)itemView.findViewById(R.id.tv_userName);
        mCommentContentTv = (TextView)itemView.findViewById(R.id.tv_commentContent);
        mCommentLayout = (LinearLayout)itemView.findViewById(R.id.ll_comment);
    }

    public void setIpJyInfo(final Context mContext, final ProInfo mIpJyInfo){
        String url = StringUtils.getPicUrl(mIpJyInfo.getTradinglogoOne());
        // An empty URL clears mImgIv, so a recycled row drops the previous item's image.
        if(!StringUtils.stringIsEmpty(url)){
            ImageLoader.getInstance().displayImage(url, mImgIv);
        }else{
            ImageLoader.getInstance().cancelDisplayTask(mImgIv);
            mImgIv.setImageDrawable(null);
        }
        mNumberTv.setText(mIpJyInfo.getApplicationNo());
        mNameTv.setText(mIpJyInfo.getPname());
        // Only mcState "1" shows the sold label; null or any other value shows the unsold one.
        mStatusTv.setText("1".equals(mIpJyInfo.getMcState()) ? "已售出" : "未售出");

        // The release time is read here but formatted after the comment block. The two steps do
        // not depend on each other, so their order can change without effect.
        String time = mIpJyInfo.getReleaseTime();

        List<CommentInfo> commentInfoList = mIpJyInfo.getCommentInfoList();
        // A null list and an empty list both lead to the evaluate control, with the comment layout
        // hidden.
        if(commentInfoList != null && !commentInfoList.isEmpty()){
            // Only the first comment is shown; any further entries in the list are ignored by this
            // row.
            CommentInfo mCommentInfo = commentInfoList.get(0);
            // The name field is filled from getMemUserId, so it shows whatever that getter returns
            // rather than a separate display name.
            mUserNameTv.setText(mCommentInfo.getMemUserId());
            mCommentContentTv.setText(mCommentInfo.getCommentContent());
            mEvaluateTv.setVisibility(View.GONE);
            mCommentLayout.setVisibility(View.VISIBLE);
        }else{
            mEvaluateTv.setVisibility(View.VISIBLE);
            mCommentLayout.setVisibility(View.GONE);
        }
        // Guards substring(2,10): "yyyy-MM-dd..." becomes "yy/MM/dd", and shorter values empty
        // mTimeTv.
        boolean isTime = !StringUtils.stringIsEmpty(time) && time.length()>=10;
        if(isTime){
            mTimeTv.setText(time.substring(2,10).replace("-","/"));
        }else{
            mTimeTv.setText("");
        }

        mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mContext, IpJyDetailActivity.class);
                mIntent.putExtra("id",mIpJyInfo.getId());
                // shuyu "0" marks the trading side here, matching WdjyJyHolder; the service
                // holders pass "1".
                mIntent.putExtra("shuyu","0");
                mContext.startActivity(mIntent);
            }
        });

        mEvaluateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole entity is passed, so the evaluate screen receives the item as it was
                // bound here.
                Intent mIntent = new Intent(mContext, IpJyEvaluateActivity.class);
                mIntent.putExtra("ProInfo",mIpJyInfo);
                mContext.startActivity(mIntent);
            }
        });
    }

}
