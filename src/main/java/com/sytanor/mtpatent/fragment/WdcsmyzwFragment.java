/*
 * Shows a paged, pull-to-refresh list of ZwtjInfo entries fetched for the current user from the
 * query-mark endpoint. The view is inflated and wired once, and initViewData asks for page 1.
 * Pull-down resets curpage to 1 and empties the list before asking again, while pull-up asks for
 * the next page and appends it. DataRequest reports back through notify, which only posts a
 * message; mHandler then appends the parsed entries and refreshes the adapter, or shows the error
 * text in a toast.
 */
package com.sytanor.mtpatent.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.adapter.recruit.ZwtjAdapter;
import com.sytanor.mtpatent.entity.ZwtjInfo;
import com.sytanor.mtpatent.http.DataRequest;
import com.sytanor.mtpatent.http.IRequestListener;
import com.sytanor.mtpatent.json.MyMarkZwListHandler;
import com.sytanor.mtpatent.utils.ConfigManager;
import com.sytanor.mtpatent.utils.ToastUtil;
import com.sytanor.mtpatent.utils.Urls;
import com.sytanor.mtpatent.widget.CustomProgressDialog;
import com.sytanor.mtpatent.widget.DividerDecoration;
import com.sytanor.mtpatent.widget.list.refresh.PullToRefreshBase;
import com.sytanor.mtpatent.widget.list.refresh.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WdcsmyzwFragment extends BaseFragment implements View.OnClickListener,IRequestListener,PullToRefreshBase.OnRefreshListener<RecyclerView>{

    private View rootView;
    /**
     * Created lazily by showProgressDialog and set back to null on hide, so the next show builds a
     * new dialog.
     */
    private CustomProgressDialog mProgressDialog = null;

    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private RecyclerView mRecyclerView;

    /**
     * Backing list shared with mZwtjAdapter; it is changed in place and never replaced, so the
     * adapter always sees the current rows.
     */
    private List<ZwtjInfo> zwtjInfoList = new ArrayList<>();
    private ZwtjAdapter mZwtjAdapter;

    /**
     * One-based page number sent as "curpage"; it grows on pull-up and returns to 1 on pull-down.
     */
    private int curpage = 1;

    private static final int REQUEST_SUCCESS = 1;
    private static final int REQUEST_FAIL = 2;
    private static final String MARK_ZW_REQUEST = "mark_zw_request";

    protected void showProgressDialog(String title, String msg) {
        if (mProgressDialog == null) {
            mProgressDialog = CustomProgressDialog.createDialog(getActivity());
        }
        mProgressDialog.setTitle(title);
        mProgressDialog.setMessage(msg);
        mProgressDialog.show();
    }

    protected void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across calls, so inflation and the init steps run only the first
        // time, and later calls reuse the same views, list and adapter.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_mark_jl, null);
            initView();
            initViewData();
            initData();
            initEvent();
        }
        // A cached root may still belong to the container it was last attached to; detaching it
        // lets the caller add it again, since a view with a parent cannot be added elsewhere.
        ViewGroup parent = (ViewGroup)rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) rootView.findViewById(R.id.pullToRefreshRecyclerView);
        mPullToRefreshRecyclerView.setPullLoadEnabled(true);
        mRecyclerView = mPullToRefreshRecyclerView.getRefreshableView();
    }

    @Override
    protected void initViewData() {
        mPullToRefreshRecyclerView.setOnRefreshListener(this);
        mPullToRefreshRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerDecoration(getActivity()));
        mZwtjAdapter = new ZwtjAdapter(zwtjInfoList,getActivity());
        mRecyclerView.setAdapter(mZwtjAdapter);
        // The first page is asked for here, so it is loaded once per root view, not on every
        // resume.
        loadData();
    }

    @Override
    protected void initEvent() {

    }

    private void loadData() {
        Map<String, String> valuePairs = new HashMap<>();
        valuePairs.put("curpage", curpage+"");
        valuePairs.put("user_id", ConfigManager.instance().getUserID());
        // A new MyMarkZwListHandler is passed as the parser, and mHandler later expects to get it
        // back as the data of a successful answer.
        DataRequest.instance().request(Urls.getQueryMarkZWUrl(),
                this, 0, MARK_ZW_REQUEST, valuePairs, new MyMarkZwListHandler());
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        curpage = 1;
        // The list is emptied and the adapter told at once, so the old rows disappear while the
        // page-1 request runs.
        zwtjInfoList.clear();
        mZwtjAdapter.notifyDataSetChanged();
        loadData();
        // The refresh indicator is closed right away, not when the answer arrives.
        refreshView.onPullDownRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // For example, after the first load curpage goes from 1 to 2, and that page's rows are
        // appended after the ones already shown.
        curpage++;
        loadData();
        refreshView.onPullUpRefreshComplete();
    }

    @Override
    public void notify(String action, String resultCode, String msg, Object data) {
        // Only answers tagged with this fragment's action are handled; result code "1" counts as
        // success and any other code as failure, with msg as the text to show.
        if (MARK_ZW_REQUEST.equals(action)) {
            if ("1".equals(resultCode)) {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_SUCCESS, data));
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, msg));
            }
        }
    }

    /**
     * Built with the no-argument constructor, so handleMessage runs on the looper of the thread
     * that created the fragment, and the list and adapter are changed there rather than inside
     * notify.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case REQUEST_SUCCESS:
                    MyMarkZwListHandler mZwtjListHandler = (MyMarkZwListHandler) msg.obj;
                    zwtjInfoList.addAll(mZwtjListHandler.getZwtjInfoList());
                    mZwtjAdapter.notifyDataSetChanged();
                    break;
                case REQUEST_FAIL:
                    ToastUtil.show(getActivity(), msg.obj.toString());
                    break;
            }
        }
    };
}
