/*
 * Binds a ProInfo to a service-evaluation row that shows its pname in mCompanyTv. When the item
 * has comments, they appear in a nested NoScorllListView; when it has none, an evaluate control
 * appears instead. Tapping the row opens IpFwDetailActivity with the id and shuyu "1". Tapping the
 * evaluate control opens IpFwEvaluateActivity with the whole ProInfo.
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
import com.sytanor.mtpatent.activity.service.IpFwEvaluateActivity;
import com.sytanor.mtpatent.adapter.CommentAdapter;
import com.sytanor.mtpatent.entity.CommentInfo;
import com.sytanor.mtpatent.entity.ProInfo;
import com.sytanor.mtpatent.widget.NoScorllListView;

import java.util.List;

public class WdpjFwHolder extends RecyclerView.ViewHolder {

    private LinearLayout mItemLayout;
    private TextView mEvaluateTv;
    private NoScorllListView mNewListView;
    private TextView mCompanyTv;

    public WdpjFwHolder(View itemView) {
        super(itemView);

        mItemLayout = (LinearLayout)itemView.findViewById(R.id.rl_jy_item);
        mEvaluateTv = (TextView)itemView.findViewById(R.id.tv_evaluate);
        mNewListView = (NoScorllListView)itemView.findViewById(R.id.lv_comment);
        mCompanyTv = (TextView)itemView.findViewById(R.id.tv_company);
    }

    public void setIpJyInfo(final Context mContext, final ProInfo mIpJyInfo){
        mCompanyTv.setText(mIpJyInfo.getPname());
        List<CommentInfo> commentInfoList = mIpJyInfo.getCommentInfoList();
        // A null list and an empty list are handled the same way: both show the evaluate control
        // and hide the comment list.
        if(commentInfoList != null && !commentInfoList.isEmpty()){
            // A new CommentAdapter is built on every bind that has comments. The empty branch does
            // not reset the adapter, so the hidden list may still hold an earlier item's comments.
            CommentAdapter mCommentAdapter = new CommentAdapter(mContext,commentInfoList);
            mNewListView.setAdapter(mCommentAdapter);
            mEvaluateTv.setVisibility(View.GONE);
            mNewListView.setVisibility(View.VISIBLE);
        }else{
            mEvaluateTv.setVisibility(View.VISIBLE);
            mNewListView.setVisibility(View.GONE);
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
        // This listener is attached even when the control is hidden. It can only be tapped after a
        // bind that took the no-comment branch.
        mEvaluateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mContext, IpFwEvaluateActivity.class);
                mIntent.putExtra("ProInfo",mIpJyInfo);
                mContext.startActivity(mIntent);
            }
        });
    }
}
