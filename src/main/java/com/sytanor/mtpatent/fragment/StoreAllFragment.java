/*
 * Shows a paged, pull-to-refresh list of goods for the user id taken from the hosting activity's
 * intent. Pulling down restarts at page 1 and empties the list, while pulling up asks for the next
 * page. Each request gets its own GoodsInfoListHandler, and the network layer answers through
 * notify. mHandler then appends the parsed goods to mGoodsInfoList, the list the adapter was built
 * with, and tells the adapter to redraw.
 */
package com.sytanor.mtpatent.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.adapter.service.GoodsAdapter;
import com.sytanor.mtpatent.entity.GoodsInfo;
import com.sytanor.mtpatent.http.DataRequest;
import com.sytanor.mtpatent.http.IRequestListener;
import com.sytanor.mtpatent.json.GoodsInfoListHandler;
import com.sytanor.mtpatent.utils.ToastUtil;
import com.sytanor.mtpatent.utils.Urls;
import com.sytanor.mtpatent.widget.EmptyDecoration;
import com.sytanor.mtpatent.widget.list.refresh.PullToRefreshBase;
import com.sytanor.mtpatent.widget.list.refresh.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 交易商城全部
 */
public class StoreAllFragment extends BaseFragment implements View.OnClickListener, IRequestListener,
        PullToRefreshBase.OnRefreshListener<RecyclerView> {

    private View rootView;
    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private RecyclerView mRecyclerView;

    private GoodsAdapter mGoodsAdapter;
    /**
     * mHandler and onPullDownToRefresh change this list in place and then notify mGoodsAdapter,
     * which was built with it.
     */
    private List<GoodsInfo> mGoodsInfoList=new ArrayList<>();
    private static final String ALL_REQUEST="all_request";
    private static final int REQUEST_SUCCESS = 1;
    private static final int REQUEST_FAIL = 2;
    /**
     * The page number sent with each request. It starts at 1, a pull-down resets it to 1, and each
     * pull-up raises it by one.
     */
    private int curpage =1;
    /**
     * The parsers of the requests whose answers are still wanted. A restart at page 1 drops the
     * ones asked before it, so their late answers are not appended to the new list.
     */
    private List<GoodsInfoListHandler> mLoadingList = new ArrayList<GoodsInfoListHandler>();

    private Handler mHandler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){
                case REQUEST_SUCCESS:
                    GoodsInfoListHandler mGoodsInfoListHandler= (GoodsInfoListHandler) msg.obj;
                    // The answer to a request asked before the last restart at page 1 is dropped.
                    if (!mLoadingList.remove(mGoodsInfoListHandler)) {
                        break;
                    }
                    if(mGoodsInfoListHandler!=null){
                        mGoodsInfoList.addAll(mGoodsInfoListHandler.getGoodsInfoList());
                    }
                    mGoodsAdapter.notifyDataSetChanged();
                    break;
                // A failure only shows resultMsg in a toast; it leaves mLoadingList and the shown
                // list as they are.
                case REQUEST_FAIL:
                    ToastUtil.show(getActivity(), msg.obj.toString());
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_store_all, null);
            initView();
            initViewData();
            initData();
            initEvent();
        }
        // 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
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
        mPullToRefreshRecyclerView= (PullToRefreshRecyclerView) rootView.findViewById(R.id.pullToRefreshRecyclerView);
        //设置可以上拉加载更多
        mPullToRefreshRecyclerView.setPullLoadEnabled(true);
        mRecyclerView=mPullToRefreshRecyclerView.getRefreshableView();
    }

    @Override
    protected void initViewData(){
        //设置监听
        mPullToRefreshRecyclerView.setOnRefreshListener(this);
        //设置下拉刷新
        mPullToRefreshRecyclerView.setPullRefreshEnabled(true);
        //设置条目间距
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every row gets 5 px on the left and right and 9 px on the top and bottom.
                // Neighbouring offsets add, so rows sit 18 px apart.
                outRect.set(5, 9, 5, 9);
            }
        });
        //使用EmptyDecoration,添加空view
        EmptyDecoration emptyDecoration=new EmptyDecoration(getActivity(),"");
        mRecyclerView.addItemDecoration(emptyDecoration);

        //创建一个LinearLayoutManager
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        //设置布局管理器
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mGoodsAdapter=new GoodsAdapter(getActivity(),mGoodsInfoList);
        mRecyclerView.setAdapter(mGoodsAdapter);
        // 加载数据
        loadData();
    }

    @Override
    protected void initEvent() {

    }
    /**
     * 加载数据
     */
    private void loadData(){
        Map<String, String> valuePairs = new HashMap<String, String>();
        // user_id comes from the hosting activity's intent extra "userId", so the list depends on
        // which activity holds this fragment.
        valuePairs.put("user_id",getActivity().getIntent().getStringExtra("userId"));
        valuePairs.put("curpage",curpage+"");
        // For example, if pages 1 and 2 were requested and then the user pulls down, page 2's
        // parser is cleared here, so its late answer never reaches the fresh page-1 list.
        if (curpage == 1) {
            mLoadingList.clear();
        }
        GoodsInfoListHandler mGoodsInfoListHandler = new GoodsInfoListHandler();
        mLoadingList.add(mGoodsInfoListHandler);
        DataRequest.instance().request(Urls.getQueryAllProWithTradingUrl(),
                this, 0, ALL_REQUEST, valuePairs,
                mGoodsInfoListHandler);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // The list is emptied and the adapter told before the new request, so the old rows vanish
        // at once. The refresh indicator closes straight away, without waiting for the answer.
        curpage =1;
        mGoodsInfoList.clear();
        mGoodsAdapter.notifyDataSetChanged();
        loadData();
        refreshView.onPullDownRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Each pull-up asks for curpage plus one, and its answer is appended after the rows
        // already shown; the indicator again closes without waiting.
        curpage++;
        loadData();
        refreshView.onPullUpRefreshComplete();
    }

    @Override
    public void notify(String action, String resultCode, String resultMsg, Object obj) {
        // Only ALL_REQUEST answers are handled. resultCode "1" posts the parser as
        // REQUEST_SUCCESS, and any other code posts resultMsg as REQUEST_FAIL, so list changes
        // always happen on mHandler's thread.
        if (ALL_REQUEST.equals(action)) {
            if ("1".equals(resultCode)) {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_SUCCESS,obj));
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, resultMsg));
            }
        }
    }
}
