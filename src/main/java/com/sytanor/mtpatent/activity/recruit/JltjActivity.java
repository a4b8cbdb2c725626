/*
 * Shows a paged, filterable list of JltjInfo records loaded from the server. Four drop-down popups
 * set the industry, city, major and salary filters; each choice stores its value, resets to page
 * 1, clears the list and reloads. Pull-down reloads page 1 the same way, and pull-up asks for the
 * next page. Replies come back through notify, which posts them to mHandler: success appends the
 * page's items and refreshes the adapter, and failure steps curpage back and shows the message.
 * The filter fields and curpage are the state shared by loadData, the popups and the refresh
 * callbacks.
 */
package com.sytanor.mtpatent.activity.recruit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.activity.BaseActivity;
import com.sytanor.mtpatent.activity.MTApplication;
import com.sytanor.mtpatent.adapter.recruit.JltjAdapter;
import com.sytanor.mtpatent.entity.IndustryInfo;
import com.sytanor.mtpatent.entity.JltjInfo;
import com.sytanor.mtpatent.http.DataRequest;
import com.sytanor.mtpatent.http.IRequestListener;
import com.sytanor.mtpatent.json.JltjListHandler;
import com.sytanor.mtpatent.listener.PopCallBack;
import com.sytanor.mtpatent.utils.ToastUtil;
import com.sytanor.mtpatent.utils.Urls;
import com.sytanor.mtpatent.widget.DividerDecoration;
import com.sytanor.mtpatent.widget.IndustryPopupWindow;
import com.sytanor.mtpatent.widget.MajorPopupWindow;
import com.sytanor.mtpatent.widget.PlacePopupWindow;
import com.sytanor.mtpatent.widget.SalaryPopupWindow;
import com.sytanor.mtpatent.widget.list.refresh.PullToRefreshBase;
import com.sytanor.mtpatent.widget.list.refresh.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JltjActivity extends BaseActivity implements View.OnClickListener, IRequestListener, PullToRefreshBase.OnRefreshListener<RecyclerView>{

    /**
     * Action tag matched in notify, so only list replies reach the handler.
     */
    private static final String JLTJ_REQUEST = "jltj_request";

    private static final int REQUEST_SUCCESS = 1;
    private static final int REQUEST_FAIL = 2;

    private LinearLayout mIndustryLayout;
    private RelativeLayout mPlaceLayout;
    private RelativeLayout mMajorLayout;
    private LinearLayout mSalaryLayout;
    private TextView mIndustryTv;
    private TextView mPlaceTv;
    private TextView mMajorTv;
    private TextView mSalaryTv;

    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private JltjAdapter mJltjAdapter;
    private List<JltjInfo> jltjInfoList = new ArrayList<JltjInfo>();

    private PlacePopupWindow mPlacePopupWindow;
    private IndustryPopupWindow mIndustryPopupWindow;
    private MajorPopupWindow mMajorPopupWindow;
    private SalaryPopupWindow mSalaryPopupWindow;

    /**
     * Filter values sent with every request; each one stays null until its popup returns a choice.
     */
    private String cityId;
    private String likemoneyId;
    private String likeindustryCode;
    private String professionalCode;
    /**
     * 1-based page to request next. The refresh callbacks, the filter callbacks and the handler's
     * failure branch all change it.
     */
    private int curpage = 1;

    /**
     * Runs on the main thread, where the activity creates this Handler. Items are appended, so
     * jltjInfoList must be cleared before a page-1 load for the new results to replace the old
     * ones.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            switch (msg.what){
                case REQUEST_SUCCESS:
                    // The object forwarded from notify is cast to JltjListHandler, the handler
                    // type that loadData gives to the request.
                    JltjListHandler mJltjListHandler = (JltjListHandler) msg.obj;
                    jltjInfoList.addAll(mJltjListHandler.getJltjInfoList());
                    mJltjAdapter.notifyDataSetChanged();
                    break;
                case REQUEST_FAIL:
                    // Undoes the advance made before a pull-up request: with pages 1 to 3 shown, a
                    // failed page 4 leaves curpage at 3. A failed page-1 load drops it to 0, so
                    // the next pull-up asks for page 1.
                    curpage--;
                    ToastUtil.show(JltjActivity.this, msg.obj.toString());
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mp_jltj);

        // initData is empty, so running it before initView does not touch any view.
        initData();

        initView();

        initViewData();

        initEvent();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.pullToRefreshRecyclerView);
        // Turns on pull-up loading; pull-down is turned on in initViewData together with the
        // listener.
        mPullToRefreshRecyclerView.setPullLoadEnabled(true);
        mRecyclerView = mPullToRefreshRecyclerView.getRefreshableView();

        mIndustryLayout = (LinearLayout) findViewById(R.id.ll_industry);
        mPlaceLayout = (RelativeLayout) findViewById(R.id.rl_place);
        mMajorLayout = (RelativeLayout) findViewById(R.id.rl_major);
        mSalaryLayout = (LinearLayout) findViewById(R.id.ll_salary);

        mIndustryTv = (TextView) findViewById(R.id.tv_industry);
        mPlaceTv = (TextView) findViewById(R.id.tv_place);
        mMajorTv = (TextView) findViewById(R.id.tv_major);
        mSalaryTv = (TextView) findViewById(R.id.tv_salary);
    }

    @Override
    protected void initViewData() {

        mPullToRefreshRecyclerView.setOnRefreshListener(this);
        mPullToRefreshRecyclerView.setPullRefreshEnabled(true);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerDecoration(this));

        mJltjAdapter = new JltjAdapter(jltjInfoList, this);
        mRecyclerView.setAdapter(mJltjAdapter);

        // The first page loads with all four filters null.
        loadData();
    }

    /**
     * Sends one page request with the current curpage and filters; the progress dialog shown here
     * is hidden in notify.
     */
    private void loadData(){

        showProgressDialog();

        Map<String, String> valuePairs = new HashMap<String, String>();
        valuePairs.put("curpage", "" + curpage);
        valuePairs.put("city", cityId);
        valuePairs.put("likemoneyid", likemoneyId);
        valuePairs.put("likeindustrycode", likeindustryCode);
        valuePairs.put("professionalcode", professionalCode);

        DataRequest.instance().request(Urls.getQueryJLTJUrl(), this, 0,
                JLTJ_REQUEST, valuePairs, new JltjListHandler());
    }

    @Override
    protected void initEvent() {
        mIndustryLayout.setOnClickListener(this);
        mPlaceLayout.setOnClickListener(this);
        mMajorLayout.setOnClickListener(this);
        mSalaryLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mIndustryLayout){
            // The industry popup is offered only once the application-wide industry list exists;
            // until then the tap does nothing.
            List<IndustryInfo> mIndustryInfoList = MTApplication.getInstance().getIndustryInfoList();
            if (mIndustryInfoList != null){
                // Each popup is built on its first tap and then reused, so its callback keeps
                // writing to this activity's filter fields.
                if (mIndustryPopupWindow == null){
                    mIndustryPopupWindow = new IndustryPopupWindow(this, mIndustryInfoList, "2", new PopCallBack() {
                        @Override
                        public void onClicked(Intent mIntent) {
                            mIndustryTv.setText(mIntent.getStringExtra("catName"));
                            // A new industry resets paging: the code changes, curpage returns to
                            // 1, and the list is cleared before the reload, so the handler's
                            // append shows only the filtered results.
                            likeindustryCode = mIntent.getStringExtra("catCode");
                            curpage = 1;
                            jltjInfoList.clear();
                            mJltjAdapter.notifyDataSetChanged();
                            loadData();
                        }
                    });
                    mIndustryPopupWindow.showAsDropDown(findViewById(R.id.line));
                }else {
                    mIndustryPopupWindow.showAsDropDown(findViewById(R.id.line));
                }
            }
        }else if (v == mPlaceLayout){
            // The place popup is given no list here, but it is shown only once the province list
            // has been loaded.
            if (MTApplication.getInstance().getProvinceInfoList() != null){
                if (mPlacePopupWindow == null){
                    mPlacePopupWindow = new PlacePopupWindow(this, new PopCallBack() {
                        @Override
                        public void onClicked(Intent mIntent) {
                            mPlaceTv.setText(mIntent.getStringExtra("cityName"));
                            cityId = mIntent.getStringExtra("cityId");
                            curpage = 1;
                            jltjInfoList.clear();
                            mJltjAdapter.notifyDataSetChanged();
                            loadData();
                        }
                    });
                    mPlacePopupWindow.showAsDropDown(findViewById(R.id.line));
                }else {
                    mPlacePopupWindow.showAsDropDown(findViewById(R.id.line));
                }
            }
        }else if (v == mMajorLayout){
            // Majors use the same gate: no popup appears until the major list exists.
            if (MTApplication.getInstance().getMajorDetailList() != null){
                if (mMajorPopupWindow == null){
                    mMajorPopupWindow = new MajorPopupWindow(this, new PopCallBack() {
                        @Override
                        public void onClicked(Intent mIntent) {
                            mMajorTv.setText(mIntent.getStringExtra("catName"));
                            professionalCode = mIntent.getStringExtra("catCode");
                            curpage = 1;
                            jltjInfoList.clear();
                            mJltjAdapter.notifyDataSetChanged();
                            loadData();
                        }
                    });
                    mMajorPopupWindow.showAsDropDown(findViewById(R.id.line));
                }else {
                    mMajorPopupWindow.showAsDropDown(findViewById(R.id.line));
                }
            }
        }else if (v == mSalaryLayout){
            if (MTApplication.getInstance().getSalaryInfoList() != null){
                if (mSalaryPopupWindow == null){
                    // The salary list is both the gate above and the data handed to the popup.
                    mSalaryPopupWindow = new SalaryPopupWindow(this, MTApplication.getInstance().getSalaryInfoList(),
                            "2", new PopCallBack() {
                        @Override
                        public void onClicked(Intent mIntent) {
                            mSalaryTv.setText(mIntent.getStringExtra("moneyName"));
                            likemoneyId = mIntent.getStringExtra("moneyId");
                            curpage = 1;
                            jltjInfoList.clear();
                            mJltjAdapter.notifyDataSetChanged();
                            loadData();
                        }
                    });
                    mSalaryPopupWindow.showAsDropDown(findViewById(R.id.line));
                }else {
                    mSalaryPopupWindow.showAsDropDown(findViewById(R.id.line));
                }
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Pull-down drops all loaded pages and starts again from page 1 with the current filters.
        curpage = 1;
        jltjInfoList.clear();
        mJltjAdapter.notifyDataSetChanged();
        loadData();
        // The refresh indicator is closed right after the request starts, not when the reply
        // arrives.
        refreshView.onPullDownRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // curpage advances before the request and is stepped back when it fails, so the next pull
        // asks for the same page again.
        curpage++;
        loadData();
        refreshView.onPullUpRefreshComplete();
    }

    @Override
    public void notify(String action, String resultCode, String resultMsg, Object obj) {
        hideProgressDialog();
        if (JLTJ_REQUEST.equals(action)){
            // A result code of "1" passes the parsed handler on. Any other code passes resultMsg
            // for the toast, and the failure branch also steps curpage back.
            if ("1".equals(resultCode)){
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_SUCCESS, obj));
            }else {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, resultMsg));
            }
        }
    }

}
