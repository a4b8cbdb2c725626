/*
 * Lists the signed-in user's recruitment posts and opens the job editor to add one. The list is
 * fetched in onResume, so it reloads each time the screen comes back to the front, such as after
 * returning from JobEditActivity. Replies go through notify to mHandler, which replaces the
 * contents of the list shared with the adapter.
 */
package com.sytanor.mtpatent.activity.recruit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.activity.BaseActivity;
import com.sytanor.mtpatent.adapter.recruit.WdzpAdapter;
import com.sytanor.mtpatent.entity.RecruitmentInfo;
import com.sytanor.mtpatent.http.DataRequest;
import com.sytanor.mtpatent.http.IRequestListener;
import com.sytanor.mtpatent.json.RecruimentListHandler;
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

public class MyRecruitActivity extends BaseActivity implements View.OnClickListener, IRequestListener,PullToRefreshBase.OnRefreshListener<RecyclerView> {

    /**
     * Action tag for the list request; notify ignores any other action.
     */
    private static final String WDZP_REQUEST = "WDZP_request";

    private static final int REQUEST_SUCCESS = 1;
    private static final int REQUEST_FAIL = 2;

    private ImageView mAddIv;
    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private WdzpAdapter mWdzpAdapter;
    /**
     * Shared by reference with WdzpAdapter, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<RecruitmentInfo> mRecruitmentInfoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mp_wdzp);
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
        mAddIv = (ImageView) findViewById(R.id.iv_add);
        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.pullToRefreshRecyclerView);
        // Pull-up is enabled here and pull-down in initViewData, but neither gesture reloads,
        // because both handlers just end the refresh.
        mPullToRefreshRecyclerView.setPullLoadEnabled(true);
        mRecyclerView = mPullToRefreshRecyclerView.getRefreshableView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume; onCreate does not load, since onResume always follows it.
        loadData();
    }

    @Override
    protected void initViewData() {
        mPullToRefreshRecyclerView.setOnRefreshListener(this);
        mPullToRefreshRecyclerView.setPullRefreshEnabled(true);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerDecoration(this));

        // The adapter keeps this list instance, so swapping in a new list would leave the adapter
        // showing the old one.
        mWdzpAdapter = new WdzpAdapter(mRecruitmentInfoList , this);
        mRecyclerView.setAdapter(mWdzpAdapter);
    }

    private void loadData() {
        showProgressDialog();
        Map<String, String> valuePairs = new HashMap<String, String>();
        valuePairs.put("user_id", ConfigManager.instance().getUserID());
        DataRequest.instance().request(Urls.getQueryRecruitmentUrl(), this, 0,
                WDZP_REQUEST, valuePairs, new RecruimentListHandler());
    }

    @Override
    protected void initEvent() {
        mAddIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mAddIv) {
            // The extra names this screen as the caller for JobEditActivity.
            startActivity(new Intent(this,JobEditActivity.class).putExtra("activityname","MyRecruitActivity"));
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Ends the pull-down at once without fetching anything.
        refreshView.onPullDownRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        refreshView.onPullUpRefreshComplete();
    }

    @Override
    public void notify(String action, String resultCode, String errorMsg, Object result) {
        // The dialog shown by loadData is hidden on every reply.
        hideProgressDialog();
        if(WDZP_REQUEST.equals(action)) {
            if("1".equals(resultCode)) {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_SUCCESS, result));
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, errorMsg));
            }
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case REQUEST_SUCCESS:
                    // Clearing before adding makes a reload replace the old rows instead of
                    // appending duplicates.
                    mRecruitmentInfoList.clear();
                    RecruimentListHandler mRecruimentListHandler = (RecruimentListHandler) msg.obj;
                    mRecruitmentInfoList.addAll(mRecruimentListHandler.getmRecruitmentInfoList());
                    mWdzpAdapter.notifyDataSetChanged();
                    break;
                case REQUEST_FAIL:
                    // The error text from notify is shown, and the current rows stay as they were.
                    ToastUtil.show(MyRecruitActivity.this, msg.obj.toString());
                    break;
            }
        }
    };
}
