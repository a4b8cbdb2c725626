/*
 * Pages through the current user's applications. loadData sends the user id and curpage. Pull-down
 * resets to page 1 and clears the list; pull-up requests the next page. Replies come through
 * notify to mHandler, which appends the page on success or steps curpage back on failure.
 * wdypInfoList is the list the adapter was built on, so appending and then notifying updates the
 * view.
 */
package com.sytanor.mtpatent.activity.recruit;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.activity.BaseActivity;
import com.sytanor.mtpatent.adapter.recruit.WdypAdapter;
import com.sytanor.mtpatent.entity.WdypInfo;
import com.sytanor.mtpatent.http.DataRequest;
import com.sytanor.mtpatent.http.IRequestListener;
import com.sytanor.mtpatent.json.WdypListHandler;
import com.sytanor.mtpatent.utils.ConfigManager;
import com.sytanor.mtpatent.utils.ToastUtil;
import com.sytanor.mtpatent.utils.Urls;
import com.sytanor.mtpatent.widget.DividerDecoration;
import com.sytanor.mtpatent.widget.list.refresh.PullToRefreshBase;
import com.sytanor.mtpatent.widget.list.refresh.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：我的应聘 Activity
 */
public class WdypActivity extends BaseActivity implements View.OnClickListener, IRequestListener,
        PullToRefreshBase.OnRefreshListener<RecyclerView>{
    private static final String WDYP_REQUEST = "wdyp_request";
    private static final int REQUEST_SUCCESS = 0x001;
    private static final int REQUEST_FAIL = 0x002;

    private ImageView mBckIv;

    /**
     * Page counter: 1 on open and after a pull-down, plus 1 for each pull-up, minus 1 for each
     * failed load.
     */
    private int curpage = 1;
    /**
     * Grows by one page for each successful reply and is emptied only by pull-down.
     */
    private List<WdypInfo> wdypInfoList = new ArrayList<>();
    private WdypAdapter mWdypAdapter;
    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mp_wdyp);

        initData();
        initView();
        initViewData();
        initEvent();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        mBckIv = (ImageView) findViewById(R.id.iv_back);
        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.pullToRefreshRecyclerView);
        mPullToRefreshRecyclerView.setPullLoadEnabled(true);
        mRecyclerView = mPullToRefreshRecyclerView.getRefreshableView();
    }

    @Override
    protected void initViewData() {
        mPullToRefreshRecyclerView.setOnRefreshListener(this);
        mPullToRefreshRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerDecoration(this));
        mWdypAdapter = new WdypAdapter(wdypInfoList, this);
        mRecyclerView.setAdapter(mWdypAdapter);
        loadData();
    }

    private void loadData(){
        showProgressDialog();
        Map<String, String> valuePairs = new HashMap<String, String>();
        valuePairs.put("user_id", ConfigManager.instance().getUserID());
        // Sent as a decimal string; for example, "3" after two successful pull-ups.
        valuePairs.put("curpage", curpage + "");
        DataRequest.instance().request(Urls.getMyApplyUrl(), this, 0, WDYP_REQUEST,
                valuePairs, new WdypListHandler());
    }

    @Override
    protected void initEvent() {
        mBckIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v == mBckIv){
            finish();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // The page is reset and the list cleared before loading, so the empty list shows while
        // page 1 loads and old rows are not repeated.
        curpage = 1;
        wdypInfoList.clear();
        mWdypAdapter.notifyDataSetChanged();
        loadData();
        // The indicator ends as soon as the request is sent, not when the reply arrives; the
        // progress dialog covers the wait.
        refreshView.onPullDownRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // The increment comes first, so the request asks for the next page. Example: on page 2, a
        // pull-up sends 3; if that fails, the handler drops curpage back to 2, and the next
        // pull-up asks for 3 again.
        curpage++;
        loadData();
        refreshView.onPullUpRefreshComplete();
    }

    /**
     * Runs list changes on the thread that created this field, the one that built the activity,
     * rather than in notify.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REQUEST_SUCCESS:
                    WdypListHandler mWdypListHandler = (WdypListHandler) msg.obj;
                    // The page is added at the end, so pages stack in the order their replies
                    // arrive.
                    wdypInfoList.addAll(mWdypListHandler.getWdypInfoList());
                    mWdypAdapter.notifyDataSetChanged();
                    break;
                case REQUEST_FAIL:
                    // Example: a failed first load leaves curpage at 0, so the next pull-up
                    // requests page 1.
                    curpage--;
                    ToastUtil.show(WdypActivity.this, msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void notify(String action, String resultCode, String resultMsg, Object obj) {
        // The dialog is hidden for every callback, before the action is checked.
        hideProgressDialog();
        if(WDYP_REQUEST.equals(action)) {
            // Only resultCode "1" counts as success; any other value, null included, takes the
            // failure path.
            if ("1".equals(resultCode)) {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_SUCCESS, obj));
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, resultMsg));
            }
        }
    }
}
