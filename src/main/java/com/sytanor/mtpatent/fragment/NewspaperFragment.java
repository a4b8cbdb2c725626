/*
 * Shows a news screen with a looping ad banner, four category tabs, a search box and a
 * pull-to-refresh list that pages through the selected category. Inflation and setup run only when
 * the cached root view is first built; later passes only refresh the unread badge. Requests go out
 * through DataRequest with an action tag. Their answers come back in notify and are posted to
 * mHandler, which appends a list page, builds the banner or shows the error. curView and curpage
 * hold the category and page the next request sends, and mNewsInfoList is the list the adapter is
 * given, cleared before any first-page load.
 */
package com.sytanor.mtpatent.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.activity.LoginActivity;
import com.sytanor.mtpatent.activity.MTApplication;
import com.sytanor.mtpatent.activity.WebViewActivity;
import com.sytanor.mtpatent.activity.news.NewsSearchActivity;
import com.sytanor.mtpatent.activity.recruit.MemberActivity;
import com.sytanor.mtpatent.adapter.MainNewsAdapter;
import com.sytanor.mtpatent.entity.NewsAdInfo;
import com.sytanor.mtpatent.entity.NewsInfo;
import com.sytanor.mtpatent.http.DataRequest;
import com.sytanor.mtpatent.http.IRequestListener;
import com.sytanor.mtpatent.json.GetNewsListHandler;
import com.sytanor.mtpatent.json.NewsAdListHandler;
import com.sytanor.mtpatent.utils.StringUtils;
import com.sytanor.mtpatent.utils.ToastUtil;
import com.sytanor.mtpatent.utils.Urls;
import com.sytanor.mtpatent.widget.CustomProgressDialog;
import com.sytanor.mtpatent.widget.DividerDecoration;
import com.sytanor.mtpatent.widget.NoScorllListView;
import com.sytanor.mtpatent.widget.banner.ADInfo;
import com.sytanor.mtpatent.widget.banner.CycleViewPager;
import com.sytanor.mtpatent.widget.banner.ViewFactory;
import com.sytanor.mtpatent.widget.list.refresh.PullToRefreshBase;
import com.sytanor.mtpatent.widget.list.refresh.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资讯
 */
public class NewspaperFragment extends BaseFragment implements IRequestListener, View.OnClickListener, PullToRefreshBase.OnRefreshListener<RecyclerView> {

	private PullToRefreshRecyclerView mPullToRefreshRecyclerView;
	private RecyclerView mRecyclerView;
	private MainNewsAdapter mNewsAdapter;
	private ImageView mUserCenterIv;
	

	/**
	 * Category code sent as cat_code. It starts at the same code setNewsSelected loads, and
	 * loadRefreshData overwrites it on every call.
	 */
	String curView = "000002"; //当前视图
	// 加载界面
	private CustomProgressDialog mProgressDialog = null;
	/**
	 * Page sent with the next list request. 1 means a fresh list, each pull-up adds one, and every
	 * tab switch or pull-down sets it back to 1.
	 */
	private int curpage = 1; //列表当前页号
	private List<NewsInfo> mNewsInfoList = new ArrayList<NewsInfo>();
	/**
	 * The parsers of the requests whose answers are still wanted. A restart at page 1 drops the
	 * ones asked before it, so their late answers are not appended to the new list.
	 */
	private List<GetNewsListHandler> mLoadingList = new ArrayList<GetNewsListHandler>();
	private NoScorllListView mNewListView;
	
	private View rootView;
	/**
	 * Action tags handed to DataRequest and compared in notify to tell the two kinds of answer
	 * apart.
	 */
	private final static String GET_NEWS_LIST = "get_news_list";
	private final static String GET_AD_LIST = "get_ad_list";

	/**
	 * Message codes for mHandler; a failed ad load also uses REQUEST_FAIL.
	 */
	private final static int REQUEST_SUCCESS = 1;
	private final static int REQUEST_FAIL = 2;
	private final static int GET_ADLIST_SUCCESS = 3;


