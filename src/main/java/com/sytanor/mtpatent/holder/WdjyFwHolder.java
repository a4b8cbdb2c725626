/*
 * Binds a ProInfo to a service row with its name, a shortened release date and an upload control.
 * The upload control is visible only when mcState is "0". Tapping the row opens IpFwDetailActivity
 * with the id and shuyu "1". Tapping the upload control opens IpFwVoucherActivity with the whole
 * ProInfo as the "ProInfo" extra. Each bind replaces both listeners, so a recycled row acts on its
 * current item.
 */
package com.sytanor.mtpatent.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.activity.service.IpFwDetailActivity;
import com.sytanor.mtpatent.activity.service.IpFwVoucherActivity;
import com.sytanor.mtpatent.entity.ProInfo;
import com.sytanor.mtpatent.utils.StringUtils;

public class WdjyFwHolder extends RecyclerView.ViewHolder {

    private TextView mNameTv;
    private LinearLayout mItemLayout;
    private TextView mTimeTv;
    private TextView mUplaodTv;

    public WdjyFwHolder(View itemView) {
        super(itemView);

        mNameTv = (TextView)itemView.findViewById(R.id.tv_name);
        mItemLayout = (LinearLayout)itemView.findViewById(R.id.rl_fw_item);
        mTimeTv = (TextView)itemView.findViewById(R.id.tv_time);
        mUplaodTv = (TextView)itemView.findViewById(R.id.tv_upload);
    }

    public void setIpJyInfo(final Context mContext, final ProInfo mIpJyInfo){
        mNameTv.setText(mIpJyInfo.getPname());
        String time = mIpJyInfo.getReleaseTime();
        // substring(2,10) needs at least 10 characters. Shorter or empty times show no date, so a
        // recycled row drops the previous row's one.
        boolean isTime = !StringUtils.stringIsEmpty(time) && time.length()>=10;
        if(isTime){
            // Characters 2 to 9 are kept and dashes become slashes, so "abcd-ef-gh..." is shown as
            // "cd/ef/gh".
            mTimeTv.setText(time.substring(2,10).replace("-","/"));
        }else{
            mTimeTv.setText("");
        }
        mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mContext, IpFwDetailActivity.class);
                mIntent.putExtra("id",mIpJyInfo.getId());
                mIntent.putExtra("shuyu","1");
                mContext.startActivity(mIntent);
            }
        });

        // Any mcState other than "0", null included, hides the control. Setting the visibility on
        // both branches keeps a recycled row from keeping its previous item's state.
        if("0".equals(mIpJyInfo.getMcState())){
            mUplaodTv.setVisibility(View.VISIBLE);
        }else{
            mUplaodTv.setVisibility(View.GONE);
        }
        mUplaodTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mContext, IpFwVoucherActivity.class);
                // The whole entity is passed rather than only its id, so the voucher screen gets
                // the item exactly as it was bound here.
                mIntent.putExtra("ProInfo",mIpJyInfo);
                mContext.startActivity(mIntent);
            }
        });
    }
}
