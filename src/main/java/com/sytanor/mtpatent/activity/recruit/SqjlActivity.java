/*
 * Shows the applications for one recruitment, identified by the "recruitmentid" extra. initData
 * runs first, so recruitmentid is set before initViewData calls loadData. The reply reaches
 * notify, which hides the progress dialog and hands either the parsed handler or the error message
 * to mHandler. The handler appends the parsed items to jltjInfoList, the list the adapter was
 * built on, and then refreshes the view. Pull-down and pull-up are both enabled but only end their
 * indicators and load nothing, so the list holds one reply.
 */
package com.sytanor.mtpatent.activity.recruit;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.activity.BaseActivity;
import com.sytanor.mtpatent.adapter.recruit.JltjAdapter;
import com.sytanor.mtpatent.entity.JltjInfo;
import com.sytanor.mtpatent.http.DataRequest;
import com.sytanor.mtpatent.http.IRequestListener;
import com.sytanor.mtpatent.json.SqjlListHandler;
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
 * 功能描述：职位应聘简历列表 Activity
 */
public class SqjlActivity extends BaseActivity implements View.OnClickListener, IRequestListener,
        PullToRefreshBase.OnRefreshListener<RecyclerView> {
    private static final String SQJL_REQUEST = "sqjl_request";
    private static final int REQUEST_SUCCESS = 0x001;
    private static final int REQUEST_FAIL = 0x002;
    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private JltjAdapter mJltjAdapter;
    /**
     * Backs the adapter. It is only appended to and never cleared.
     */
    private List<JltjInfo> jltjInfoList = new ArrayList<JltjInfo>();
    private String recruitmentid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mp_sqjl);

        // initData runs before the view setup here because loadData, reached through initViewData,
        // sends recruitmentid.
        initData();
        initView();
        initViewData();
        initEvent();
    }

    @Override
    protected void initData() {
        recruitmentid = getIntent().getStringExtra("recruitmentid");
    }

    @Override
    protected void initView() {
        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.pullToRefreshRecyclerView);
        // Pull-up is enabled here and pull-down in initViewData.
        mPullToRefreshRecyclerView.setPullLoadEnabled(true);
        mRecyclerView = mPullToRefreshRecyclerView.getRefreshableView();
    }

    @Override
    protected void initViewData() {
        mPullToRefreshRecyclerView.setOnRefreshListener(this);
        mPullToRefreshRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerDecoration(this));
        mJltjAdapter = new JltjAdapter(jltjInfoList, this);
        mRecyclerView.setAdapter(mJltjAdapter);
        loadData();
    }

    private void loadData(){
        showProgressDialog();
        Map<String, String> valuePairs = new HashMap<String, String>();
        // There is no check here, so a missing extra is put as a null value, which HashMap
        // accepts.
        valuePairs.put("recruitmentid", recruitmentid);
        // The SQJL_REQUEST action tag is how notify recognises this response. On success, the
        // parsed SqjlListHandler comes back as obj.
        DataRequest.instance().request(Urls.getQueryJobWantedListUrl(), this, 0, SQJL_REQUEST, valuePairs, new
                SqjlListHandler());
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Ends the indicator at once without reloading, so the list stays as first loaded.
        refreshView.onPullDownRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Same as pull-down: the indicator ends and no further page is requested.
        refreshView.onPullUpRefreshComplete();
    }

    /**
     * notify posts here instead of changing the list directly. The list update and adapter
     * notification therefore run in handleMessage, on the thread whose Looper was current when
     * this field was set, which is the thread that built the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REQUEST_SUCCESS:
                    // This cast depends on obj being the SqjlListHandler that loadData passed to
                    // the request.
                    SqjlListHandler mSqjlListHandler = (SqjlListHandler) msg.obj;
                    jltjInfoList.addAll(mSqjlListHandler.getJltjInfoList());
                    mJltjAdapter.notifyDataSetChanged();
                    break;
                case REQUEST_FAIL:
                    ToastUtil.show(SqjlActivity.this, msg.obj.toString());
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
        if(SQJL_REQUEST.equals(action)) {
            // Only resultCode "1" counts as success. Any other code, null included, sends
            // resultMsg down the failure path.
            if ("1".equals(resultCode)) {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_SUCCESS, obj));
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, resultMsg));
            }
        }
    }
}
