/*
 * Shows a paged list of ZwtjInfo items from the server in a pull-to-refresh RecyclerView, filtered
 * by industry, city, professional code and salary picked from four popup windows. loadData sends
 * the current page and the filters. notify hands the reply to mHandler, which appends the page to
 * zwtjInfoList and refreshes the adapter, or steps curpage back on failure. Choosing a filter or
 * pulling down resets to page 1 and clears the list before loading, while pulling up asks for the
 * next page. The list and curpage are state shared by all these paths.
 */
package com.sytanor.mtpatent.activity.recruit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.activity.BaseActivity;
import com.sytanor.mtpatent.activity.MTApplication;
import com.sytanor.mtpatent.adapter.recruit.ZwtjAdapter;
import com.sytanor.mtpatent.entity.IndustryInfo;
import com.sytanor.mtpatent.entity.ZwtjInfo;
import com.sytanor.mtpatent.http.DataRequest;
import com.sytanor.mtpatent.http.IRequestListener;
import com.sytanor.mtpatent.json.ZwtjListHandler;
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

public class ZwtjActivity extends BaseActivity implements View.OnClickListener,IRequestListener,
PullToRefreshBase.OnRefreshListener<RecyclerView>{
	//定义相关的全局变量
	private static final String ZWTJ_REQUEST="zwtj_request";
	// 接口请求成功标示位
	private static final int REQUEST_SUCCESS = 1;
	// 接口请求失败标示位
	private static final int REQUEST_FAIL = 2;
	
	private LinearLayout mIndustryLayout,mSalaryLayout;
	private TextView mIndustryTv,mPlaceTv,mMajorTv,mSalaryTv;
	private RelativeLayout mPlaceLayout,mMajorLayout;
	private ImageView mBackIv;
	
	private IndustryPopupWindow mIndustryPopupWindow;
	private PlacePopupWindow mPlacePopupWindow;
	private MajorPopupWindow mMajorPopupWindow;
	private SalaryPopupWindow mSalaryPopupWindow;
	
	/**
	 * Filter values sent with every load. Each stays null until its popup returns a choice, so the
	 * first load goes out with all four unset.
	 */
	private String cityId,likeindustryCode,professionalCode,likemoneyId;
	
	private PullToRefreshRecyclerView mPullToRefreshRecyclerView;
	private RecyclerView mRecyclerView;
	private ZwtjAdapter mZwtjAdapter;
	/**
	 * Backing list handed to ZwtjAdapter. It is changed in place and followed by
	 * notifyDataSetChanged rather than replaced.
	 */
	private List<ZwtjInfo> zwtjInfoList=new ArrayList<ZwtjInfo>();
	/**
	 * Page number of the last page requested, starting at 1. Pull-up moves it forward, refreshes
	 * and filter changes reset it, and a failed load moves it back.
	 */
	private int curpage=1;
	//相关基本操作
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mp_zwtj);
		this.initData();
		this.initView();
		this.initViewData();
		this.initEvent();
	}
	@Override
	protected void initData() {
	}
	@Override
	protected void initView() {
		mBackIv=(ImageView) this.findViewById(R.id.iv_back);
		mPullToRefreshRecyclerView = ((PullToRefreshRecyclerView) findViewById(R.id.pullToRefreshRecyclerView));
		// Pull-up loading is switched on here; pull-down refresh and the refresh listener are set
		// in initViewData.
		mPullToRefreshRecyclerView.setPullLoadEnabled(true);
		mRecyclerView = mPullToRefreshRecyclerView.getRefreshableView();
		
		mIndustryLayout=(LinearLayout) this.findViewById(R.id.ll_industry);
		mPlaceLayout=(RelativeLayout) this.findViewById(R.id.rl_place);
		mMajorLayout=(RelativeLayout) this.findViewById(R.id.rl_major);
		mSalaryLayout=(LinearLayout) this.findViewById(R.id.ll_salary);
		
		mIndustryTv=(TextView) this.findViewById(R.id.tv_industry);
		mPlaceTv=(TextView) this.findViewById(R.id.tv_place);
		mMajorTv=(TextView) this.findViewById(R.id.tv_major);
		mSalaryTv=(TextView) this.findViewById(R.id.tv_salary);
		
	}
	@Override
	protected void initViewData() {
		mPullToRefreshRecyclerView.setOnRefreshListener(this);
		mPullToRefreshRecyclerView.setPullRefreshEnabled(true);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false));
		mRecyclerView.addItemDecoration(new DividerDecoration(this));
		mZwtjAdapter=new ZwtjAdapter(zwtjInfoList,this);
		mRecyclerView.setAdapter(mZwtjAdapter);
		// The first page loads only after the adapter is attached, so the reply has a list and
		// adapter to fill.
		this.loadData();
	}
	private void loadData(){
		this.showProgressDialog();
		// Every key is sent even when its filter is still null, and curpage goes out as a decimal
		// string.
		Map<String, String> valuePairs = new HashMap<String, String>();
		valuePairs.put("curpage", ""+curpage);
		valuePairs.put("city", cityId);
		valuePairs.put("moneyid",likemoneyId);
		valuePairs.put("industrycode", likeindustryCode);
		valuePairs.put("professionalcode", professionalCode);
		DataRequest.instance().request(Urls.getQuerZWTJUrl(),this, 0,ZWTJ_REQUEST, valuePairs, new ZwtjListHandler());
	}
	@Override
	protected void initEvent() {
		mIndustryLayout.setOnClickListener(this);
		mPlaceLayout.setOnClickListener(this);
		mMajorLayout.setOnClickListener(this);
		mSalaryLayout.setOnClickListener(this);
		mBackIv.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		if (v==mBackIv){
			this.finish();
		}else if (v==mIndustryLayout){
			List<IndustryInfo> mIndustryInfoList=MTApplication.getInstance().getIndustryInfoList();
			if (mIndustryInfoList!=null){
			// Each popup is built on its first tap with a callback that stores the choice, resets
			// to page 1, clears the list and reloads; later taps reuse the same popup. Nothing
			// opens until the matching shared list in MTApplication has been loaded.
			if (mIndustryPopupWindow==null){
				mIndustryPopupWindow=new IndustryPopupWindow(this,mIndustryInfoList, "2", new PopCallBack() {
					@Override
					public void onClicked(Intent mIntent) {
						mIndustryTv.setText(mIntent.getStringExtra("catName"));
						likeindustryCode=mIntent.getStringExtra("catCode");
						//请求数据
						curpage = 1;
						zwtjInfoList.clear();
						mZwtjAdapter.notifyDataSetChanged();
						loadData();
					}
				});
				// All four popups drop down from the view with id line.
				mIndustryPopupWindow.showAsDropDown(this.findViewById(R.id.line));
			}else{
				mIndustryPopupWindow.showAsDropDown(this.findViewById(R.id.line));
			}
			}
		}else if (v==mPlaceLayout){
			if (MTApplication.getInstance().getProvinceInfoList()!=null){
			if (mPlacePopupWindow==null){
				mPlacePopupWindow=new PlacePopupWindow(this, new PopCallBack() {
					@Override
					public void onClicked(Intent mIntent) {
						mPlaceTv.setText(mIntent.getStringExtra("cityName"));
						cityId=mIntent.getStringExtra("cityId");
						//请求数据
						curpage = 1;
						zwtjInfoList.clear();
						mZwtjAdapter.notifyDataSetChanged();
						loadData();
					}
				});
				mPlacePopupWindow.showAsDropDown(this.findViewById(R.id.line));
			}else{
				mPlacePopupWindow.showAsDropDown(this.findViewById(R.id.line));
			}
			}
		}else if (v==mMajorLayout){
			if (MTApplication.getInstance().getMajorDetailList()!=null){
			if (mMajorPopupWindow==null){
				mMajorPopupWindow=new MajorPopupWindow(this, new PopCallBack() {
					@Override
					public void onClicked(Intent mIntent) {
						mMajorTv.setText(mIntent.getStringExtra("catName"));
						professionalCode=mIntent.getStringExtra("catCode");
						//请求数据
						curpage = 1;
						zwtjInfoList.clear();
						mZwtjAdapter.notifyDataSetChanged();
						loadData();
					}
				});
				mMajorPopupWindow.showAsDropDown(this.findViewById(R.id.line));
			}else{
				mMajorPopupWindow.showAsDropDown(this.findViewById(R.id.line));
			}
			}
		}else if(v==mSalaryLayout){
			if (MTApplication.getInstance().getSalaryInfoList()!=null){
			if (mSalaryPopupWindow==null){
				mSalaryPopupWindow=new SalaryPopupWindow(this, MTApplication.getInstance().getSalaryInfoList(), "2", new PopCallBack() {
					@Override
					public void onClicked(Intent mIntent) {
						mSalaryTv.setText(mIntent.getStringExtra("moneyName"));
						likemoneyId = mIntent.getStringExtra("moneyId");
						//请求数据
						curpage = 1;
						zwtjInfoList.clear();
						mZwtjAdapter.notifyDataSetChanged();
						loadData();
					}
				});
				mSalaryPopupWindow.showAsDropDown(this.findViewById(R.id.line));
			}else{
				mSalaryPopupWindow.showAsDropDown(this.findViewById(R.id.line));
			}
			}
		}
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
		curpage=1;
		zwtjInfoList.clear();
		mZwtjAdapter.notifyDataSetChanged();
		loadData();
		// Completion is signalled as soon as the request is sent rather than when data arrives, so
		// the pull header closes at once while the progress dialog covers the wait.
		refreshView.onPullDownRefreshComplete();
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
		// Example: with page 2 shown, pulling up sets curpage to 3 and requests page 3. If that
		// fails, mHandler sets it back to 2, so the next pull-up asks for page 3 again.
		curpage++;
		loadData();
		refreshView.onPullUpRefreshComplete();
	}
	@Override
	public void notify(String action, String resultCode, String resultMsg,
			Object obj) {
		this.hideProgressDialog();
		if (ZWTJ_REQUEST.equals(action)) {
			if ("1".equals(resultCode)) {
				mHandler.sendMessage(mHandler.obtainMessage(REQUEST_SUCCESS,obj));
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL,resultMsg));
			}
		}
	}
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REQUEST_SUCCESS://成功
				// On success msg.obj is the object notify received, cast to ZwtjListHandler. Its
				// items are appended, so a page-1 load fills the list that was cleared just
				// before.
				ZwtjListHandler mZwtjListHandler = (ZwtjListHandler) msg.obj;
				zwtjInfoList.addAll(mZwtjListHandler.getZwtjInfoList());
				mZwtjAdapter.notifyDataSetChanged();
				break;
			case REQUEST_FAIL://失败
				// Undoes the page increment so the failed page is requested again next time.
				curpage--;
				ToastUtil.show(ZwtjActivity.this, msg.obj.toString());
				break;
			}
		}
		
	};

}
