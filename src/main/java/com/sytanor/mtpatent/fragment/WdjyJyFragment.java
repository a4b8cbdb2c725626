/*
 * Shows the current user's trades as a pull-to-refresh list that is loaded one page per request,
 * with each answer appended to the end. Resume and pull-down both empty the list and restart at
 * page 1, while pull-up asks for the next page. loadData gives each request a fresh parser and
 * records it in mLoadingList. notify forwards the answer through mHandler, so the list and adapter
 * are changed on the handler's thread. There a success is appended only if its parser is still
 * recorded, and a failure steps the page back and shows the server message.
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
import com.sytanor.mtpatent.adapter.service.WdjyJyAdapter;
import com.sytanor.mtpatent.entity.ProInfo;
import com.sytanor.mtpatent.http.DataRequest;
import com.sytanor.mtpatent.http.IRequestListener;
import com.sytanor.mtpatent.json.ProInfoListHandler;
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

public class WdjyJyFragment extends BaseFragment implements View.OnClickListener ,IRequestListener,PullToRefreshBase.OnRefreshListener<RecyclerView>{
	private View rootView;
	private static WdjyJyFragment mIpJyFragment;
	private PullToRefreshRecyclerView mPullToRefreshRecyclerView;
	private RecyclerView mRecyclerView;
	private List<ProInfo> mIpJyInfoList = new ArrayList<ProInfo>();
	private WdjyJyAdapter mWdjyJyAdapter;
	/**
	 * Page that the next loadData call asks for; it is reset to 1 whenever the list is emptied.
	 */
	private int curpage = 1;
	/**
	 * The parsers of the requests whose answers are still wanted. A restart at page 1 drops the
	 * ones asked before it, so their late answers are not appended to the new list.
	 */
	private List<ProInfoListHandler> mLoadingList = new ArrayList<ProInfoListHandler>();

	/**
	 * Action tag sent with every request; notify ignores answers that carry any other action.
	 */
	private final static String IPJY_REQUEST = "ipjy_request";
	//请求结果
	private static final int REQUEST_SUCCESS = 1;
	private static final int REQUEST_FAIL = 2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and set up only once and then kept, so listeners, decorations and
		// the adapter are not added again when the view is recreated.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_wdjy_jy, null);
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
	}

	@Override
	protected void initViewData() {
		mPullToRefreshRecyclerView.setOnRefreshListener(this);
		mPullToRefreshRecyclerView.setPullRefreshEnabled(true);
		mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view,RecyclerView parent, RecyclerView.State state) {
				// Pads every item by 5 pixels left and right and 9 pixels top and bottom, so two
				// neighbouring items sit 18 pixels apart.
				outRect.set(5, 9, 5, 9);
			}
		});
		EmptyDecoration emptyDecoration = new EmptyDecoration(getActivity(), "");
		mRecyclerView.addItemDecoration(emptyDecoration);
		LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		mRecyclerView.setLayoutManager(mLinearLayoutManager);
		// The adapter is given mIpJyInfoList itself, and every later change to that list is
		// followed by notifyDataSetChanged.
		mWdjyJyAdapter = new WdjyJyAdapter(getActivity(), mIpJyInfoList);
		mRecyclerView.setAdapter(mWdjyJyAdapter);
	}

	@Override
	protected void initEvent() {

	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Each return to the screen reloads from scratch: the list is shown empty before page 1 is
		// asked for.
		mIpJyInfoList.clear();
		mWdjyJyAdapter.notifyDataSetChanged();
		curpage = 1;
		loadData();
	}
	
	private void loadData(){
		Map<String, String> valuePairs = new HashMap<String, String>();
		// shuyu is fixed at "0" for this list, and curpage is sent as text, so the third page goes
		// out as "3".
		valuePairs.put("user_id", ConfigManager.instance().getUserID());
		valuePairs.put("shuyu", "0");
		valuePairs.put("curpage", curpage + "");
		// Starting at page 1 forgets every pending parser, so a page still in flight for the old
		// list is discarded when it lands.
		if (curpage == 1) {
			mLoadingList.clear();
		}
		// A new parser per request gives each answer its own identity, which the handler looks for
		// in mLoadingList.
		ProInfoListHandler mProInfoListHandler = new ProInfoListHandler();
		mLoadingList.add(mProInfoListHandler);
		DataRequest.instance().request(Urls.getMyTradingUrl(), this,
				0, IPJY_REQUEST,
				valuePairs, mProInfoListHandler);
	}

	@Override
	public void onClick(View v) {

	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
		curpage = 1;
		mIpJyInfoList.clear();
		mWdjyJyAdapter.notifyDataSetChanged();
		loadData();
		// The pull indicator is closed as soon as the request is sent, not when the answer
		// arrives.
		refreshView.onPullDownRefreshComplete();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
		// The page advances before the request, and a failed request moves it back.
		curpage++;
		loadData();
		refreshView.onPullUpRefreshComplete();
	}
	
	/**
	 * Built with the no-argument constructor, so messages run on the thread that created the
	 * fragment, and the list and adapter are only changed here.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case REQUEST_SUCCESS:
					// The success payload is cast back to the parser type that loadData handed to
					// request.
					ProInfoListHandler mProInfoListHandler = (ProInfoListHandler) msg.obj;
					// The answer to a request asked before the last restart at page 1 is dropped.
					if (!mLoadingList.remove(mProInfoListHandler)) {
						break;
					}
					// Pages are appended in arrival order, so page 2 lands after page 1 only if
					// its answer comes later.
					mIpJyInfoList.addAll(mProInfoListHandler.getProInfoList());
					mWdjyJyAdapter.notifyDataSetChanged();
					break;
				case REQUEST_FAIL:
					// The failed page is asked again by the next pull-up.
					if (curpage > 1) {
						curpage--;
					}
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
		// Only result code "1" counts as success; any other code, null included, sends resultMsg
		// to the failure branch.
		if (IPJY_REQUEST.equals(action)) {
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
