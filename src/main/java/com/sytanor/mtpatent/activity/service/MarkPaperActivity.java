/*
 * Shows the current user's marked news items as a paged list with pull-to-refresh and swipe
 * delete. Pages are fetched by curpage from the mark-list URL, and each successful reply is
 * appended to mNewsInfoList, the list the adapter was built with, before the adapter is notified.
 * Pulling down resets to page 1 and clears the list, while pulling up requests the next page.
 * Deleting sends the item's mark id to the server and removes the row through the adapter at once,
 * without waiting for the reply. notify hides the progress dialog and hands each result to
 * mHandler.
 */
package com.sytanor.mtpatent.activity.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.activity.BaseActivity;
import com.sytanor.mtpatent.adapter.NewsMarkAdapter;
import com.sytanor.mtpatent.entity.NewsInfo;
import com.sytanor.mtpatent.http.DataRequest;
import com.sytanor.mtpatent.http.IRequestListener;
import com.sytanor.mtpatent.json.GetMarkNewsListHandler;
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

public class MarkPaperActivity extends BaseActivity implements IRequestListener, View.OnClickListener, PullToRefreshBase.OnRefreshListener<RecyclerView>, NewsMarkAdapter.IonSlidingViewClickListener {
    private ImageView ivback;
    private RecyclerView mRecyclerView;
    private static final int REQUEST_SUCCESS = 1;
    private static final int REQUEST_FAIL = 2;
    private static final int DELETE_SUCCESS = 3;

    private static final String GET_MARK_NEWS_LIST = "get_mark_news_list";
    private static final String DELETE_MARK_NEWS = "delete_mark_news";
    /**
     * Page number sent as "curpage"; it starts at 1, pull-down resets it to 1, and pull-up adds
     * one before each request.
     */
    private int curpage = 1;
    private NewsMarkAdapter mNewsAdapter;
    /**
     * Passed to the adapter at construction, so the handler appends into this list and then
     * notifies the adapter rather than creating a new one.
     */
    private List<NewsInfo> mNewsInfoList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_markpaper);
        // initViewData uses mRecyclerView and ivback, so initView must come first; the first page
        // is requested from initViewData.
        initView();
        initViewData();
        initData();
        initEvent();
    }

    @Override
    protected void initData() {

    }


    @Override
    public void initView() {
        // The back icon is looked up as R.id.iv_icon, and onClick compares against this reference.
        ivback = (ImageView) findViewById(R.id.iv_icon);
        PullToRefreshRecyclerView mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.pullToRefreshRecyclerView);
        mRecyclerView = mPullToRefreshRecyclerView.getRefreshableView();
        mPullToRefreshRecyclerView.setOnRefreshListener(this);
        // Both directions are enabled, which routes gestures to onPullDownToRefresh and
        // onPullUpToRefresh.
        mPullToRefreshRecyclerView.setPullRefreshEnabled(true);
        mPullToRefreshRecyclerView.setPullLoadEnabled(true);
    }

    @Override
    protected void initViewData() {
        mNewsAdapter = new NewsMarkAdapter(this, mNewsInfoList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerDecoration(this));
        mRecyclerView.setAdapter(mNewsAdapter);
        loadRefreshData();
        ivback.setOnClickListener(this);
    }

    @Override
    protected void initEvent() {
    }

    /**
     * Sends the user id and current page; the reply reaches notify tagged GET_MARK_NEWS_LIST and
     * is parsed by GetMarkNewsListHandler.
     */
    private void loadRefreshData() {
        showProgressDialog();
        Map<String, String> valuePairs = new HashMap<>();
        valuePairs.put("user_id", ConfigManager.instance().getUserID());
        valuePairs.put("curpage", curpage + "");
        DataRequest.instance().request(Urls.getMarkNewListUrl(), this, 0, GET_MARK_NEWS_LIST, valuePairs, new GetMarkNewsListHandler());
    }

    @Override
    public void notify(String action, String resultCode, String resultMsg, Object obj) {
        hideProgressDialog();
        if (GET_MARK_NEWS_LIST.equals(action)) {
            if ("1".equals(resultCode)) {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_SUCCESS, obj));
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, resultMsg));
            }
        } else if (DELETE_MARK_NEWS.equals(action)) {
            if ("1".equals(resultCode)) {
                // A delete success only shows the server message, because the row was already
                // removed from the adapter when the button was tapped.
                mHandler.sendMessage(mHandler.obtainMessage(DELETE_SUCCESS, resultMsg));
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, resultMsg));
            }
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REQUEST_SUCCESS:
                    GetMarkNewsListHandler mGetMarkNewsListHandler = (GetMarkNewsListHandler) msg.obj;
                    // Results are appended, never replaced; the clearing for a fresh first page
                    // happens in onPullDownToRefresh before the request.
                    mNewsInfoList.addAll(mGetMarkNewsListHandler.getNewsInfoList());
                    mNewsAdapter.notifyDataSetChanged();
                    break;
                case REQUEST_FAIL:
                    ToastUtil.show(MarkPaperActivity.this, msg.obj.toString());
                    break;
                case DELETE_SUCCESS:
                    ToastUtil.show(MarkPaperActivity.this, msg.obj.toString());
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (v == ivback) {
            finish();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Resets the page and empties the visible list before fetching, so page 1 replaces the old
        // contents instead of adding to them.
        curpage = 1;
        mNewsInfoList.clear();
        mNewsAdapter.notifyDataSetChanged();
        loadRefreshData();
        // The refresh indicator is closed right after the request is started, not when the reply
        // arrives.
        refreshView.onPullDownRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // The page counter moves forward before the request, so the reply's items are appended
        // after those already shown.
        curpage++;
        loadRefreshData();
        refreshView.onPullUpRefreshComplete();
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onDeleteBtnCilck(View view, int position) {
        Log.i("", "删除项：" + position);
        // delectmark runs before removeData, so the mark id is read from mNewsInfoList at this
        // position before the row is removed.
        delectmark(position);
        mNewsAdapter.removeData(position);
    }

    public void delectmark(int position) {
        showProgressDialog();
        Map<String, String> valuePairs = new HashMap<>();
        // The server deletes by the item's mark id, not by the list position.
        valuePairs.put("id", mNewsInfoList.get(position).getMarkid());
        DataRequest.instance().request(Urls.deleteMarkLUrl(), this, 0, DELETE_MARK_NEWS, valuePairs, new GetMarkNewsListHandler());
    }
}
