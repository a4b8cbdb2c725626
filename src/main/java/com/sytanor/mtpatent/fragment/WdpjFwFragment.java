/*
 * Runs a paged pull-to-refresh list with two tab buttons. The selected tab sets pjstate, which
 * picks both the pjstate parameter and the endpoint used by loadData. Tab clicks, resume and
 * pull-down all empty the list and restart at page 1, while pull-up asks for the next page of the
 * same tab. Each request gets its own parser, recorded in mLoadingList. notify posts the answer to
 * mHandler, which appends a still-recorded page and rewrites both tab labels with the counts it
 * carries, or shows the server message on failure.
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
import android.widget.Button;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.adapter.service.WdpjFwAdapter;
import com.sytanor.mtpatent.entity.ProInfo;
import com.sytanor.mtpatent.http.DataRequest;
import com.sytanor.mtpatent.http.IRequestListener;
import com.sytanor.mtpatent.json.WdpjListHandler;
import com.sytanor.mtpatent.utils.ConfigManager;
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
 * 我的评价-服务
 *
 * Lists the user's evaluations of services under two tabs, not yet evaluated and evaluated,
 * each paged and reloaded from page 1.
 */
public class WdpjFwFragment extends BaseFragment implements View.OnClickListener,
		IRequestListener, PullToRefreshBase.OnRefreshListener<RecyclerView> {
	private View rootView;
	/**
	 * Tab buttons; their selected state and labels are set in code, and both are routed to
	 * onClick.
	 */
	private Button mWpjBtn,mYpjBtn;
	private PullToRefreshRecyclerView mPullToRefreshRecyclerView;
	private RecyclerView mRecyclerView;
	private List<ProInfo> mProInfoList = new ArrayList<ProInfo>();
	private WdpjFwAdapter mWdpjFwAdapter;
	private int curpage = 1;// 当前页码数
	private String pjstate = "0";// 0表示未评价，1表示已评价
	/**
	 * The parsers of the requests whose answers are still wanted. A restart at page 1 drops the
	 * ones asked before it, so their late answers are not appended to the new list.
	 */
	private List<WdpjListHandler> mLoadingList = new ArrayList<WdpjListHandler>();

	/**
	 * Action tag sent with every request; notify ignores answers that carry any other action.
	 */
	private final static String IPJY_REQUEST = "ipjy_request";
	// 请求结果
	private static final int REQUEST_SUCCESS = 1;
	private static final int REQUEST_FAIL = 2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and set up only once and then kept, so listeners and decorations
		// are not added again when the view is recreated.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_wdpj_fw, null);
			initView();
			initViewData();
			initData();
			initEvent();

		}
		// A kept view can still be attached to its old container, and a view may have only one
		// parent, so it is detached before being returned.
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
		mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) rootView
				.findViewById(R.id.pullToRefreshRecyclerView);
		mPullToRefreshRecyclerView.setPullLoadEnabled(true);
		mRecyclerView = mPullToRefreshRecyclerView.getRefreshableView();
		mWpjBtn = (Button) rootView.findViewById(R.id.btn_wpj);
		mYpjBtn = (Button) rootView.findViewById(R.id.btn_ypj);
	}
	
	/**
	 * Maps tab index 0 or 1 to pjstate "0" or "1" and marks just that button selected; any other
	 * index changes nothing. It does not reload, so callers reset the page and call loadData
	 * themselves.
	 */
	private void setSelected(int p){
		switch (p) {
		case 0:
			pjstate = "0";
			mWpjBtn.setSelected(true);
			mYpjBtn.setSelected(false);
			break;
		case 1:
			pjstate = "1";
			mWpjBtn.setSelected(false);
			mYpjBtn.setSelected(true);
			break;
		default:
			break;
		}
	}

	@Override
	protected void initViewData() {
		// Tab 0 is selected before any request, so the first load, made from onResume, asks for
		// the not yet evaluated items.
		setSelected(0);
		
		mPullToRefreshRecyclerView.setOnRefreshListener(this);
		mPullToRefreshRecyclerView.setPullRefreshEnabled(true);

		mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view,
					RecyclerView parent, RecyclerView.State state) {
				// Pads every item by 5 pixels left and right and 9 pixels top and bottom, so two
				// neighbouring items sit 18 pixels apart.
				outRect.set(5, 9, 5, 9);
			}
		});
		EmptyDecoration emptyDecoration = new EmptyDecoration(getActivity(), "");
		mRecyclerView.addItemDecoration(emptyDecoration);
		LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(
				getActivity(), LinearLayoutManager.VERTICAL, false);
		mRecyclerView.setLayoutManager(mLinearLayoutManager);
		// The adapter is given mProInfoList itself, and every later change to that list is
		// followed by notifyDataSetChanged.
		mWdpjFwAdapter = new WdpjFwAdapter(getActivity(), mProInfoList);
		mRecyclerView.setAdapter(mWdpjFwAdapter);
	}

	@Override
	protected void initEvent() {
		// Both buttons share one listener, and onClick tells them apart by reference.
		mWpjBtn.setOnClickListener(this);
		mYpjBtn.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resume keeps the current tab but reloads it from page 1 with an empty list.
		mProInfoList.clear();
		mWdpjFwAdapter.notifyDataSetChanged();
		curpage = 1;
		loadData();
	}

	private void loadData() {
		Map<String, String> valuePairs = new HashMap<String, String>();
		// The user goes out as buyerid, shuyu is fixed at "1" for this list, and the tab goes out
		// as pjstate.
		valuePairs.put("buyerid", ConfigManager.instance().getUserID());
		valuePairs.put("shuyu", "1");
		valuePairs.put("curpage", curpage + "");
		valuePairs.put("pjstate", pjstate);
		// Starting at page 1 forgets every pending parser, so an answer still in flight for the
		// old tab or page is discarded when it lands.
		if (curpage == 1) {
			mLoadingList.clear();
		}
		WdpjListHandler mWdpjListHandler = new WdpjListHandler();
		mLoadingList.add(mWdpjListHandler);
		// pjstate only ever holds "0" or "1"; "0" uses the comment-list endpoint and "1" uses the
		// evaluated-list endpoint, with the same parameters and parser type.
		if ("0".equals(pjstate)) {
			DataRequest.instance().request(Urls.getSearchCommentListByUserIdUrl(), this,
					0, IPJY_REQUEST, valuePairs, mWdpjListHandler);
		}else{
			DataRequest.instance().request(Urls.getSearchYiPJListUrl(), this,
					0, IPJY_REQUEST, valuePairs, mWdpjListHandler);
		}
	}

	@Override
	public void onClick(View v) {
		// Both branches reset in the same order and differ only in the tab index; clicking the tab
		// that is already selected also reloads it from page 1.
		if(v == mWpjBtn){
			setSelected(0);
			curpage = 1;
			mProInfoList.clear();
			mWdpjFwAdapter.notifyDataSetChanged();
			loadData();
		}else if(v == mYpjBtn){
			setSelected(1);
			curpage = 1;
			mProInfoList.clear();
			mWdpjFwAdapter.notifyDataSetChanged();
			loadData();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
		curpage = 1;
		mProInfoList.clear();
		mWdpjFwAdapter.notifyDataSetChanged();
		loadData();
		// The pull indicator is closed as soon as the request is sent, not when the answer
		// arrives.
		refreshView.onPullDownRefreshComplete();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
		// Asks for the next page of the current tab; curpage grows here and only goes back to 1 on
		// a restart.
		curpage++;
		loadData();
		refreshView.onPullUpRefreshComplete();
	}

	/**
	 * Built with the no-argument constructor, so messages run on the thread that created the
	 * fragment, and the list, adapter and labels are only changed here.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REQUEST_SUCCESS:
				// The success payload is cast back to the parser type that loadData handed to
				// request.
				WdpjListHandler mWdpjListHandler = (WdpjListHandler) msg.obj;
				// The answer to a request asked before the last restart at page 1 is dropped.
				if (!mLoadingList.remove(mWdpjListHandler)) {
					break;
				}
				mProInfoList.addAll(mWdpjListHandler.getProInfoList());
				mWdpjFwAdapter.notifyDataSetChanged();
				// Every accepted page rewrites both labels with the counts in that answer, so when
				// getWeipj returns 3 the first tab reads 未评价(3).
				mWpjBtn.setText("未评价("+mWdpjListHandler.getWeipj()+")");
				mYpjBtn.setText("已评价("+mWdpjListHandler.getYpj()+")");
				break;
			case REQUEST_FAIL:
				// A failure only shows resultMsg; the list is left as it was.
				ToastUtil.show(getActivity(), msg.obj.toString());
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void notify(String action, String resultCode, String resultMsg,
			Object obj) {
		if (IPJY_REQUEST.equals(action)) {
			// Only result code "1" counts as success; any other code, null included, sends
			// resultMsg to the failure branch.
			if ("1".equals(resultCode)) {
				mHandler.sendMessage(mHandler.obtainMessage(REQUEST_SUCCESS,
						obj));
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL,
						resultMsg));
			}
		}
	}
}
