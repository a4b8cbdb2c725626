/*
 * Shows the signed-in user's collected ProInfo items in two tabs, both loaded a page at a time
 * from one endpoint and told apart only by the "shuyu" parameter (0 or 1). A tab switch or
 * pull-down resets paging and requests page 1, and a pull-up requests the next page. DataRequest
 * reports each reply through notify. notify turns the reply into a message for mHandler, which
 * appends rows to the shown list or shows a toast. curselect, curpage and the two lists are shared
 * by every callback, and they decide which request and which list each action touches.
 */
package com.sytanor.mtpatent.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.adapter.mark.MyMarkFwAdapter;
import com.sytanor.mtpatent.adapter.mark.MyMarkJyAdapter;
import com.sytanor.mtpatent.entity.ProInfo;
import com.sytanor.mtpatent.http.DataRequest;
import com.sytanor.mtpatent.http.IRequestListener;
import com.sytanor.mtpatent.json.CollectionListHandler;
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

public class MyCollectionActivity extends FragmentActivity implements View.OnClickListener, IRequestListener, MyMarkJyAdapter.IonSlidingViewClickListener, MyMarkFwAdapter.IonSlidingViewClickListener, PullToRefreshBase.OnRefreshListener<RecyclerView> {

    private LinearLayout mIpJyLayout;
    private LinearLayout mIpFwLayout;
    private TextView mIpJyTv;
    private TextView mIpFwTv;

    private ImageView mTabJyIv;
    private ImageView mTabFwIv;

    private RecyclerView mRecyclerView;

    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;

    private ImageView ivback;
    /**
     * Holds "JYselected" or "FWselected" and is set by setJySelected and setFwSelected. The delete
     * and refresh callbacks compare against it, and for any other value they do nothing.
     */
    String curselect="";
    /**
     * These are the backing lists handed to the adapters in initViewData. mHandler appends each
     * page to them, so pages accumulate until a tab switch or pull-down clears them.
     */
    private List<ProInfo> mIpFwInfoList = new ArrayList<ProInfo>();
    private List<ProInfo> mIpJyInfoList = new ArrayList<ProInfo>();

    private MyMarkJyAdapter mIpJyAdapter;
    private MyMarkFwAdapter mMyFwAdapter;

    /**
     * Action tags passed to DataRequest and matched again in notify to route each reply. Both
     * delete calls use DELETE_MARK_JY.
     */
    private static final String IPJY_REQUEST = "ipjy_request";
    private static final String MARK_FW_REQUEST = "mark_fw_request";
    private static final String DELETE_MARK_JY = "delete_mark_jy";

    /**
     * Message codes that notify posts to mHandler. The JY and FW failure codes share one branch
     * that also steps the page back.
     */
    private static final int REQUEST_SUCCESS = 1;
    private static final int REQUEST_FAIL = 2;
    private static final int FW_REQUEST_SUCCESS = 3;
    private static final int FW_REQUEST_FAIL = 4;
    private static final int REQUEST_MARK_SUCCESS = 5;
    private static final int JY_REQUEST_FAIL = 6;


