/*
 * Shows paged search results for a query passed in the launch intent, with pull-down to reload and
 * pull-up to append the next page. loadData posts the current page number and the query to the
 * search list URL. The network layer answers through notify, which hides the progress dialog and
 * forwards the parsed handler or the error text to mHandler as a message. mHandler appends the
 * results to mSearchInfoList, the same list instance the adapter was built with, so changing that
 * list in place and calling notifyDataSetChanged is how the screen updates. curpage is shared by
 * both pull gestures and the failure path, which keep it equal to the last page requested
 * successfully.
 */
package com.sytanor.mtpatent.activity.search;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.activity.BaseActivity;
import com.sytanor.mtpatent.adapter.search.SearchAdapter;
import com.sytanor.mtpatent.entity.SearchInfo;
import com.sytanor.mtpatent.http.DataRequest;
import com.sytanor.mtpatent.http.IRequestListener;
import com.sytanor.mtpatent.json.SearchListHandler;
import com.sytanor.mtpatent.utils.ToastUtil;
import com.sytanor.mtpatent.utils.Urls;
import com.sytanor.mtpatent.widget.DividerDecoration;
import com.sytanor.mtpatent.widget.list.refresh.PullToRefreshBase;
import com.sytanor.mtpatent.widget.list.refresh.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity implements View.OnClickListener, IRequestListener, PullToRefreshBase.OnRefreshListener<RecyclerView> {

    /**
     * Action tag passed with the request and checked in notify, so only replies to this screen's
     * search are handled.
     */
    private static final String SEARCH_REQUEST = "search_request";

    /**
     * Message codes local to mHandler; they only need to differ from each other.
     */
    private static final int REQUEST_SUCCESS = 0X000001;
    private static final int REQUEST_FAIL = 0X000002;

    private ImageView mBackIv;
    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private RecyclerView mRecyclerView;

    private SearchAdapter mSearchAdapter;
    private List<SearchInfo> mSearchInfoList = new ArrayList<>();
    /**
     * Page counter that starts at 1 and is sent as "curpage". For example, after pages 1 and 2
     * load it is 2, a pull-up makes it 3, and a failed reply brings it back to 2.
     */
    private int curpage = 1;

    private String searchconent;

    /**
     * Bound to the looper of the thread that constructs the activity, so the list and adapter
     * updates forwarded from notify run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REQUEST_SUCCESS:
                    SearchListHandler mSearchListHandler = (SearchListHandler) msg.obj;
                    // Appends instead of replacing, so each page lands below the ones already
                    // shown; a pull-down empties the list first.
                    mSearchInfoList.addAll(mSearchListHandler.getSearchInfoList());
                    mSearchAdapter.notifyDataSetChanged();
                    break;
                case REQUEST_FAIL:
                    // The failed page was not loaded, so the next pull-up asks for it again.
                    curpage--;
                    ToastUtil.show(SearchActivity.this, msg.obj.toString());
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initData();
        initView();
        initViewData();
        initEvent();
    }

    @Override
    protected void initData() {
        searchconent = getIntent().getStringExtra("searchconent");
    }

    @Override
    protected void initView() {
        mBackIv = (ImageView) findViewById(R.id.iv_back);
        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.pullToRefreshRecyclerView);
        mPullToRefreshRecyclerView.setPullLoadEnabled(true);
        //获取内部的RecyclerView
        mRecyclerView = mPullToRefreshRecyclerView.getRefreshableView();
    }

    @Override
    protected void initViewData() {
        mPullToRefreshRecyclerView.setOnRefreshListener(this);
        mPullToRefreshRecyclerView.setPullRefreshEnabled(true);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerDecoration(this));
        // The adapter holds mSearchInfoList itself, so the list must be changed in place, never
        // reassigned.
        mSearchAdapter = new SearchAdapter(mSearchInfoList, this);
        mRecyclerView.setAdapter(mSearchAdapter);

        loadData();
    }

    private void loadData() {
        showProgressDialog();
        Map<String, String> valuePairs = new HashMap<>();
        // Sent as a decimal string, so page 3 becomes "3".
        valuePairs.put("curpage", curpage + "");
        valuePairs.put("searchconent", searchconent);
        DataRequest.instance().request(Urls.getSearchListUrl(), this, 0, SEARCH_REQUEST, valuePairs,
                new SearchListHandler());
    }

    @Override
    protected void initEvent() {
        mBackIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mBackIv) {
            finish();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Resets to page 1 and empties the list before requesting, so the reply replaces the old
        // results instead of following them.
        curpage = 1;
        mSearchInfoList.clear();
        mSearchAdapter.notifyDataSetChanged();
        loadData();
        // The pull indicator closes as soon as the request is sent; the progress dialog shown by
        // loadData stays up until notify.
        refreshView.onPullDownRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Advances the page before the request; the new page is appended when it arrives, and a
        // failure steps back.
        curpage++;
        loadData();
        refreshView.onPullUpRefreshComplete();
    }

    @Override
    public void notify(String action, String resultCode, String resultMsg, Object obj) {
        hideProgressDialog();
        // Only result code "1" counts as success; any other code sends resultMsg for a toast.
        if (SEARCH_REQUEST.equals(action)) {
            if ("1".equals(resultCode)) {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_SUCCESS, obj));
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, resultMsg));
            }
        }
    }
}
