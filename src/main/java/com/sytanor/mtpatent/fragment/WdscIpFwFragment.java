/*
 * Loads the product list the server returns for the current user id with shuyu=1 and shows it page
 * by page, with a category filter, a comment-order sort, a release-time sort and a name search.
 * Each filter change, pull-down or name broadcast sets curpage to 1, clears the shown rows and
 * calls loadData, while a pull-up asks for the next page. loadData sends the request with a new
 * CollectionListHandler, and notify forwards the outcome to mHandler. mHandler appends the parsed
 * rows only if that handler is still listed in mLoadingList. The filter fields and curpage are
 * shared state that every load reads.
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
import com.sytanor.mtpatent.json.CollectionListHandler;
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

/**
 * 我的收藏-服务
 */
public class WdscIpFwFragment extends BaseFragment implements View.OnClickListener,
        IRequestListener, PullToRefreshBase.OnRefreshListener<RecyclerView> {

    /**
     * Action tag given to DataRequest and checked in notify, so only replies to this fragment's
     * list request are handled.
     */
    private static final String IPFW_REQUEST = "ipfw_request";
    /**
     * Message codes from notify to mHandler: REQUEST_SUCCESS carries the CollectionListHandler and
     * REQUEST_FAIL carries the failure text.
     */
    private static final int REQUEST_SUCCESS = 1;

    private static final int REQUEST_FAIL = 2;



    /**
     * Inflated once and kept across onCreateView calls, so the views, adapter and loaded rows held
     * in fields are reused when the view is requested again.
     */
    private View rootView;

    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;

    private TextView mTypeTv;

    private LinearLayout mEvaluateLayout, mTimeLayout;
    /**
     * 要搜索的产品名称
     */
    private String pname;

    /**
     * Rows handed to mIpFwAdapter; every place that changes this list calls notifyDataSetChanged
     * afterwards.
     */
    private List<ProInfo> mIpFwInfoList = new ArrayList<>();

    /**
     * The list requests whose replies are still wanted. A load of page 1 starts the list anew and
     * drops the requests made before it, so their late replies are not added to the new list.
     */
    private List<CollectionListHandler> mLoadingList = new ArrayList<>();

    /**
     * Choices for the comment-order popup, filled from a string array in initData; the item with
     * isSelected true marks the active order.
     */
    private List<PopTypeInfo> mEvaluateList = new ArrayList<>();

    private List<PopTypeInfo> mTimeList = new ArrayList<>();

    private IpFwAdapter mIpFwAdapter;

    private RecyclerView mRecyclerView;

    /**
     * Page number sent with the next load: set to 1 on each reset and raised by one on each
     * pull-up.
     */
    private int curpage = 1;

    /**
     * Sent as the releasetime and comment parameters, each either "asc" or "desc"; both start as
     * "asc", which matches item 0 of its popup that initData marks selected.
     */
    private String releasetime = "asc";

    private String comment = "asc";

    /**
     * 服务分类代码
     */
    private String flcode;



    /**
     * 服务信息广播接受者
     */
    private FwReceiver mFwReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Builds and wires the view only the first time. initView must run before initViewData and
        // initEvent because both use the views it looks up.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_ip_fw, null);
            initView();
            initViewData();
            initData();
            initEvent();
        }
        // A reused rootView may still sit in the container of an earlier view, and a view can have
        // only one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    protected void initData() {
        // Item 0 is marked selected to match the starting "asc" values; each array needs at least
        // one entry or get(0) throws.
        mEvaluateList.addAll(SourceArrUtil.getPopTypeInfoList(getActivity(), R.array.ip_price_sort));
        mEvaluateList.get(0).setIsSelected(true);

        mTimeList.addAll(SourceArrUtil.getPopTypeInfoList(getActivity(), R.array.ip_time_sort));
        mTimeList.get(0).setIsSelected(true);
    }

    @Override
    protected void initView() {

        // Pull-up loading is enabled here and pull-down refreshing in initViewData, so both
        // OnRefreshListener callbacks can fire.
        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) rootView.findViewById(R.id
                .pullToRefreshRecyclerView);
        mPullToRefreshRecyclerView.setPullLoadEnabled(true);
        mRecyclerView = mPullToRefreshRecyclerView.getRefreshableView();

        mEvaluateLayout = (LinearLayout) rootView.findViewById(R.id.ll_evaluate);

        mTimeLayout = (LinearLayout) rootView.findViewById(R.id.ll_time);

        mTypeTv = (TextView) rootView.findViewById(R.id.tv_type);

    }

    @Override
    protected void initViewData() {
        // The receiver is registered with the activity here and unregistered in onDetach.
        mFwReceiver = new FwReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConstantUtil.IPFW_ACTION);
        getActivity().registerReceiver(mFwReceiver, filter);
        mPullToRefreshRecyclerView.setOnRefreshListener(this);
        mPullToRefreshRecyclerView.setPullRefreshEnabled(true);
        // Puts 5 px to the left and right and 9 px above and below every item.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView
                    .State state) {
                outRect.set(5, 9, 5, 9);
            }
        });
        EmptyDecoration emptyDecoration = new EmptyDecoration(getActivity(), "");
        mRecyclerView.addItemDecoration(emptyDecoration);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // The first page is requested here, before initData fills the sort lists; loadData reads
        // only the sort strings, not those lists.
        mIpFwAdapter = new IpFwAdapter(getActivity(), mIpFwInfoList);
        mRecyclerView.setAdapter(mIpFwAdapter);
        loadData();
    }

    @Override
    protected void initEvent() {
        mTypeTv.setOnClickListener(this);
        mEvaluateLayout.setOnClickListener(this);
        mTimeLayout.setOnClickListener(this);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Every load sends the current name, category, both sort orders, user id and page; pname
        // and flcode are null until a broadcast or a category choice sets them.
        Map<String, String> valuePairs = new HashMap<String, String>();
        valuePairs.put("pname",pname);
        // shuyu is 1 here and 0 in WdscIpJyFragment; the other parameters are built the same way.
        valuePairs.put("shuyu","1");
        valuePairs.put("flcode", flcode);
        valuePairs.put("releasetime", releasetime);
        valuePairs.put("comment", comment);
        valuePairs.put("user_id", ConfigManager.instance().getUserID());
        valuePairs.put("curpage", "" + curpage);
        CollectionListHandler handler = new CollectionListHandler();
        // A page-1 load starts a new list, so earlier pending handlers are forgotten and their
        // replies will be ignored. Example: page 1 (A) and a pull-up page 2 (B) are pending when
        // the sort changes; the new page-1 request C leaves only C listed, so B's late rows are
        // not appended to C's list.
        if (curpage == 1) {
            mLoadingList.clear();
        }
        mLoadingList.add(handler);
        DataRequest.instance().request(Urls.getQueryShoucangProListUrl(), this, 0, IPFW_REQUEST,
                valuePairs, handler);
    }

    @Override
    public void onClick(View v) {
        // The category dialog opens only when the application already holds a category list;
        // otherwise the tap does nothing.
        if (v == mTypeTv) {
            if (MTApplication.getInstance().getMfwCategoryInfoList() != null) {
                DialogUtils.showCategoryDialog(getActivity(), MTApplication.getInstance()
                        .getMfwCategoryInfoList(), new MyItemClickListener() {
                    @Override
                    public void onItemClick(View view, int postion) {
                        // The tapped category's code becomes flcode, and the list reloads from
                        // page 1 with it.
                        flcode = MTApplication.getInstance().getMfwCategoryInfoList().get(postion)
                                .getCategoryCode();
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
                    // Item 0 means ascending and any other item descending. Afterwards only the
                    // tapped item is marked selected, so the popup shows it the next time it
                    // opens.
                    if (postion == 0) {
                        comment = "asc";
                    } else {
                        comment = "desc";
                    }
                    curpage = 1;
                    mIpFwInfoList.clear();
                    mIpFwAdapter.notifyDataSetChanged();
                    loadData();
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
                    // Same rule as the comment order: item 0 gives "asc" and any other item gives
                    // "desc", followed by a reload from page 1.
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
        // Clears the list and reloads page 1. The indicator is closed right after the request is
        // sent, and the rows arrive later through mHandler.
        curpage = 1;
        mIpFwInfoList.clear();
        mIpFwAdapter.notifyDataSetChanged();
        loadData();
        refreshView.onPullDownRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Asks for the next page. Its rows are appended after the current ones when the reply
        // arrives.
        curpage++;
        loadData();
        refreshView.onPullUpRefreshComplete();
    }

    /**
     * Created with the no-argument Handler constructor, so handleMessage runs on the looper of the
     * thread that creates the fragment, and that is where the rows and adapter are updated.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REQUEST_SUCCESS:
                    CollectionListHandler mProInfoListHandler = (CollectionListHandler) msg.obj;
                    // A reply to a request made before the latest page-1 load is dropped.
                    if (!mLoadingList.remove(mProInfoListHandler)) {
                        break;
                    }
                    // Rows are appended in the order the replies arrive.
                    mIpFwInfoList.addAll(mProInfoListHandler.getProInfoList());

                    mIpFwAdapter.notifyDataSetChanged();
                    break;
                // A failure shows the server message; its handler is not removed from
                // mLoadingList.
                case REQUEST_FAIL:
                    ToastUtil.show(getActivity(), msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 异步请求回调
     *
     * @param action
     *            请求标识
     * @param resultCode
     *            1请求成功，其他请求失败
     * @param resultMsg
     *            失败信息
     * @param obj
     *            结果集
     */
    @Override
    public void notify(String action, String resultCode, String resultMsg, Object obj) {
        // The result is not applied here but posted to mHandler, so the list and adapter change
        // only in handleMessage.
        if (IPFW_REQUEST.equals(action)) {
            if ("1".equals(resultCode)) {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_SUCCESS, obj));
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, resultMsg));
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // mFwReceiver is null only if onCreateView never built the view, and in that case no
        // receiver was registered.
        if (mFwReceiver != null) {
            getActivity().unregisterReceiver(mFwReceiver);
        }
    }

    /**
     * Receives broadcasts with IPFW_ACTION. The "pname" extra becomes the name search, or null if
     * the extra is absent, and the list then reloads from page 1.
     */
    class FwReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            pname = intent.getStringExtra("pname");
            curpage = 1;
            mIpFwInfoList.clear();
            mIpFwAdapter.notifyDataSetChanged();
            loadData();
        }
    }
}
