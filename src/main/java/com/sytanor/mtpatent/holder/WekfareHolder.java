/*
 * Binds a WelfareInfo to a row that shows only its welfare text in one title view.
 */
package com.sytanor.mtpatent.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.entity.WelfareInfo;

public class WekfareHolder extends RecyclerView.ViewHolder {

    private TextView mTitleTv;

    public WekfareHolder(View itemView) {
        super(itemView);

        mTitleTv = (TextView)itemView.findViewById(R.id.tv_title);
    }
    /**
     * It takes no Context and sets no listener, so the row has no tap behaviour of its own.
     */
    public void setData(final WelfareInfo mWelfareInfo){
        mTitleTv.setText(mWelfareInfo.getWelfare());
    }
}
