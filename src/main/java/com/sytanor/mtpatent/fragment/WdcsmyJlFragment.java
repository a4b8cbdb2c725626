/*
 * Shows a pull-to-refresh list of records tied to the logged-in user, one page at a time. The user
 * id comes from ConfigManager rather than the activity's intent. Page 1 is requested once, when
 * the view is first built. Pulling down clears the list and starts again at page 1, and pulling up
 * asks for the next page. notify checks the request tag and posts each answer to mHandler, which
 * appends a successful page's entries to jltjInfoList, the same list JltjAdapter shows.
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
import com.sytanor.mtpatent.adapter.recruit.JltjAdapter;
import com.sytanor.mtpatent.entity.JltjInfo;
import com.sytanor.mtpatent.http.DataRequest;
import com.sytanor.mtpatent.http.IRequestListener;
import com.sytanor.mtpatent.json.MyMarkJlListHandler;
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

public class WdcsmyJlFragment extends BaseFragment implements View.OnClickListener, IRequestListener,
        PullToRefreshBase.OnRefreshListener<RecyclerView>{

    private View rootView;

    /**
     * Null until the first show, and again after each hide.
     */
    private CustomProgressDialog mProgressDialog = null;

    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private JltjAdapter mJltjAdapter;

    private static final String MARK_JL_REQUEST = "mark_jl_request";

    private static final int REQUEST_SUCCESS = 1;
    private static final int REQUEST_FAIL = 2;

    private List<JltjInfo> jltjInfoList = new ArrayList<JltjInfo>();
    private int curpage = 1;

    private String likemoneyId;
    private String likeindustryCode;
    private String professionalCode;
    private String cityId;

    private RecyclerView mRecyclerView;

    protected void showProgressDialog(String title, String msg) {
        if (mProgressDialog == null)
            mProgressDialog = CustomProgressDialog.createDialog(getActivity());
        mProgressDialog.setTitle(title);
        mProgressDialog.setMessage(msg);
        mProgressDialog.show();
    }

    protected void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            // Dropping the dismissed dialog makes the next showProgressDialog build a fresh one
            // from the current activity.
            mProgressDialog = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Setup runs once per instance. initViewData both wires the list and sends the first
        // request, so the adapter exists before any answer arrives.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mark_jl, null);
            initView();
            initViewData();
            initData();
            initEvent();
        }

        //缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup)rootView.getParent();
        if(parent != null){
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView)rootView.findViewById(R.id.pullToRefreshRecyclerView);
        mPullToRefreshRecyclerView.setPullLoadEnabled(true);
        mRecyclerView = mPullToRefreshRecyclerView.getRefreshableView();
    }

    @Override
    protected void initViewData() {

        mPullToRefreshRecyclerView.setOnRefreshListener(this);
        mPullToRefreshRecyclerView.setPullRefreshEnabled(true);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerDecoration(getActivity()));

        // The adapter wraps jltjInfoList itself, so changes to that list show after
        // notifyDataSetChanged.
        mJltjAdapter = new JltjAdapter(jltjInfoList, getActivity());
        mRecyclerView.setAdapter(mJltjAdapter);

        loadData();
    }

    @Override
    protected void initEvent() {

    }

    private void loadData(){
        Map<String,String> valuePairs = new HashMap<String, String>();
        // The page is sent as decimal text, for example 3 becomes "3", together with the logged-in
        // user's id.
        valuePairs.put("curpage", curpage + "");
        valuePairs.put("user_id", ConfigManager.instance().getUserID());
        DataRequest.instance().request(Urls.getQueryMarkJLUrl(), this,
                0, MARK_JL_REQUEST, valuePairs,
                new MyMarkJlListHandler());
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * A Handler built without a Looper binds to the thread that creates the fragment, so list
     * updates run there, whatever thread calls notify.
     */
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            switch (msg.what){

                case REQUEST_SUCCESS:

                    MyMarkJlListHandler mJltjListHandler = (MyMarkJlListHandler)msg.obj;
                    // Entries are only appended, which is why a pull-down clears the list before
                    // asking for page 1 again.
                    jltjInfoList.addAll(mJltjListHandler.getJltjInfoList());

                    mJltjAdapter.notifyDataSetChanged();

                    break;

                case REQUEST_FAIL:
                    ToastUtil.show(getActivity(), msg.obj.toString());
                    break;
            }

        }

    };

    @Override
    public void notify(String action, String resultCode, String resultMsg, Object obj) {

        if(MARK_JL_REQUEST.equals(action)){

            // Only result code "1" counts as success; any other code posts resultMsg for a toast.
            if("1".equals(resultCode)){
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_SUCCESS, obj));
            }else{
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, resultMsg));
            }

        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

        // The list is emptied and redrawn before the request, so it stays blank until page 1
        // arrives.
        curpage = 1;
        jltjInfoList.clear();
        mJltjAdapter.notifyDataSetChanged();
        loadData();
        // The refresh indicator is closed as soon as the request is sent, not when its answer
        // comes back.
        refreshView.onPullDownRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

        // For example, after page 1 a pull-up asks for page 2, and its entries are appended after
        // those of page 1.
        curpage ++;
        loadData();
        refreshView.onPullUpRefreshComplete();
    }
}
