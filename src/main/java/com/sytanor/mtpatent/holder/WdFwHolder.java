/*
 * Binds one ProInfo to a list row that shows its pname. Tapping the row opens
 * PublishingServiceActivity with the item's id, flcode and flname and a fixed type of "1". The
 * constructor looks the views up once. setIpFwInfo must run on each bind, because it replaces the
 * row's click listener with one that captures the current item.
 */
package com.sytanor.mtpatent.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.activity.service.PublishingServiceActivity;
import com.sytanor.mtpatent.entity.ProInfo;

public class WdFwHolder extends RecyclerView.ViewHolder {

    private TextView mNameTv;
    private RelativeLayout mItemLayout;
    public WdFwHolder(View itemView) {
        super(itemView);
        mItemLayout = (RelativeLayout)itemView.findViewById(R.id.rl_fw_item);

        mNameTv = (TextView)itemView.findViewById(R.id.tv_name);
    }

    public void setIpFwInfo(final Context mContext, final ProInfo mProInfo){
        mNameTv.setText(mProInfo.getPname());
        mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The getters run when the row is tapped, not when it is bound, so the started
                // screen sees the ProInfo's values as they are at that moment.
                Intent mIntent = new Intent(mContext, PublishingServiceActivity.class);
                mIntent.putExtra("id",mProInfo.getId());
                mIntent.putExtra("type","1");
                mIntent.putExtra("flcode",mProInfo.getFlCode());
                mIntent.putExtra("flname",mProInfo.getFlName());
                mContext.startActivity(mIntent);
            }
        });
    }
}
