/*
 * Lists services found for a search term from the intent, one page at a time, with a category
 * filter and sorts by evaluation and by release time. loadData builds the query from pname,
 * flcode, comment, releasetime and curpage, and sends it with a new ProInfoListHandler that it
 * records in mLoadingList. notify forwards the result to mHandler, which appends the page to
 * mIpFwInfoList, the list the adapter shows. Every filter or sort change and every pull-down
 * resets curpage to 1, empties the list and loads again, and each pull-up asks for the next page.
 * Through mLoadingList, mHandler discards answers to requests made before the latest restart.
 */
package com.sytanor.mtpatent.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.activity.MTApplication;
import com.sytanor.mtpatent.adapter.service.IpFwAdapter;
import com.sytanor.mtpatent.entity.PopTypeInfo;
import com.sytanor.mtpatent.entity.ProInfo;
import com.sytanor.mtpatent.http.DataRequest;
import com.sytanor.mtpatent.http.IRequestListener;
import com.sytanor.mtpatent.json.ProInfoListHandler;
import com.sytanor.mtpatent.listener.MyItemClickListener;
import com.sytanor.mtpatent.utils.DialogUtils;
import com.sytanor.mtpatent.utils.LogUtil;
import com.sytanor.mtpatent.utils.SourceArrUtil;
import com.sytanor.mtpatent.utils.ToastUtil;
import com.sytanor.mtpatent.utils.Urls;
import com.sytanor.mtpatent.widget.EmptyDecoration;
import com.sytanor.mtpatent.widget.ListPopupWindow;
import com.sytanor.mtpatent.widget.list.refresh.PullToRefreshBase;
import com.sytanor.mtpatent.widget.list.refresh.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IpFwFragment extends BaseFragment implements View.OnClickListener, IRequestListener, PullToRefreshBase.OnRefreshListener<RecyclerView> {
    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private TextView mTypeTv;
    private LinearLayout mEvaluateLayout;
    private LinearLayout mTimeLayout;
    private IpFwAdapter mIpFwAdapter;

    private View rootView;
    /**
     * Shared with mIpFwAdapter; it is cleared and appended in place so the adapter keeps the same
     * reference.
     */
    private List<ProInfo> mIpFwInfoList = new ArrayList<ProInfo>();
    /**
     * Options of the evaluation sort popup. The selected flag marks the current choice, and
     * position 0 means ascending.
     */
    private List<PopTypeInfo> mEvaluateList = new ArrayList<PopTypeInfo>();
    /**
     * Options of the release-time sort popup, with the same selection rule as mEvaluateList.
     */
    private List<PopTypeInfo> mTimeList = new ArrayList<PopTypeInfo>();

    private static final int REQUEST_SUCCESS = 1;
    private static final int REQUEST_FAIL = 2;
    private static final String IPFW_REQUEST = "ipfw_request";
    /**
     * Search term, read from the intent extra "searchconent".
     */
    private String pname;
    /**
     * Category code. It is null until a category is picked and is sent as null until then.
     */
    private String flcode;
    /**
     * Page number sent to the server, starting at 1.
     */
    private int curpage = 1;
    /**
     * Sort orders, either "asc" or "desc". Both start ascending, which matches position 0 being
     * pre-selected in the two popups.
     */
    private String releasetime = "asc";
    private String comment = "asc";
    /**
     * The parsers of the requests whose answers are still wanted. A restart at page 1 drops the
     * ones asked before it, so their late answers are not appended to the new list.
     */
    private List<ProInfoListHandler> mLoadingList = new ArrayList<ProInfoListHandler>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_ip_fw, null);
            initData();
            initView();
            initViewData();
            initEvent();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }


    @Override
    protected void initData() {
        Intent intent = getActivity().getIntent();
        pname = intent.getStringExtra("searchconent");
        LogUtil.e("TAG", "pname:" + pname);
        // Position 0 of each sort list is marked selected, so the arrays must not be empty or
        // get(0) throws.
        mEvaluateList.addAll(SourceArrUtil.getPopTypeInfoList(getActivity(), R.array.ip_price_sort));
        mEvaluateList.get(0).setIsSelected(true);
        mTimeList.addAll(SourceArrUtil.getPopTypeInfoList(getActivity(), R.array.ip_time_sort));
        mTimeList.get(0).setIsSelected(true);
    }

    @Override
    protected void initView() {
        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) rootView.findViewById(R.id.pullToRefreshRecyclerView);
        // Enables pull-up, which loads the next page through onPullUpToRefresh.
        mPullToRefreshRecyclerView.setPullLoadEnabled(true);
        mRecyclerView = mPullToRefreshRecyclerView.getRefreshableView();
        mEvaluateLayout = (LinearLayout) rootView.findViewById(R.id.ll_evaluate);
        mTimeLayout = (LinearLayout) rootView.findViewById(R.id.ll_time);
        mTypeTv = (TextView) rootView.findViewById(R.id.tv_type);
    }

    @Override
    protected void initViewData() {
        mPullToRefreshRecyclerView.setOnRefreshListener(this);
        mPullToRefreshRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every item gets 5 px on the left and right and 9 px on the top and bottom.
                outRect.set(5, 9, 5, 9);
            }
        });

        EmptyDecoration emptyDecoration = new EmptyDecoration(getActivity(), "");
        mRecyclerView.addItemDecoration(emptyDecoration);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        mIpFwAdapter = new IpFwAdapter(getActivity(), mIpFwInfoList);
        mRecyclerView.setAdapter(mIpFwAdapter);
        // The first page loads only when the view is first built, because onCreateView runs the
        // setup hooks once.
        loadData();
    }

    @Override
    protected void initEvent() {
        mTypeTv.setOnClickListener(this);
        mEvaluateLayout.setOnClickListener(this);
        mTimeLayout.setOnClickListener(this);
    }

    private void loadData() {
        Map<String, String> valuePairs = new HashMap<String, String>();
        valuePairs.put("pname", pname);
        valuePairs.put("shuyu", "1");
        valuePairs.put("flcode", flcode);
        valuePairs.put("releasetime", releasetime);
        valuePairs.put("comment", comment);
        valuePairs.put("curpage", curpage + "");
        // Example: page 2 is still pending when the sort changes. Its parser is removed here, so
        // when its answer arrives, remove() in mHandler returns false and the page is skipped.
        if (curpage == 1) {
            mLoadingList.clear();
        }
        // A new parser per request acts as that request's identity in mLoadingList.
        ProInfoListHandler mProInfoListHandler = new ProInfoListHandler();
        mLoadingList.add(mProInfoListHandler);
        DataRequest.instance().request(Urls.getQueryProUrl(),
                this, 0,
                IPFW_REQUEST, valuePairs,
                mProInfoListHandler);
    }

    @Override
    public void onClick(View v) {
        if (v == mTypeTv) {
            // The tap does nothing until the application holds a category list.
            if (MTApplication.getInstance().getMfwCategoryInfoList() != null) {
                DialogUtils.showCategoryDialog(getActivity(), MTApplication.getInstance().getMfwCategoryInfoList(), new MyItemClickListener() {
                    @Override
                    public void onItemClick(View view, int postion) {
                        // Stores the chosen category's code, then restarts from page 1 with an
                        // empty list.
                        flcode = MTApplication.getInstance().getMfwCategoryInfoList().get(postion).getCategoryCode();
                        curpage = 1;
                        mIpFwInfoList.clear();
                        mIpFwAdapter.notifyDataSetChanged();
                        loadData();
                    }
                });
            }
        } else if (v == mEvaluateLayout) {
            new ListPopupWindow(getActivity(), mEvaluateList, "1", new MyItemClickListener() {
                @Override
                public void onItemClick(View view, int postion) {
                    // Position 0 selects ascending, and any other position selects descending.
                    if (postion == 0) {
                        comment = "asc";
                    } else {
                        comment = "desc";
                    }
                    curpage = 1;
                    mIpFwInfoList.clear();
                    mIpFwAdapter.notifyDataSetChanged();
                    loadData();
                    // Only the chosen position keeps its selected flag, so the popup shows that
                    // choice the next time it opens.
                    for (int i = 0; i < mEvaluateList.size(); i++) {
                        if (i == postion) {
                            mEvaluateList.get(postion).setIsSelected(true);
                        } else {
                            mEvaluateList.get(i).setIsSelected(false);
                        }
                    }
                }
            }).showAsDropDown(rootView.findViewById(R.id.line));
        } else if (v == mTimeLayout) {
            new ListPopupWindow(getActivity(), mTimeList, "1", new MyItemClickListener() {
                @Override
                public void onItemClick(View view, int postion) {
                    // Same rule as the evaluation sort: position 0 is ascending and any other
                    // position is descending.
                    if (postion == 0) {
                        releasetime = "asc";
                    } else {
                        releasetime = "desc";
                    }
                    curpage = 1;
                    mIpFwInfoList.clear();
                    mIpFwAdapter.notifyDataSetChanged();
                    loadData();
                    for (int i = 0; i < mTimeList.size(); i++) {
                        if (i == postion) {
                            mTimeList.get(postion).setIsSelected(true);
                        } else {
                            mTimeList.get(i).setIsSelected(false);
                        }
                    }
                }
            }).showAsDropDown(rootView.findViewById(R.id.line));
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        curpage = 1;
        mIpFwInfoList.clear();
        mIpFwAdapter.notifyDataSetChanged();
        loadData();
        // Marked complete right after the request is sent, not when its answer arrives.
        refreshView.onPullDownRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // curpage is advanced before the request and rolled back if the request fails.
        curpage++;
        loadData();
        // Example: on page 3 a pull-up sets curpage to 4 and asks for page 4. If that request
        // fails, mHandler sets curpage back to 3.
        refreshView.onPullUpRefreshComplete();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REQUEST_SUCCESS:
                    // msg.obj is the parser that loadData recorded for this request.
                    ProInfoListHandler mProInfoListHandler = (ProInfoListHandler) msg.obj;
                    // The answer to a request asked before the last restart at page 1 is dropped.
                    if (!mLoadingList.remove(mProInfoListHandler)) {
                        break;
                    }
                    // Pages are appended in the order their answers arrive.
                    mIpFwInfoList.addAll(mProInfoListHandler.getProInfoList());
                    mIpFwAdapter.notifyDataSetChanged();
                    // The toast appears only when the whole list is empty, not just this page.
                    if(mIpFwInfoList.isEmpty()){
                        ToastUtil.show(getActivity(), "暂无查询数据");
                    }
                    break;
                case REQUEST_FAIL:
                    // The failed page is asked again by the next pull-up.
                    if (curpage > 1) {
                        // curpage never drops below 1. The failed request's parser stays in
                        // mLoadingList until the next restart at page 1.
                        curpage--;
                    }
                    // Shows the resultMsg that notify forwarded as msg.obj.
                    ToastUtil.show(getActivity(), msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void notify(String action, String resultCode, String resultMsg, Object obj) {
        // Only IPFW_REQUEST callbacks are handled. resultCode "1" is success, and anything else
        // forwards resultMsg as the failure.
        if (IPFW_REQUEST.equals(action)) {
            if ("1".equals(resultCode)) {
                mHandler.sendMessage(mHandler.obtainMessage(
                        REQUEST_SUCCESS, obj));
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(
                        REQUEST_FAIL, resultMsg));
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