	private EditText mContentEt; //搜索框
	private ImageView mSearchIv;
	private Button btnitemcount;
	private RelativeLayout rlpic;
	private SharedPreferences spinfo;

	
	/**
	 * Reuses an open dialog, otherwise builds a new one, because hideProgressDialog drops the
	 * reference after dismissing it. Title and message are set again on every show.
	 */
	protected void showProgressDialog(String title, String msg) {
		if (mProgressDialog == null) {
			mProgressDialog = CustomProgressDialog.createDialog(getActivity());
		}
		mProgressDialog.setTitle(title);
		mProgressDialog.setMessage(msg);
		mProgressDialog.show();
	}

	/**
	 * Clearing the field turns a second call into a no-op and makes the next show build a fresh
	 * dialog.
	 */
	protected void hideProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
	private TextView tv_news_news; //顶部
	private TextView tv_news_zc;
	private TextView tv_news_case;
	private TextView tv_news_project;
	private ImageView iv_arrow_news;
	private ImageView iv_arrow_zc;
	private ImageView iv_arrow_case;
	private ImageView iv_arrow_project;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is kept across view re-creations, so inflation and the init calls run once
		// per fragment instance. The order matters because initViewData uses views that initView
		// looks up.
		if(rootView==null) {
			rootView = inflater.inflate(R.layout.fragment_news_paper, null);
			initView();
			initViewData();
			initData();
			initEvent();
		}
		// A reused view may still sit in the container from the previous pass, and a view cannot
		// be added to a second parent, so it is detached before being returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		// Runs on every pass so the badge follows the stored read flag each time the view is
		// handed out again.
		checkread();
		return rootView;
	}
	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
		// btnitemcount and spinfo must both be set before checkread, which reads them.
		btnitemcount = (Button) rootView.findViewById(R.id.btnitemcount);
		spinfo = getActivity().getSharedPreferences("readinfo", Context.MODE_PRIVATE);
		checkread();
		tv_news_news = (TextView) rootView.findViewById(R.id.tv_news_news);
		tv_news_zc = (TextView) rootView.findViewById(R.id.tv_news_zc);
		tv_news_case = (TextView) rootView.findViewById(R.id.tv_news_case);
		tv_news_project = (TextView) rootView.findViewById(R.id.tv_news_project);
		mSearchIv = (ImageView)rootView.findViewById(R.id.iv_search);
		mContentEt = (EditText)rootView.findViewById(R.id.et_content);
		mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) rootView
				.findViewById(R.id.pullToRefreshRecyclerView);
		mRecyclerView = mPullToRefreshRecyclerView.getRefreshableView();
		mUserCenterIv = (ImageView)rootView.findViewById(R.id.iv_userCenter);
		rlpic = (RelativeLayout) rootView.findViewById(R.id.rlpic);
		iv_arrow_news = (ImageView) rootView.findViewById(R.id.iv_arrow_news);
		iv_arrow_zc = (ImageView) rootView.findViewById(R.id.iv_arrow_zc);
		iv_arrow_case = (ImageView) rootView.findViewById(R.id.iv_arrow_case);
		iv_arrow_project = (ImageView) rootView.findViewById(R.id.iv_arrow_project);
		
	}
	/**
	 * The badge is shown only when the "haveread" entry in the "readinfo" preferences equals "未读".
	 * A missing entry, or any exception while reading it, leaves the flag empty and hides the
	 * badge.
	 */
	public void checkread()
	{
		String readflag = "";
		try {
			readflag = spinfo.getString("haveread", "").toString();
		} catch (Exception e) {
			
		}
		if(readflag.equals("未读"))
		{
			btnitemcount.setVisibility(View.VISIBLE);
		}
		else {
			btnitemcount.setVisibility(View.GONE);
		}
	}
	@Override
	protected void initViewData() {
		// The adapter is given mNewsInfoList itself. Later code edits that list and calls
		// notifyDataSetChanged instead of handing over a new list. Setup ends by loading the ads,
		// then page 1 of curView.
		mNewsAdapter = new MainNewsAdapter(getActivity(), mNewsInfoList);
		// 设置布局管理器
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
				LinearLayoutManager.VERTICAL, false));
		// 添加分割线
		mRecyclerView.addItemDecoration(new DividerDecoration(getActivity()));
		// 设置Adapter
		mRecyclerView.setAdapter(mNewsAdapter);
		// 设置上拉下拉监听
		mPullToRefreshRecyclerView.setOnRefreshListener(this);
		// 设置可下拉
		mPullToRefreshRecyclerView.setPullRefreshEnabled(true);
		// 设置可上拉
		mPullToRefreshRecyclerView.setPullLoadEnabled(true);
		
		//加载广告
		loadData();
		//加载新闻
		loadRefreshData(curView);
	}
	
	/***
	 * 刷新数据
	 * 
	 * @param catcode 分类编码
	 */
	private void loadRefreshData(String catcode) {
	
		// Sends whatever curpage holds at this moment, so callers set the page first. Results are
		// appended to the list, so a first-page load needs the list cleared beforehand; the
		// adapter is told of that clear here, and answers to loads sent before it are dropped.
		this.curView = catcode;
		if (curpage == 1) {
			mLoadingList.clear();
			mNewsAdapter.notifyDataSetChanged();
		}
		// A new parser per request. Its identity is what mLoadingList and the handler compare, so
		// sharing one parser between requests would let stale answers through.
		GetNewsListHandler handler = new GetNewsListHandler();
		mLoadingList.add(handler);
		// The dialog stays up until mHandler gets a current list answer or any failure. A dropped
		// stale answer leaves closing it to the newer request.
		showProgressDialog("我的麦田", "");
		// 刷新动态列表
		Map<String, String> valuePairs = new HashMap<String, String>();
		// Example: switching to the case tab and then pulling up twice sends cat_code "000003"
		// with curpage "3".
		valuePairs.put("cat_code", curView);
		valuePairs.put("curpage", curpage + "");
		DataRequest.instance().request(Urls.getNewListUrl(), this,
				0, GET_NEWS_LIST, valuePairs,
				handler);
		
	}
	/**
	 * Requests the banner ads with no parameters; the answer reaches initBanner through
	 * GET_ADLIST_SUCCESS.
	 */
	private void loadData() {
		Map<String, String> valuePairs = new HashMap<String, String>();
		DataRequest.instance().request(Urls.getAdListUrl(), this, 0, GET_AD_LIST, valuePairs, new NewsAdListHandler());

	}
	private CycleViewPager cycleViewPager;
	private List<ImageView> views = new ArrayList<ImageView>();
	private List<ADInfo> infos = new ArrayList<ADInfo>();

	/**
	 * Turns the ad list into ADInfo entries and hands them, with their image views, to the
	 * CycleViewPager fragment found in the activity's fragment manager. An empty ad list leaves
	 * the pager unconfigured.
	 */
	private void initBanner(List<NewsAdInfo> mAdInfoList){
		cycleViewPager = (CycleViewPager) getActivity().getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
		infos.clear();
		for(int i=0;i<mAdInfoList.size();i++){
				NewsAdInfo mNewsAdInfo = mAdInfoList.get(i);
				ADInfo mADInfo = new ADInfo();
				mADInfo.setContent(mNewsAdInfo.getAdName());
				mADInfo.setUrl(StringUtils.getPicUrl(mNewsAdInfo.getFacepic1()));
				mADInfo.setNetUrl(mNewsAdInfo.getUrl());
				infos.add(mADInfo);
			}
			// Example: for ads A, B and C, the views added are C, A, B, C, A. That is five views
			// for three entries, with each end padded by a copy of the opposite end for looping.
			if(!infos.isEmpty()){
			//将最后一个ImageView添加进来
			views.add(ViewFactory.getImageView(getActivity(), infos.get(infos.size() - 1).getUrl()));
			for (int i = 0; i < infos.size(); i++) {
				views.add(ViewFactory.getImageView(getActivity(), infos.get(i).getUrl()));
			}
			//将第一个ImageView添加进来
			views.add(ViewFactory.getImageView(getActivity(), infos.get(0).getUrl()));
			//在加载数据前设置是否循环
			cycleViewPager.setCycle(true);
			cycleViewPager.setData(views, infos, mAdCycleViewListener);
			//设置轮播
			cycleViewPager.setWheel(true);
			//设置轮播间隔时间
			cycleViewPager.setTime(5000);
			//设置圆点指示图标组居中显示
			cycleViewPager.setIndicatorCenter();
		}
	}
	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener
	= new CycleViewPager.ImageCycleViewListener() {
		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
			if (cycleViewPager.isCycle()) {
				// The reported position counts the leading copy of the last ad, so subtracting 1
				// gives the index into infos. With A, B, C, position 1 opens A. Taps while not
				// cycling do nothing.
				position = position - 1;
				Intent mIntent = new Intent(getActivity(),WebViewActivity.class);
				mIntent.putExtra("url", "http://"+ infos.get(position).getNetUrl());
				mIntent.putExtra("title", infos.get(position).getContent());
				startActivity(mIntent);
			}
		}
	};
	

	@Override
	protected void initEvent() {
	//监听
		mSearchIv.setOnClickListener(this);
		tv_news_project.setOnClickListener(this);
		tv_news_news.setOnClickListener(this);
		tv_news_case.setOnClickListener(this);
		tv_news_zc.setOnClickListener(this);
		mUserCenterIv.setOnClickListener(this);
	}
	
	/**
	 * Receives every request answer; resultCode "1" means success. Work is posted to mHandler
	 * rather than done here, so the list, adapter, dialog and banner are changed on the handler's
	 * thread.
	 */
	@Override
	public void notify(String action, String resultCode, String resultMsg,
			Object obj) {
		// 处理返回结果
		if (GET_NEWS_LIST.equals(action)) { 
		// 获取动态列表
			if ("1".equals(resultCode)) {
				mHandler.sendMessage(mHandler.obtainMessage(REQUEST_SUCCESS,obj));
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL,
						resultMsg));
			}
		} else if (GET_AD_LIST.equals(action)) { //获取广告列表
			if ("1".equals(resultCode)) {
				mHandler.sendMessage(mHandler.obtainMessage(GET_ADLIST_SUCCESS,obj));
			} else {
				// A failed ad load is reported like a failed list load: a toast with the message,
				// and the dialog hidden.
				mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL,
						resultMsg));
			}
		} 
	}
	
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The screen was left before the answer came.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case REQUEST_SUCCESS: // 新闻列表
				GetNewsListHandler mGetNewsListHandler = (GetNewsListHandler) msg.obj;
				// Answers whose parser was dropped by a later page-1 restart are ignored, and so
				// is their dialog, which the newer request will close.
				if (!mLoadingList.remove(mGetNewsListHandler)) {
					break;
				}
				mNewsInfoList.addAll(mGetNewsListHandler.getNewsInfoList());
				mNewsAdapter.notifyDataSetChanged();
				hideProgressDialog();
				break;
			case REQUEST_FAIL:
				ToastUtil.show(getActivity(), msg.obj.toString());
				hideProgressDialog();
				break;
			case GET_ADLIST_SUCCESS: //广告列表
				NewsAdListHandler mNewsAdListHandler= (NewsAdListHandler) msg.obj;
				initBanner(mNewsAdListHandler.getNewsAdInfoList());
			break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		if(v==mSearchIv){ //搜索
			
			String title = mContentEt.getText().toString();
			// Empty input only shows a hint. Otherwise the text goes to NewsSearchActivity as the
			// "title" extra.
			if(StringUtils.stringIsEmpty(title)){
				ToastUtil.show(getActivity(), "请输入查询的内容");
			}else{
				startActivity(new Intent(getActivity(),NewsSearchActivity.class)
				.putExtra("title", title));
			}
			
		}else if(v==mUserCenterIv)
		{
			// Logged-in users go to the member screen and the badge is hidden at once. Others are
			// sent to login, and the badge stays.
			if (MTApplication.getInstance().isLogin()) {
				getActivity().startActivity(new Intent(getActivity(), MemberActivity.class));
				btnitemcount.setVisibility(View.GONE);
			} else {
				getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
			}
		}
		else if(v==tv_news_news)
		{
			// Each tab clears the list first, then its setter resets the page and starts page 1,
			// which notifies the adapter of the clear.
			mNewsInfoList.clear();
			setNewsSelected();
		}
		else if(v==tv_news_zc)
		{
			mNewsInfoList.clear();
			setZcSelected();
		}
		else if(v==tv_news_case)
		{
			mNewsInfoList.clear();
			setCaseSelected();
		}
		else if(v==tv_news_project)
		{
			mNewsInfoList.clear();
			setProjectSelected();
		}
		
	}
	
	
	
	
	
	/*******************上拉下刷新******************************/
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
		// Pull-down shows the banner area again, restarts the current category at page 1 and drops
		// any loads still pending.
		rlpic.setVisibility(View.VISIBLE);
		this.curpage = 1;
		mNewsInfoList.clear();
		loadRefreshData(curView);
		// The pull indicator is closed immediately rather than when the answer arrives; the
		// progress dialog covers the wait.
		refreshView.onPullDownRefreshComplete();
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
		rlpic.setVisibility(View.GONE);
		// Example: with pages 1 and 2 shown, a pull-up requests page 3 and appends its items after
		// the existing ones; the banner area is hidden meanwhile.
		curpage = curpage + 1;
		loadRefreshData(curView);
		refreshView.onPullUpRefreshComplete();
		
	}





	/**
	 * Each tab setter colours its own text white and shows its arrow. It greys the other tabs and
	 * hides their arrows with INVISIBLE, which keeps their space in the row. The codes are 000002
	 * here, then 000001, 000003 and 000004 in the next three setters.
	 */
	private void setNewsSelected() {
		tv_news_news.setTextColor(Color.parseColor("#ffffff"));
		tv_news_zc.setTextColor(ContextCompat.getColor(getActivity(), R.color.ip_text_normal));
		tv_news_case.setTextColor(ContextCompat.getColor(getActivity(), R.color.ip_text_normal));
		tv_news_project.setTextColor(ContextCompat.getColor(getActivity(), R.color.ip_text_normal));
		// curpage must be reset before loadRefreshData, which sends the current value and drops
		// pending loads only when it is 1.
		curpage = 1; // 重置
		loadRefreshData("000002");
		iv_arrow_news.setVisibility(View.VISIBLE);
		iv_arrow_zc.setVisibility(View.INVISIBLE);
		iv_arrow_case.setVisibility(View.INVISIBLE);
		iv_arrow_project.setVisibility(View.INVISIBLE);
	}
	private void setZcSelected() {
		tv_news_news.setTextColor(ContextCompat.getColor(getActivity(), R.color.ip_text_normal));
		tv_news_zc.setTextColor(Color.parseColor("#ffffff"));
		tv_news_case.setTextColor(ContextCompat.getColor(getActivity(), R.color.ip_text_normal));
		tv_news_project.setTextColor(ContextCompat.getColor(getActivity(), R.color.ip_text_normal));
		curpage = 1; // 重置
		loadRefreshData("000001");
		iv_arrow_news.setVisibility(View.INVISIBLE);
		iv_arrow_zc.setVisibility(View.VISIBLE);
		iv_arrow_case.setVisibility(View.INVISIBLE);
		iv_arrow_project.setVisibility(View.INVISIBLE);
	}
	private void setCaseSelected() {
		tv_news_news.setTextColor(ContextCompat.getColor(getActivity(), R.color.ip_text_normal));
		tv_news_zc.setTextColor(ContextCompat.getColor(getActivity(), R.color.ip_text_normal));
		tv_news_case.setTextColor(Color.parseColor("#ffffff"));
		tv_news_project.setTextColor(ContextCompat.getColor(getActivity(), R.color.ip_text_normal));
		curpage = 1; // 重置
		loadRefreshData("000003");
		iv_arrow_news.setVisibility(View.INVISIBLE);
		iv_arrow_zc.setVisibility(View.INVISIBLE);
		iv_arrow_case.setVisibility(View.VISIBLE);
		iv_arrow_project.setVisibility(View.INVISIBLE);
	}
	private void setProjectSelected() {
		tv_news_news.setTextColor(ContextCompat.getColor(getActivity(), R.color.ip_text_normal));
		tv_news_zc.setTextColor(ContextCompat.getColor(getActivity(), R.color.ip_text_normal));
		tv_news_case.setTextColor(ContextCompat.getColor(getActivity(), R.color.ip_text_normal));
		tv_news_project.setTextColor(Color.parseColor("#ffffff"));
		curpage = 1; // 重置
		loadRefreshData("000004");
		iv_arrow_news.setVisibility(View.INVISIBLE);
		iv_arrow_zc.setVisibility(View.INVISIBLE);
		iv_arrow_case.setVisibility(View.INVISIBLE);
		iv_arrow_project.setVisibility(View.VISIBLE);
	}

}
