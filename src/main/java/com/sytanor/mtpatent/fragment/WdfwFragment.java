/*
 * Lists the user's services from the service-search endpoint in pages, filtered by category code
 * and service name and sorted by recommendation and by release time. A category pick, a sort
 * choice, each resume, each pull-down and each broadcast with a new name all reset curpage to 1,
 * empty the list and load again; pull-up loads the next page and appends it. loadData records the
 * parser of every request in mLoadingList and a page-1 load forgets the earlier ones, so mHandler
 * appends only answers that are still wanted. The two sort popups keep their options' selected
 * flags in step with the chosen order.
 */
package com.sytanor.mtpatent.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.activity.MTApplication;
import com.sytanor.mtpatent.adapter.service.WdFwAdapter;
import com.sytanor.mtpatent.entity.PopTypeInfo;
import com.sytanor.mtpatent.entity.ProInfo;
import com.sytanor.mtpatent.http.DataRequest;
import com.sytanor.mtpatent.http.IRequestListener;
import com.sytanor.mtpatent.json.WdfwListHandler;
import com.sytanor.mtpatent.listener.MyItemClickListener;
import com.sytanor.mtpatent.utils.ConfigManager;
import com.sytanor.mtpatent.utils.ConstantUtil;
import com.sytanor.mtpatent.utils.DialogUtils;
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

public class WdfwFragment extends BaseFragment implements View.OnClickListener, IRequestListener, PullToRefreshBase.OnRefreshListener<RecyclerView> {

    private View rootView;

    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private WdFwAdapter mWdFwAdapter;
    private LinearLayout mEvaluateLayout;//好评优先
    private LinearLayout mTimeLayout;//最新优先
    private TextView mTypeTv;

    /**
     * Backing list shared with mWdFwAdapter and changed in place; each reset clears it and each
     * accepted answer appends to it.
     */
    private List<ProInfo> mIpFwInfoList = new ArrayList<>();
    /**
     * Options of the recommendation popup, filled in initData; index 0 starts selected, matching
     * the initial "asc" in comment.
     */
    private List<PopTypeInfo> mEvaluateList = new ArrayList<>();
    /**
     * Options of the release-time popup, filled in initData; index 0 starts selected, matching the
     * initial "asc" in releasetime.
     */
    private List<PopTypeInfo> mTimeList = new ArrayList<>();

    private int curpage = 1;
    /**
     * Category code sent as "flcode"; it is null until a category is picked in the dialog and goes
     * into the request map as it is.
     */
    private String flcode;
    /**
     * Set only by FwReceiver from the broadcast's "pname" extra, so it stays null until such a
     * broadcast arrives.
     */
    private String pname;//服务名称
    private String releasetime = "asc";//最新优先 发布时间 （asc 1.升序/desc 2.降序）
    private String comment = "asc";//好评优先 推荐度 （asc 1.升序/desc 2.降序）
    /**
     * Registered on the hosting activity in initViewData and unregistered in onDetach.
     */
    private FwReceiver mFwReceiver;
    /**
     * The parsers of the requests whose answers are still wanted. A restart at page 1 drops the
     * ones asked before it, so their late answers are not appended to the new list.
     */
    private List<WdfwListHandler> mLoadingList = new ArrayList<>();

