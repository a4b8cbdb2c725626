/*
 * Shows locally stored messages in a pull-to-refresh list with two tabs, unread and all, read
 * through MessageDao. onCreate loads data before building views, so initViewData can give the
 * filled list to the adapter and show its size in the unread badge. Tab clicks refill the same
 * mMessageList in place and then call notifyDataSetChanged. A delete swipe removes the record from
 * the database and then the row from the adapter. Pulls in either direction complete at once
 * without reloading anything.
 */
package com.sytanor.mtpatent.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.adapter.MessageAdapter;
import com.sytanor.mtpatent.dao.MessageDao;
import com.sytanor.mtpatent.entity.MessageInfo;
import com.sytanor.mtpatent.widget.EmptyDecoration;
import com.sytanor.mtpatent.widget.list.refresh.PullToRefreshBase;
import com.sytanor.mtpatent.widget.list.refresh.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<RecyclerView>, MessageAdapter.IonSlidingViewClickListener {
    private ImageView mBackIv;

    // 上下拉刷新控件
    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;

    private RecyclerView mRecyclerView;

    /**
     * Kept for the activity's whole lifetime; it is cleared and refilled rather than replaced, and
     * the adapter is notified afterwards.
     */
    private List<MessageInfo> mMessageList = new ArrayList<>();

    private MessageAdapter mMessageAdapter;

    private LinearLayout mUnReadLayout;//我的未读

    private TextView mNumberTv;//未读数目

    private LinearLayout mAllLayout;//全部消息

    private TextView mUnreadTv;

    private TextView mAllTv;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mp_message);
        initData();
        initView();
        initViewData();
        initEvent();
    }

    @Override protected void initData() {
        mMessageList.clear();
        MessageDao messageDao = new MessageDao(this);
        // Opens on the unread tab, so it lists and counts the unread messages (status "1").
        mMessageList.addAll(messageDao.getMessageList("1"));

    }

    @Override protected void initView() {
        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.pullToRefreshRecyclerView);
        // Pull-up is enabled here and pull-down in initViewData, though the listener ends each
        // refresh immediately.
        mPullToRefreshRecyclerView.setPullLoadEnabled(true);
        mRecyclerView = mPullToRefreshRecyclerView.getRefreshableView();
        mUnReadLayout = (LinearLayout) findViewById(R.id.ll_unread);
        mNumberTv = (TextView) findViewById(R.id.tv_number);
        mAllLayout = (LinearLayout) findViewById(R.id.ll_all);
        mBackIv = (ImageView) findViewById(R.id.iv_back);
        mUnreadTv = (TextView) findViewById(R.id.tv_unread);
        mAllTv = (TextView) findViewById(R.id.tv_all);
    }

    @Override protected void initViewData() {

        mPullToRefreshRecyclerView.setOnRefreshListener(this);
        mPullToRefreshRecyclerView.setPullRefreshEnabled(true);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new EmptyDecoration(this, ""));
        mMessageAdapter = new MessageAdapter(this, mMessageList);
        mRecyclerView.setAdapter(mMessageAdapter);
        // The badge shows how many unread rows were loaded; for example, 3 unread messages show
        // "3". The unread tab text starts white to mark it as selected.
        mNumberTv.setText(mMessageList.size() + "");
        mUnreadTv.setTextColor(ContextCompat.getColor(this, R.color.white));
        mAllTv.setTextColor(ContextCompat.getColor(this, R.color.main_tone));
    }

    @Override protected void initEvent() {
        mUnReadLayout.setOnClickListener(this);
        mAllLayout.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
    }

    @Override public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Ends the pull-down gesture straight away; the list is not reloaded from MessageDao.
        refreshView.onPullDownRefreshComplete();
    }

    @Override public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        refreshView.onPullUpRefreshComplete();
    }

    @Override public void onClick(View v) {
        // Unread tab: reloads the status "1" messages and updates the badge, then swaps the tab
        // colours so the selected tab is white and the other is main_tone.
        if ( v == mUnReadLayout ) {
            mMessageList.clear();
            MessageDao messageDao = new MessageDao(this);
            mMessageList.addAll(messageDao.getMessageList("1"));

            mNumberTv.setText(mMessageList.size() + "");
            mMessageAdapter.notifyDataSetChanged();

            mUnreadTv.setTextColor(ContextCompat.getColor(this, R.color.white));
            mAllTv.setTextColor(ContextCompat.getColor(this, R.color.main_tone));
        } else if ( v == mAllLayout ) {
            mMessageList.clear();
            MessageDao messageDao = new MessageDao(this);
            mMessageList.addAll(messageDao.getAllMessageList());
            mMessageAdapter.notifyDataSetChanged();

            mAllTv.setTextColor(ContextCompat.getColor(this, R.color.white));
            mUnreadTv.setTextColor(ContextCompat.getColor(this, R.color.main_tone));
        } else if ( v == mBackIv ) {
            finish();
        }
    }

    @Override public void onItemClick(View view, int postion) {

    }

    /**
     * Reads the message ID at this position before removeData shifts later rows down, deletes that
     * record, then removes the row; position must be within mMessageList.
     */
    @Override public void onDeleteBtnCilck(View view, int position) {
        MessageDao messageDao = new MessageDao(this);
        messageDao.delMessageById(mMessageList.get(position).getMsgId());
        mMessageAdapter.removeData(position);
    }
}
