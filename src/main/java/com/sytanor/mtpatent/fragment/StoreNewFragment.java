/*
 * Lists a user's newest goods in a vertical pull-to-refresh list, one page at a time. The user id
 * comes from the hosting activity's intent and the page number from curpage. Pulling down restarts
 * at page 1 with an empty list, and pulling up asks for the next page. Each request gets its own
 * GoodsInfoListHandler, recorded in mLoadingList, and notify passes it to mHandler. mHandler
 * appends that handler's goods to mGoodsInfoList only while the handler is still listed, then
 * redraws the adapter that wraps the same list.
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

public class StoreNewFragment extends BaseFragment implements View.OnClickListener, IRequestListener, PullToRefreshBase.OnRefreshListener<RecyclerView>{

    private View rootView;

    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private GoodsAdapter mGoodsAdapter;

    private static final String NEW_REQUEST = "new_request";

    private static final int REQUEST_SUCCESS = 1;
    private static final int REQUEST_FAIL = 2;

    /**
     * The adapter holds this very list object, so it is cleared and appended in place and never
     * replaced.
     */
    private List<GoodsInfo> mGoodsInfoList = new ArrayList<GoodsInfo>();
    /**
     * Page to request next; starts at 1 and changes only in the two pull callbacks.
     */
    private int curpage = 1;
    /**
     * The parsers of the requests whose answers are still wanted. A restart at page 1 drops the
     * ones asked before it, so their late answers are not appended to the new list.
     */
    private List<GoodsInfoListHandler> mLoadingList = new ArrayList<GoodsInfoListHandler>();
    private RecyclerView mRecyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The first load is sent from initViewData, once, when the view is first built; it is not
        // repeated on resume.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_store_new, null);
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

        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view,
                                       RecyclerView parent, RecyclerView.State state) {
                // Each item gets 5 px on the left and right and 9 px above and below, so two
                // neighbouring items sit 18 px apart.
                outRect.set(5, 9, 5, 9);
            }
        });

        EmptyDecoration emptyDecoration = new EmptyDecoration(getActivity(), "");
        mRecyclerView.addItemDecoration(emptyDecoration);

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        // The adapter is attached before loadData, so it exists before any answer can notify it.
        mGoodsAdapter = new GoodsAdapter(getActivity(), mGoodsInfoList);
        mRecyclerView.setAdapter(mGoodsAdapter);

        loadData();

    }

    @Override
    protected void initEvent() {

    }

    private void loadData(){
        Map<String,String> valuePairs = new HashMap<String, String>();
        // The user id is reread from the intent on every request, since initData stores nothing.
        valuePairs.put("user_id", getActivity().getIntent().getStringExtra("userId"));
        valuePairs.put("curpage", curpage + "");
        if (curpage == 1) {
            mLoadingList.clear();
        }
        // A fresh handler per request gives each answer its own identity, which handleMessage
        // matches against mLoadingList.
        GoodsInfoListHandler mGoodsInfoListHandler = new GoodsInfoListHandler();
        mLoadingList.add(mGoodsInfoListHandler);
        DataRequest.instance().request(Urls.getXinpinUrl(), this,
                0, NEW_REQUEST, valuePairs,
                mGoodsInfoListHandler);
    }

    @Override
    public void onClick(View v) {

    }

    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            switch (msg.what){

                case REQUEST_SUCCESS:

                    // msg.obj is the handler that loadData passed to the request, returned through
                    // notify.
                    GoodsInfoListHandler mGoodsInfoListHandler = (GoodsInfoListHandler)msg.obj;
                    // The answer to a request asked before the last restart at page 1 is dropped.
                    if (!mLoadingList.remove(mGoodsInfoListHandler)) {
                        break;
                    }
                    if(mGoodsInfoListHandler != null){
                        mGoodsInfoList.addAll(mGoodsInfoListHandler.getGoodsInfoList());
                    }

                    // Redraws the whole list rather than only the appended range.
                    mGoodsAdapter.notifyDataSetChanged();

                    break;

                case REQUEST_FAIL:
                    ToastUtil.show(getActivity(), msg.obj.toString());
                    break;
            }

        }

    };

    @Override
    public void notify(String action, String resultCode, String resultMsg, Object obj) {

        if(NEW_REQUEST.equals(action)){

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
        // arrives; loadData then forgets any answers still pending.
        curpage = 1;
        mGoodsInfoList.clear();
        mGoodsAdapter.notifyDataSetChanged();
        loadData();
        // The refresh indicator is closed as soon as the request is sent, not when its answer
        // comes back.
        refreshView.onPullDownRefreshComplete();

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

        // For example, after page 1 a pull-up asks for page 2, and its goods are appended after
        // those of page 1.
        curpage ++;
        loadData();
        refreshView.onPullUpRefreshComplete();

    }
}
