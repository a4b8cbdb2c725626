/*
 * Shows two paged lists of the signed-in user's saved JltjInfo and ZwtjInfo items, each fetched
 * from its own endpoint with only a page number and user id. A tab tap or pull-down resets to page
 * 1, and a pull-up asks for the next page. DataRequest reports each reply through notify, which
 * posts a message to mHandler; the handler appends the parsed page to the matching list or shows a
 * toast. Swipe-delete sends a server delete for the row and drops it from the adapter. curselect
 * and curpage are shared by all callbacks and choose which request and list each action uses.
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
import com.sytanor.mtpatent.adapter.MarkmyJlAdapter;
import com.sytanor.mtpatent.adapter.MarkmyZwAdapter;
import com.sytanor.mtpatent.entity.JltjInfo;
import com.sytanor.mtpatent.entity.ZwtjInfo;
import com.sytanor.mtpatent.http.DataRequest;
import com.sytanor.mtpatent.http.IRequestListener;
import com.sytanor.mtpatent.json.MyMarkJlListHandler;
import com.sytanor.mtpatent.json.MyMarkZwListHandler;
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

public class MyMarkRecruitActivity extends FragmentActivity implements View.OnClickListener, IRequestListener, MarkmyJlAdapter.IonSlidingViewClickListener, MarkmyZwAdapter.IonSlidingViewClickListener, PullToRefreshBase.OnRefreshListener<RecyclerView> {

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
     * Holds "JLselected" or "ZWselected" and is set only by setJLSelected and setZWSelected. The
     * delete and refresh callbacks compare against it, and any other value makes them do nothing.
     */
    String curselect="";
    /**
     * These lists are owned here and given to the adapters in initViewData. Each successful page
     * is added to them, so they grow page by page until cleared.
     */
    private List<ZwtjInfo> zwtjInfoList = new ArrayList<ZwtjInfo>();
    private List<JltjInfo> jltjInfoList = new ArrayList<JltjInfo>();

    private MarkmyJlAdapter mJltjAdapter;
    private MarkmyZwAdapter mZwtjAdapter;

    /**
     * Tags given to DataRequest and compared in notify. Both deletes share DELETE_MARK_REQUEST, so
     * their replies take one path.
     */
    private static final String MARK_JL_REQUEST = "mark_jl_request";
    private static final String MARK_ZW_REQUEST = "mark_zw_request";
    private static final String DELETE_MARK_REQUEST = "delete_mark_request";

    /**
     * what codes for mHandler. REQUEST_SUCCESS carries JL pages, and REQUEST_FAIL carries delete
     * failures.
     */
    private static final int REQUEST_SUCCESS = 1;
    private static final int REQUEST_FAIL = 2;
    private static final int ZW_REQUEST_SUCCESS = 3;
    private static final int ZW_REQUEST_FAIL = 4;
    private static final int DELETE_MARK_SUCCESS = 5;
    private static final int JL_REQUEST_FAIL = 6;

    /**
     * One-based page number shared by both tabs. A tab switch or pull-down sets it to 1, each
     * pull-up adds one and a failed page takes it back; for example, opening and pulling up once
     * requests page 2.
     */
    private int curpage = 1;

    private String type;
    /**
     * Created with the activity on the main thread's looper, so every list change below runs on
     * that thread even if notify is called from another one.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REQUEST_SUCCESS:
                    MyMarkJlListHandler mJltjListHandler = (MyMarkJlListHandler) msg.obj;
                    // Adds to, rather than replaces, the list. Two pages of 10 rows each give 20
                    // rows.
                    jltjInfoList.addAll(mJltjListHandler.getJltjInfoList());
                    mJltjAdapter.notifyDataSetChanged();
                    break;
                case REQUEST_FAIL:
                    ToastUtil.show(MyMarkRecruitActivity.this, msg.obj.toString());
                    break;
                case ZW_REQUEST_SUCCESS:
                    MyMarkZwListHandler mZwtjListHandler = (MyMarkZwListHandler) msg.obj;
                    zwtjInfoList.addAll(mZwtjListHandler.getZwtjInfoList());
                    mZwtjAdapter.notifyDataSetChanged();
                    break;
                case JL_REQUEST_FAIL:
                case ZW_REQUEST_FAIL:
                    // The failed page was not loaded, so the next pull-up asks for it again.
                    curpage--;
                    ToastUtil.show(MyMarkRecruitActivity.this, msg.obj.toString());
                    break;

            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mymark_recruit_activity);
        // The views are found before initViewData, which wires them and triggers the first JL
        // load.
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
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerDecoration(this));
        // Both adapters are built before setJLSelected, because it notifies the ZW adapter and
        // installs the JL one.
        mJltjAdapter = new MarkmyJlAdapter(this, jltjInfoList);
        mZwtjAdapter = new MarkmyZwAdapter(this, zwtjInfoList);
        setJLSelected();
    }

    /**
     * 请求接口获取简历数据
     */
    private void loadData() {
        Map<String, String> valuePairs = new HashMap<String, String>();
        // Sends only the page and user id, with no filters.
        valuePairs.put("curpage", curpage + "");
        valuePairs.put("user_id", ConfigManager.instance().getUserID());
        DataRequest.instance().request(Urls.getQueryMarkJLUrl(), this, 0,
                MARK_JL_REQUEST, valuePairs, new MyMarkJlListHandler());
    }

    /**
     * 请求接口获取职位收藏列表
     */
    private void loadzwData() {
        Map<String, String> valuePairs = new HashMap<String, String>();
        valuePairs.put("curpage", curpage + "");
        valuePairs.put("user_id", ConfigManager.instance().getUserID());
        // Replies return to notify as MARK_ZW_REQUEST, with the MyMarkZwListHandler instance as
        // obj for mHandler to cast back.
        DataRequest.instance().request(Urls.getQueryMarkZWUrl(), this, 0,
                MARK_ZW_REQUEST, valuePairs, new MyMarkZwListHandler());
    }
    private void initEvent() {
        mIpJyLayout.setOnClickListener(this);
        mIpFwLayout.setOnClickListener(this);
        ivback.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mIpJyLayout) {
            // setJLSelected empties only the other list. Clearing this one lets a repeat tap
            // reload page 1 without duplicate rows.
            jltjInfoList.clear();
            setJLSelected();
        } else if (v == mIpFwLayout) {
            zwtjInfoList.clear();
            setZWSelected();
        }else if (v==ivback){
            this.finish();
        }
    }

    //我的简历的点击状态
    private void setJLSelected() {
        // Starts the tab from page 1: empties the ZW list, installs the JL adapter, updates
        // colours and the indicator, then requests.
        curpage=1;
        curselect="JLselected";
        zwtjInfoList.clear();
        // Keeps the hidden adapter in step with its now-empty list.
        mZwtjAdapter.notifyDataSetChanged();
        mRecyclerView.setAdapter(mJltjAdapter);
        mIpJyTv.setTextColor(ContextCompat.getColor(this, R.color.ip_text_selected));
        mIpFwTv.setTextColor(ContextCompat.getColor(this, R.color.ip_text_normal));
        mTabJyIv.setVisibility(View.VISIBLE);
        mTabFwIv.setVisibility(View.GONE);

        loadData();
    }

    //我的职位的的点击状态
    private void setZWSelected() {
        curpage=1;
        curselect="ZWselected";
        jltjInfoList.clear();
        mJltjAdapter.notifyDataSetChanged();
        mRecyclerView.setAdapter(mZwtjAdapter);
        mIpFwTv.setTextColor(ContextCompat.getColor(this, R.color.ip_text_selected));
        mIpJyTv.setTextColor(ContextCompat.getColor(this, R.color.ip_text_normal));
        mTabJyIv.setVisibility(View.GONE);
        mTabFwIv.setVisibility(View.VISIBLE);
        loadzwData();
    }

    /**
     * Builds a hidden tabcontent view from the icon and label at index. Indexes beyond 1 throw,
     * because the arrays have two entries.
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
     * Label and icon arrays read together by getView at the same index.
     */
    private String[] texts = {"我的简历", "我的职位"};

    private int[] imageButton = {R.drawable.ic_main_tab_paper, R.drawable.ic_main_tab_search};


    @Override
    public void notify(String action, String resultCode, String resultMsg, Object obj) {
        // Success means resultCode equals "1" exactly. A null or any other code sends resultMsg to
        // the matching failure branch.
        if (MARK_JL_REQUEST.equals(action)) {
            if ("1".equals(resultCode)) {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_SUCCESS, obj));
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(JL_REQUEST_FAIL, resultMsg));
            }
        }else if (MARK_ZW_REQUEST.equals(action)){
            if ("1".equals(resultCode)) {
                mHandler.sendMessage(mHandler.obtainMessage(ZW_REQUEST_SUCCESS, obj));
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(ZW_REQUEST_FAIL, resultMsg));
            }
        }else if (DELETE_MARK_REQUEST.equals(action)) {
            if ("1".equals(resultCode)) {
                mHandler.sendMessage(mHandler.obtainMessage(DELETE_MARK_SUCCESS, obj));
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, resultMsg));
            }
        }
    }

    @Override
    public void onItemClick(View view, int postion) {

    }

    @Override
    public void onDeleteBtnCilck(View view,int position) {
        // The delete request runs first because it looks up the row's id by position in the list.
        // The row is then dropped locally without waiting for the reply.
        if (curselect.equals("JLselected")) {
            delectJLmark(position);
            mJltjAdapter.removeData(position);
        } else if (curselect.equals("ZWselected")) {
            delectZWmark(position);
            mZwtjAdapter.removeData(position);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Page 1 is requested after the list is emptied, so the refreshed rows are not appended to
        // the old ones.
        curpage = 1;
        if (curselect.equals("JLselected")) {
            jltjInfoList.clear();
            mJltjAdapter.notifyDataSetChanged();
            loadData();
        } else if (curselect.equals("ZWselected")) {
            zwtjInfoList.clear();
            mZwtjAdapter.notifyDataSetChanged();
            loadzwData();
        }
        // The gesture is marked complete right after the request is sent. The data itself lands
        // later via mHandler.
        refreshView.onPullDownRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

        // The page is raised before the load builds its parameters. After a failed first page,
        // curpage is 0 here, so page 1 is requested again.
        curpage++;
        if (curselect.equals("JLselected")) {
            loadData();
        } else if (curselect.equals("ZWselected")) {
            loadzwData();
        }
        refreshView.onPullUpRefreshComplete();
    }
    public void delectJLmark(int position){
        Map<String, String> valuePairs = new HashMap<String, String>();
        // JL rows are deleted by getId, and the position must be in range for jltjInfoList.
        valuePairs.put("id",jltjInfoList.get(position).getId());
        DataRequest.instance().request(Urls.deleteMarkLUrl(), this, 0,
                DELETE_MARK_REQUEST, valuePairs, new MyMarkJlListHandler());
    }
    public void delectZWmark(int position){
        Map<String, String> valuePairs = new HashMap<String, String>();
        // ZW rows are deleted by getMarkId rather than getId, through the same delete endpoint and
        // tag.
        valuePairs.put("id",zwtjInfoList.get(position).getMarkId());
        DataRequest.instance().request(Urls.deleteMarkLUrl(), this, 0,
                DELETE_MARK_REQUEST, valuePairs, new MyMarkZwListHandler());
    }
}