    private String type;
    private String flcode;//分类
    private String pname;//搜索名称
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread. List edits and adapter notifications therefore happen there, whatever
     * thread notify runs on.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REQUEST_SUCCESS:
                    CollectionListHandler mProInfoListHandler = (CollectionListHandler) msg.obj;
                    // Appends rather than replaces. For example, page 1 with 10 rows followed by
                    // page 2 with 10 rows leaves 20 rows shown.
                    mIpJyInfoList.addAll(mProInfoListHandler.getProInfoList());
                    mIpJyAdapter.notifyDataSetChanged();
                    break;
                case REQUEST_FAIL:
                    ToastUtil.show(MyCollectionActivity.this, msg.obj.toString());
                    break;
                case FW_REQUEST_SUCCESS:
                    CollectionListHandler mIpfwInfoListHandler = (CollectionListHandler) msg.obj;
                    mIpFwInfoList.addAll(mIpfwInfoListHandler.getProInfoList());
                    mMyFwAdapter.notifyDataSetChanged();
                    break;
                case JY_REQUEST_FAIL:
                case FW_REQUEST_FAIL:
                    // The failed page was not loaded, so the next pull-up asks for it again.
                    curpage--;
                    ToastUtil.show(MyCollectionActivity.this, msg.obj.toString());
                    break;
            }

        }
    };
    private String releasetime = "asc";
    private String comment = "asc";
    /**
     * One-based page number sent as "curpage". It resets to 1 on a tab switch or pull-down and
     * goes up by one on each pull-up, down again when that page fails; for example, two pull-ups
     * after opening send 3.
     */
    private int curpage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        // initView must run before initViewData, which uses the found views and also starts the
        // first load through setJySelected.
        initData();
        initView();
        initViewData();
        initEvent();
    }

    private void initData() {
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
    }

    private void initView() {
        mIpJyLayout = (LinearLayout) this.findViewById(R.id.ll_ip_jy);
        mIpFwLayout = (LinearLayout) this.findViewById(R.id.ll_ip_fw);
        mIpJyTv = ((TextView) this.findViewById(R.id.tv_ip_jy));
        mIpFwTv = (TextView) this.findViewById(R.id.tv_ip_fw);

        mTabJyIv = ((ImageView) this.findViewById(R.id.iv_tab_jy));
        mTabFwIv = ((ImageView) this.findViewById(R.id.iv_tab_fw));
        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) this.findViewById(R.id.pullToRefreshRecyclerView);
        mRecyclerView = mPullToRefreshRecyclerView.getRefreshableView();
        ivback = (ImageView) this.findViewById(R.id.iv_back);
    }

    private void initViewData() {
        mPullToRefreshRecyclerView.setOnRefreshListener(this);
        mPullToRefreshRecyclerView.setPullRefreshEnabled(true);
        mPullToRefreshRecyclerView.setPullLoadEnabled(true);
        // Both adapters must exist before setJySelected, because it notifies the FW adapter and
        // installs the JY one.
        mIpJyAdapter = new MyMarkJyAdapter(this, mIpJyInfoList);
        mMyFwAdapter = new MyMarkFwAdapter(this, mIpFwInfoList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerDecoration(this));
        setJySelected();
    }

    /**
     * 请求接口获取IP服务收藏列表
     */
    private void loadDataFw() {
        Map<String, String> valuePairs = new HashMap<String, String>();
        // These are the same filters as loadData. Only "shuyu" differs (1 here, 0 there), so one
        // endpoint serves both tabs.
        valuePairs.put("pname", pname);
        valuePairs.put("shuyu", "1");
        valuePairs.put("flcode", flcode);
        valuePairs.put("releasetime", releasetime);
        valuePairs.put("comment", comment);
        valuePairs.put("user_id", ConfigManager.instance().getUserID());
        valuePairs.put("curpage", curpage + "");
        // The reply comes back to notify tagged MARK_FW_REQUEST. The fresh CollectionListHandler
        // arrives there as obj.
        DataRequest.instance().request(Urls.getQueryShoucangProListUrl(), this, 0,
                MARK_FW_REQUEST, valuePairs, new CollectionListHandler());
    }

    /**
     * 请求接口获取IP交易收藏列表
     */
    private void loadData() {
        Map<String, String> valuePairs = new HashMap<String, String>();
        valuePairs.put("pname", pname);
        valuePairs.put("shuyu", "0");
        valuePairs.put("flcode", flcode);
        valuePairs.put("releasetime", releasetime);
        valuePairs.put("comment", comment);
        valuePairs.put("user_id", ConfigManager.instance().getUserID());
        valuePairs.put("curpage", curpage + "");
        // Tagged IPJY_REQUEST, so notify routes the reply to the JY success or failure code.
        DataRequest.instance().request(Urls.getQueryShoucangProListUrl(), this, 0,
                IPJY_REQUEST, valuePairs, new CollectionListHandler());
    }
    private void initEvent() {
        mIpJyLayout.setOnClickListener(this);
        mIpFwLayout.setOnClickListener(this);
        ivback.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mIpJyLayout) {
            // setJySelected clears only the other tab's list. Clearing this one here lets a tap on
            // the tab already shown reload page 1 without duplicating rows.
            mIpJyInfoList.clear();
            setJySelected();
        } else if (v == mIpFwLayout) {
            mIpFwInfoList.clear();
            setFwSelected();
        }else if (v==ivback){
            this.finish();
        }
    }

    //IP交易的点击状态
    private void setJySelected() {
        // Resets paging, empties the other tab's list, swaps the adapter and colours, then
        // requests page 1 for this tab.
        curpage=1;
        curselect="JYselected";
        mIpFwInfoList.clear();
        // Notifies the hidden adapter so it matches its emptied list when it is installed again.
        mMyFwAdapter.notifyDataSetChanged();
        mRecyclerView.setAdapter(mIpJyAdapter);
        mIpJyTv.setTextColor(ContextCompat.getColor(this, R.color.ip_text_selected));
        mIpFwTv.setTextColor(ContextCompat.getColor(this, R.color.ip_text_normal));
        mTabJyIv.setVisibility(View.VISIBLE);
        mTabFwIv.setVisibility(View.GONE);

        loadData();
    }

    //IP服务的点击状态
    private void setFwSelected() {
        curpage=1;
        curselect="FWselected";
        mIpJyInfoList.clear();
        mIpJyAdapter.notifyDataSetChanged();
        mRecyclerView.setAdapter(mMyFwAdapter);
        mIpFwTv.setTextColor(ContextCompat.getColor(this, R.color.ip_text_selected));
        mIpJyTv.setTextColor(ContextCompat.getColor(this, R.color.ip_text_normal));
        mTabJyIv.setVisibility(View.GONE);
        mTabFwIv.setVisibility(View.VISIBLE);
        loadDataFw();
    }

    /**
     * Inflates a tabcontent view with the icon and label at index and returns it hidden. Only 0
     * and 1 are valid indexes, since both arrays hold two entries.
     */
    private View getView(int index) {
        View view = View.inflate(this, R.layout.tabcontent, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        TextView textView = (TextView) view.findViewById(R.id.text);

        imageView.setImageResource(imageButton[index]);
        textView.setText(texts[index]);
        view.setVisibility(View.GONE);
        return view;
    }

    /**
     * Parallel arrays read by getView at the same index, label and icon.
     */
    private String[] texts = {"IP交易", "IP服务"};

    private int[] imageButton = {R.drawable.ic_main_tab_paper, R.drawable.ic_main_tab_search};


    @Override
    public void notify(String action, String resultCode, String resultMsg, Object obj) {
        // Only a resultCode of exactly "1" counts as success. Any other value, including null,
        // takes the failure branch with resultMsg. On success, obj is the parser given to request,
        // and mHandler casts it back.
        if (IPJY_REQUEST.equals(action)) {
            if ("1".equals(resultCode)) {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_SUCCESS, obj));
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(JY_REQUEST_FAIL, resultMsg));
            }
        }else if (MARK_FW_REQUEST.equals(action)){
            if ("1".equals(resultCode)) {
                mHandler.sendMessage(mHandler.obtainMessage(FW_REQUEST_SUCCESS, obj));
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(FW_REQUEST_FAIL, resultMsg));
            }
        }else if (DELETE_MARK_JY.equals(action)) {
            if ("1".equals(resultCode)) {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_MARK_SUCCESS, obj));
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, resultMsg));
            }
        }
    }

    @Override
    public void onItemClick(View view, int postion) {

    }
    public void delectJYmark(int position){
        Map<String, String> valuePairs = new HashMap<String, String>();
        // Sends the id of the row at position. The position must be in range for mIpJyInfoList, or
        // get throws.
        valuePairs.put("id",mIpJyInfoList.get(position).getId());
        DataRequest.instance().request(Urls.deleteMarkLUrl(), this, 0,
                DELETE_MARK_JY, valuePairs, new CollectionListHandler());
    }
    public void delectFWmark(int position){
        Map<String, String> valuePairs = new HashMap<String, String>();
        valuePairs.put("id",mIpFwInfoList.get(position).getId());
        // Uses the same action tag as the JY delete, so notify handles both deletes in one branch.
        // A failure only shows resultMsg as a toast.
        DataRequest.instance().request(Urls.deleteMarkLUrl(), this, 0,
                DELETE_MARK_JY, valuePairs, new CollectionListHandler());
    }
    @Override
    public void onDeleteBtnCilck(View view,int position) {
        // The delete request is built first because it reads the row's id by position from the
        // list. The row is then removed locally without waiting for the server reply.
        if (curselect.equals("JYselected")) {
            delectJYmark(position);
            mIpJyAdapter.removeData(position);
        } else if (curselect.equals("FWselected")) {
            delectFWmark(position);
            mMyFwAdapter.removeData(position);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Clears the shown list before requesting page 1, so the new page replaces the old rows
        // instead of being appended after them.
        curpage = 1;
        if (curselect.equals("JYselected")) {
            mIpJyInfoList.clear();
            mIpJyAdapter.notifyDataSetChanged();
            loadData();
        } else if (curselect.equals("FWselected")) {
            mIpFwInfoList.clear();
            mMyFwAdapter.notifyDataSetChanged();
            loadDataFw();
        }
        // Ends the refresh gesture immediately. The rows arrive later through mHandler.
        refreshView.onPullDownRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

        // Increments before the request so the load sends the next page. If page 1 had failed,
        // curpage is 0 here and this asks for page 1 again.
        curpage++;
        if (curselect.equals("JYselected")) {
            loadData();
        } else if (curselect.equals("FWselected")) {
            loadDataFw();
        }
        refreshView.onPullUpRefreshComplete();
    }
}
