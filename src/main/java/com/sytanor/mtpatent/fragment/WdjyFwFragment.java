/*
 * Shows the user's trading entries from the my-trading endpoint as a paged pull-to-refresh list.
 * Each resume and each pull-down resets curpage to 1, empties the list and reloads, while pull-up
 * asks for the next page. Each request's parser stays in mLoadingList until its answer arrives,
 * and a page-1 load clears that list, so mHandler appends only answers to requests made since the
 * last restart. A failed answer steps curpage back, so paging stays in line with the rows actually
 * shown.
 */
package com.sytanor.mtpatent.fragment;

import android.graphics.Rect;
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
import com.sytanor.mtpatent.adapter.service.WdjyFwAdapter;
import com.sytanor.mtpatent.entity.ProInfo;
import com.sytanor.mtpatent.http.DataRequest;
import com.sytanor.mtpatent.http.IRequestListener;
import com.sytanor.mtpatent.json.ProInfoListHandler;
import com.sytanor.mtpatent.utils.ConfigManager;
import com.sytanor.mtpatent.utils.ToastUtil;
import com.sytanor.mtpatent.utils.Urls;
import com.sytanor.mtpatent.widget.EmptyDecoration;
import com.sytanor.mtpatent.widget.list.refresh.PullToRefreshBase;
import com.sytanor.mtpatent.widget.list.refresh.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WdjyFwFragment extends BaseFragment implements View.OnClickListener, IRequestListener, PullToRefreshBase.OnRefreshListener<RecyclerView> {

    private View rootView;

    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private WdjyFwAdapter mWdjyFwAdapter;

    /**
     * Backing list shared with mWdjyFwAdapter and changed in place; resets clear it and accepted
     * answers append to it.
     */
    private List<ProInfo> mIpJyInfoList = new ArrayList<>();

    private int curpage = 1;
    /**
     * The parsers of the requests whose answers are still wanted. A restart at page 1 drops the
     * ones asked before it, so their late answers are not appended to the new list.
     */
    private List<ProInfoListHandler> mLoadingList = new ArrayList<>();
    private static WdjyFwFragment mIpJyFragment;

    private static final int REQUEST_SUCCESS = 1;
    private static final int REQUEST_FAIL = 2;
    private static final String IPFW_REQUEST = "ipfw_request";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated and wired only once; later calls reuse the same views, list
        // and adapter.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_wdjy_jy, null);
            initView();
            initViewData();
            initData();
            initEvent();
        }
        // A cached root may still hang in its previous container and must be detached before it
        // can be added again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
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
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Gives every row a 5 px inset on the left and right and 9 px on the top and
                // bottom.
                outRect.set(5, 9, 5, 9);
            }
        });
        EmptyDecoration emptyDecoration=new EmptyDecoration(getActivity(),"");
        mRecyclerView.addItemDecoration(emptyDecoration);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mWdjyFwAdapter = new WdjyFwAdapter(getActivity(), mIpJyInfoList);
        // No request is made here; onResume, which follows view creation, asks for the first page.
        mRecyclerView.setAdapter(mWdjyFwAdapter);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the fragment reloads from page 1, so the list reflects changes made on
        // other screens.
        mIpJyInfoList.clear();
        mWdjyFwAdapter.notifyDataSetChanged();
        curpage = 1;
        loadData();
    }

    private void loadData() {
        Map<String, String> valuePairs = new HashMap<>();
        valuePairs.put("user_id", ConfigManager.instance().getUserID());
        // "shuyu" is always sent as "1"; only the page number changes between requests.
        valuePairs.put("shuyu", "1");
        valuePairs.put("curpage", curpage + "");
        // A page-1 load forgets all earlier parsers, e.g. a page-2 answer still pending when the
        // user pulls down is dropped when it arrives.
        if (curpage == 1) {
            mLoadingList.clear();
        }
        // A fresh parser per request; mHandler compares this same object against mLoadingList.
        ProInfoListHandler mProInfoListHandler = new ProInfoListHandler();
        mLoadingList.add(mProInfoListHandler);
        DataRequest.instance().request(Urls.getMyTradingUrl(),
                this, 0, IPFW_REQUEST, valuePairs, mProInfoListHandler);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        curpage = 1;
        mIpJyInfoList.clear();
        mWdjyFwAdapter.notifyDataSetChanged();
        loadData();
        // The refresh indicator is closed right away, not when the answer arrives.
        refreshView.onPullDownRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // The page counter moves on before the request, e.g. from 1 to 2 on the first pull-up,
        // and back when the request fails.
        curpage++;
        loadData();
        refreshView.onPullUpRefreshComplete();
    }

    @Override
    public void notify(String action, String resultCode, String msg, Object data) {
        // Only answers tagged with IPFW_REQUEST are handled; result code "1" counts as success and
        // any other code as failure with msg as the text.
        if (IPFW_REQUEST.equals(action)) {
            if ("1".equals(resultCode)) {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_SUCCESS, data));
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, msg));
            }
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REQUEST_SUCCESS:
                    // The cast expects a successful answer's data to be the parser object given to
                    // request in loadData.
                    ProInfoListHandler mProInfoListHandler = (ProInfoListHandler) msg.obj;
                    // The answer to a request asked before the last restart at page 1 is dropped.
                    if (!mLoadingList.remove(mProInfoListHandler)) {
                        break;
                    }
                    // Appended after the rows already shown, so page 2 follows page 1 in the list.
                    mIpJyInfoList.addAll(mProInfoListHandler.getProInfoList());
                    mWdjyFwAdapter.notifyDataSetChanged();
                    break;
                // A failed request's parser stays in mLoadingList until the next page-1 load
                // clears it.
                case REQUEST_FAIL:
                    // The failed page is asked again by the next pull-up.
                    if (curpage > 1) {
                        curpage--;
                    }
                    // msg.obj holds the message string passed from notify.
                    ToastUtil.show(getActivity(), msg.obj.toString());
                    break;
            }
        }
    };
}