    private static final int REQUEST_SUCCESS = 1;
    private static final int REQUEST_FAIL = 2;
    private static final String IPFW_REQUEST = "ipfw_request";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated and wired only once; later calls reuse it, which also keeps
        // the receiver from being registered twice.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_my_fw, null);
            initView();
            initViewData();
            initData();
            initEvent();
        }
        // A cached root may still hang in its previous container and must be detached before it
        // can be returned for adding again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    protected void initData() {
        // get(0) needs each string array to yield at least one option; marking index 0 makes the
        // popups first show the ascending order that the fields start with.
        mEvaluateList.addAll(SourceArrUtil.getPopTypeInfoList(getActivity(), R.array.ip_price_sort));
        mEvaluateList.get(0).setIsSelected(true);

        mTimeList.addAll(SourceArrUtil.getPopTypeInfoList(getActivity(), R.array.ip_time_sort));
        mTimeList.get(0).setIsSelected(true);
    }

    @Override
    protected void initView() {
        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) rootView.findViewById(R.id.pullToRefreshRecyclerView);
        mPullToRefreshRecyclerView.setPullLoadEnabled(true);
        mRecyclerView = mPullToRefreshRecyclerView.getRefreshableView();
        mEvaluateLayout = (LinearLayout) rootView.findViewById(R.id.ll_evaluate);
        mTimeLayout = (LinearLayout) rootView.findViewById(R.id.ll_time);
        mTypeTv = (TextView) rootView.findViewById(R.id.tv_type);
    }

    @Override
    protected void initViewData() {
        mFwReceiver = new FwReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConstantUtil.IPFW_ACTION);
        // The receiver is bound to the activity, not the fragment, so it keeps working while the
        // fragment's view is detached until onDetach removes it.
        getActivity().registerReceiver(mFwReceiver, filter);

        mPullToRefreshRecyclerView.setOnRefreshListener(this);
        mPullToRefreshRecyclerView.setPullRefreshEnabled(true);
        // Gives every row a 5 px inset on the left and right and 9 px on the top and bottom.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(5, 9, 5, 9);
            }
        });
        EmptyDecoration emptyDecoration=new EmptyDecoration(getActivity(),"");
        mRecyclerView.addItemDecoration(emptyDecoration);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mWdFwAdapter = new WdFwAdapter(getActivity(), mIpFwInfoList);
        // No request is made here; the first page is asked for by onResume, which runs after the
        // view is created.
        mRecyclerView.setAdapter(mWdFwAdapter);
    }

    @Override
    protected void initEvent() {
        mTypeTv.setOnClickListener(this);
        mEvaluateLayout.setOnClickListener(this);
        mTimeLayout.setOnClickListener(this);
    }

    private void loadData() {
        Map<String, String> valuePairs = new HashMap<>();
        valuePairs.put("user_id", ConfigManager.instance().getUserID());
        valuePairs.put("pname", pname);
        valuePairs.put("flcode", flcode);
        valuePairs.put("releasetime", releasetime);
        valuePairs.put("comment", comment);
        valuePairs.put("curpage", curpage + "");
        // A page-1 load forgets every earlier parser, e.g. if page 1 and page 2 are pending and
        // the user resumes, both late answers are dropped and only the new page-1 answer is shown.
        if (curpage == 1) {
            mLoadingList.clear();
        }
        // A fresh parser per request; mHandler checks this same object against mLoadingList to
        // decide whether its answer still counts.
        WdfwListHandler mProInfoListHandler = new WdfwListHandler();
        mLoadingList.add(mProInfoListHandler);
        DataRequest.instance().request(Urls.getSearchIpServiceListUrl(),
                this, 0, IPFW_REQUEST, valuePairs, mProInfoListHandler);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the fragment reloads from page 1, so the list reflects the server state
        // after other screens have changed it.
        mIpFwInfoList.clear();
        mWdFwAdapter.notifyDataSetChanged();
        curpage = 1;
        loadData();
    }

    @Override
    public void onClick(View v) {
        if (v == mTypeTv) {//服务分类
            // The category dialog opens only when the application already holds a category list;
            // otherwise the tap does nothing.
            if (MTApplication.getInstance().getMfwCategoryInfoList() != null) {
                DialogUtils.showCategoryDialog(getActivity(), MTApplication.getInstance().getMfwCategoryInfoList(), new MyItemClickListener() {
                    @Override
                    public void onItemClick(View view, int postion) {
                        // postion indexes the same list the dialog was built from, so the chosen
                        // item's code becomes the filter.
                        flcode = MTApplication.getInstance().getMfwCategoryInfoList().get(postion).getCategoryCode();
                        curpage = 1;
                        mIpFwInfoList.clear();
                        mWdFwAdapter.notifyDataSetChanged();
                        loadData();
                    }
                });
            }
        } else if (v == mEvaluateLayout) {//好评优先
            new ListPopupWindow(getActivity(), mEvaluateList, "1", new MyItemClickListener() {
                @Override
                public void onItemClick(View view, int postion) {
                    //0推荐度低-推荐度高，1推荐度高-推荐度低
                    if (postion == 0) {
                        // Position 0 gives "asc" and any other position gives "desc", e.g. tapping
                        // the second option sets comment to "desc" and reloads page 1.
                        comment = "asc";
                    } else {
                        comment = "desc";
                    }
                    curpage = 1;
                    mIpFwInfoList.clear();
                    mWdFwAdapter.notifyDataSetChanged();
                    loadData();
                    // Leaves exactly the tapped option selected, so the popup shows the current
                    // order the next time it opens.
                    for (int i = 0; i < mEvaluateList.size(); i++) {
                        if (i == postion) {
                            mEvaluateList.get(postion).setIsSelected(true);
                        } else {
                            mEvaluateList.get(i).setIsSelected(false);
                        }
                    }
                }
            }).showAsDropDown(rootView.findViewById(R.id.line));
        } else if (v == mTimeLayout) {//最新优先
            new ListPopupWindow(getActivity(), mTimeList, "1", new MyItemClickListener() {
                @Override
                public void onItemClick(View view, int postion) {
                    //0发布时间低-晚，1发布时间高-早
                    if (postion == 0) {
                        // Position 0 gives "asc" and any other position gives "desc"; the reload
                        // below then starts over from page 1 in that order.
                        releasetime = "asc";
                    } else {
                        releasetime = "desc";
                    }
                    curpage = 1;
                    mIpFwInfoList.clear();
                    mWdFwAdapter.notifyDataSetChanged();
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
        mWdFwAdapter.notifyDataSetChanged();
        loadData();
        // The refresh indicator is closed right away, not when the answer arrives.
        refreshView.onPullDownRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // The page counter moves on before the request, e.g. from 1 to 2 on the first pull-up
        // after a reset.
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
                    WdfwListHandler mProInfoListHandler = (WdfwListHandler) msg.obj;
                    // The answer to a request asked before the last restart at page 1 is dropped.
                    if (!mLoadingList.remove(mProInfoListHandler)) {
                        break;
                    }
                    // remove both confirms and takes out the parser, so each wanted answer is
                    // appended once and a repeated answer would be dropped.
                    mIpFwInfoList.addAll(mProInfoListHandler.getProInfoList());
                    mWdFwAdapter.notifyDataSetChanged();
                    break;
                case REQUEST_FAIL:
                    // On failure msg.obj holds the message string passed from notify.
                    ToastUtil.show(getActivity(), msg.obj.toString());
                    break;
            }
        }
    };

    @Override
    public void onDetach() {
        super.onDetach();
        if (mFwReceiver != null) {
            // Undoes the registration from initViewData; mFwReceiver is null only if the view was
            // never created.
            getActivity().unregisterReceiver(mFwReceiver);
        }
    }

    /**
     * An inner class, so it resets the fragment's own fields and list directly when an IPFW_ACTION
     * broadcast arrives.
     */
    class FwReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // getStringExtra gives null when the extra is absent, which removes the name filter
            // for the reload.
            pname = intent.getStringExtra("pname");
            curpage = 1;
            mIpFwInfoList.clear();
            mWdFwAdapter.notifyDataSetChanged();
            loadData();
        }
    }
}
