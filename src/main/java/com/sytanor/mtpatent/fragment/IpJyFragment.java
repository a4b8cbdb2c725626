/*
 * Shows a paged, pull-to-refresh list of ProInfo results from one query request, filtered by a
 * keyword and by category and industry codes, and sorted by comment and release-time order. A new
 * keyword (through searchIp or a broadcast), a dialog confirmation, a sort choice or a pull-down
 * each reset curpage to 1, clear the list and call loadData. A pull-up asks for the next page,
 * which is appended. Answers reach notify and are handed to mHandler, which appends a page only
 * while its parser is still listed in mLoadingList, so answers to requests made before the last
 * restart are dropped. The category dialog's choices are read from three static maps and joined
 * into comma-separated codes.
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
import com.sytanor.mtpatent.adapter.service.IpJyAdapter;
import com.sytanor.mtpatent.entity.PopTypeInfo;
import com.sytanor.mtpatent.entity.ProInfo;
import com.sytanor.mtpatent.http.DataRequest;
import com.sytanor.mtpatent.http.IRequestListener;
import com.sytanor.mtpatent.json.ProInfoListHandler;
import com.sytanor.mtpatent.listener.MyClickJyListener;
import com.sytanor.mtpatent.listener.MyItemClickListener;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class IpJyFragment extends BaseFragment implements View.OnClickListener,
		IRequestListener,
		PullToRefreshBase.OnRefreshListener<RecyclerView> {

	/**
	 * Action tag given to DataRequest with each request and matched in notify, so only this
	 * fragment's answers are handled.
	 */
	private static final String IPJY_REQUEST = "ipjy_request";

	/**
	 * Values of Message.what posted from notify to mHandler.
	 */
	private static final int REQUEST_SUCCESS = 1;

	private static final int REQUEST_FAIL = 2;

	private View rootView;

	private PullToRefreshRecyclerView mPullToRefreshRecyclerView;

	private RecyclerView mRecyclerView;

	private IpJyAdapter mIpJyAdapter;

	private LinearLayout mEvaluateLayout;

	private LinearLayout mTimeLayout;

	private TextView mTypeTv;

	/**
	 * Passed to IpJyAdapter when the adapter is built; every change here is followed by
	 * notifyDataSetChanged.
	 */
	private List<ProInfo> mIpJyInfoList = new ArrayList<ProInfo>();
	/**
	 * Options of the comment-sort popup; the isSelected flag marks the chosen row, and index 0
	 * starts selected to match the initial "asc".
	 */
	private List<PopTypeInfo> mEvaluateList = new ArrayList<PopTypeInfo>();

	private List<PopTypeInfo> mTimeList = new ArrayList<PopTypeInfo>();

	/**
	 * pname comes from the intent, searchIp or the broadcast and may be null; flcode stays null
	 * until the category dialog is confirmed, and both are sent as they are.
	 */
	private String pname,flcode;

	/**
	 * Page number sent with each request: 1 after any restart, raised by a pull-up and lowered
	 * again when a request fails.
	 */
	private int curpage = 1;
	/**
	 * Sort orders sent to the server; popup position 0 gives "asc" and any other position gives
	 * "desc".
	 */
	private String releasetime = "asc", comment = "asc";

	private JyReceiver mJyReceiver;

	/**
	 * Starts empty, so requests carry no industry filter until the dialog is confirmed.
	 */
	private String industrycode = "";
	/**
	 * The parsers of the requests whose answers are still wanted. A restart at page 1 drops the
	 * ones asked before it, so their late answers are not appended to the new list.
	 */
	private List<ProInfoListHandler> mLoadingList = new ArrayList<ProInfoListHandler>();
	/**
	 * Recreated empty on each click on the type view and read when the dialog's onClick runs;
	 * their values become flcode and industrycode.
	 */
	public static Map<Integer, String> selectzlPositinoMap;
	public static Map<Integer, String> selectRightPositinoMap;
	public static Map<Integer, String> selectLeftPositinoMap;

	private static IpJyFragment mIpJyFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is kept across view recreation, so the init steps and the first loadData run
		// once per fragment instance.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_ip_jy, null);
			initData();
			initView();
			initViewData();
			initEvent();
		}
		// The kept view may still be attached to its old container; returning a view that already
		// has a parent makes the framework throw IllegalStateException.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	protected void initData() {
		// Keyword for the first request, read from the hosting activity's intent extra
		// "searchconent"; null if absent.
		pname = getActivity().getIntent().getStringExtra("searchconent");
		mEvaluateList.addAll(SourceArrUtil.getPopTypeInfoList(getActivity(),
				R.array.ip_price_sort));
		// Assumes the array resource has at least one entry, or get(0) throws.
		mEvaluateList.get(0).setIsSelected(true);
		mTimeList.addAll(SourceArrUtil.getPopTypeInfoList(getActivity(),
				R.array.ip_time_sort));
		mTimeList.get(0).setIsSelected(true);
	}

	@Override
	protected void initView() {
		mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) rootView
				.findViewById(R.id.pullToRefreshRecyclerView);
		// Pull-up is what asks for the next page in onPullUpToRefresh.
		mPullToRefreshRecyclerView.setPullLoadEnabled(true);
		mRecyclerView = mPullToRefreshRecyclerView.getRefreshableView();
		mEvaluateLayout = (LinearLayout) rootView.findViewById(R.id.ll_evaluate);
		mTimeLayout = (LinearLayout) rootView.findViewById(R.id.ll_time);
		mTypeTv = (TextView) rootView.findViewById(R.id.tv_type);
	}

	@Override
	protected void initViewData() {
		mJyReceiver = new JyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConstantUtil.IPJY_ACTION);
		// Registered against the activity and unregistered in onDetach; each IPJY_ACTION broadcast
		// restarts the search.
		getActivity().registerReceiver(mJyReceiver, filter);

		mPullToRefreshRecyclerView.setOnRefreshListener(this);
		mPullToRefreshRecyclerView.setPullRefreshEnabled(true);
		mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view,
					RecyclerView parent, RecyclerView.State state) {
				// Spacing of 5 px left and right and 9 px top and bottom around each row.
				outRect.set(5, 9, 5, 9);
			}
		});

		EmptyDecoration emptyDecoration = new EmptyDecoration(getActivity(), "");
		mRecyclerView.addItemDecoration(emptyDecoration);
		LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL, false);
		mRecyclerView.setLayoutManager(mLinearLayoutManager);
		mIpJyAdapter = new IpJyAdapter(getActivity(), mIpJyInfoList);
		mRecyclerView.setAdapter(mIpJyAdapter);
		// First page, sent with the default "asc" orders and no filter codes.
		loadData();
	}

	@Override
	protected void initEvent() {
		mTypeTv.setOnClickListener(this);
		mEvaluateLayout.setOnClickListener(this);
		mTimeLayout.setOnClickListener(this);
	}

	/** 按新的关键字重新从第一页查询 */
	public void searchIp(String pname) {
		this.pname = pname;
		curpage = 1;
		mIpJyInfoList.clear();
		mIpJyAdapter.notifyDataSetChanged();
		loadData();
	}

	/**
	 * Builds the form fields and registers a fresh parser in mLoadingList; the success answer
	 * carries this parser back, and handleMessage removes it from the list before appending its
	 * rows.
	 */
	private void loadData() {
		Map<String, String> valuePairs = new HashMap<String, String>();
		valuePairs.put("pname", pname);
		valuePairs.put("shuyu", "0");
		valuePairs.put("flcode", flcode);
		valuePairs.put("releasetime", releasetime);
		valuePairs.put("comment", comment);
		valuePairs.put("industrycode", industrycode);
		valuePairs.put("curpage", curpage + "");
		// Example: pages 1 and 2 are requested, then a sort change asks for page 1 again; clearing
		// drops both old parsers, so a late page-2 answer fails the remove in handleMessage and is
		// ignored.
		if (curpage == 1) {
			mLoadingList.clear();
		}
		ProInfoListHandler mProInfoListHandler = new ProInfoListHandler();
		mLoadingList.add(mProInfoListHandler);

		DataRequest.instance().request(Urls.getQueryProUrl(), this,
				0, IPJY_REQUEST, valuePairs,
				mProInfoListHandler);
	}

	@Override
	public void onClick(View v) {
		if (v == mTypeTv) {
			// New maps on every click, so picks from an earlier dialog are not carried into the
			// next one.
			selectzlPositinoMap = new HashMap<Integer, String>();
			selectRightPositinoMap = new HashMap<Integer, String>();
			selectLeftPositinoMap = new HashMap<Integer, String>();
			// 加入用户选中行业类型

			if ((MTApplication.getInstance().getMjyCategoryInfoList() != null)
					&& (MTApplication.getInstance().getmNewIndustryInfoList() != null)) {

				DialogUtils.showNewCategoryDialog(getActivity(), MTApplication
						.getInstance().getMjyCategoryInfoList(),
						MTApplication
								.getInstance()
								.getmNewIndustryInfoList(),
						new MyClickJyListener() {

					@Override
					public void onItemClick(View view, int postion) {

					}

					@Override
					public void onClick(View v) {

						String pj_left_hy_code = "";
						String pj_right_hy_code = "";
						String pj_zl_code = "";

						// Joins the non-empty right-hand codes with commas in the map's iteration
						// order, which a HashMap does not tie to position; values "A", "" and "B"
						// give "A,B" or "B,A".
						Iterator<?> rightit = selectRightPositinoMap.entrySet().iterator();
						while (rightit.hasNext()) {
							@SuppressWarnings("unchecked")
							Map.Entry<Integer, String> entry = (Map.Entry<Integer, String>) rightit.next();
							System.out.println("key= " + entry.getKey() + " and value= "
									+ entry.getValue());

							String hxflrightcode = selectRightPositinoMap.get(entry.getKey());

							if(!hxflrightcode.equals("")){

								if(pj_right_hy_code.equals("")){
									pj_right_hy_code = hxflrightcode;
								}else{
									pj_right_hy_code = pj_right_hy_code + ","
											+ hxflrightcode;
								}
							}

						}

						// Same joining for the left-hand codes, again skipping empty values.
						Iterator<?> leftit = selectLeftPositinoMap.entrySet().iterator();
						while (leftit.hasNext()) {
							@SuppressWarnings("unchecked")
							Map.Entry<Integer, String> entry = (Map.Entry<Integer, String>) leftit.next();
							System.out.println("key= " + entry.getKey() + " and value= "
									+ entry.getValue());

							String hxflleftcode = selectLeftPositinoMap.get(entry.getKey());

							if(!hxflleftcode.equals("")){

								if(pj_left_hy_code.equals("")){
									pj_left_hy_code = hxflleftcode;
								}else{
									pj_left_hy_code = pj_left_hy_code + ","
											+ hxflleftcode;
								}
							}

						}
						// Category codes are joined the same way but with no check for empty
						// values.
						Iterator<?> zlit = selectzlPositinoMap.entrySet().iterator();
						while (zlit.hasNext()) {
							@SuppressWarnings("unchecked")
							Map.Entry<Integer, String> entry = (Map.Entry<Integer, String>) zlit.next();

                            String zlcode = selectzlPositinoMap.get(entry.getKey());
                            if(pj_zl_code.equals("")){
                                pj_zl_code = zlcode;
                            }else{
                                pj_zl_code = pj_zl_code + ","
                                        + zlcode;
                            }
                        }
						// The left and right strings are joined with a comma when both are set.
						industrycode = pj_left_hy_code.equals("") || pj_right_hy_code.equals("")
								? pj_left_hy_code + pj_right_hy_code : pj_left_hy_code + "," + pj_right_hy_code;
						// Empty string when no category was picked, which replaces any earlier
						// flcode.
						flcode= pj_zl_code;
						curpage = 1;
						mIpJyInfoList.clear();
						mIpJyAdapter.notifyDataSetChanged();
						loadData();

					}
				});
			}
		} else if (v == mEvaluateLayout) {
			// Popup anchored under the R.id.line view; choosing a row restarts the list at page 1
			// with the new order.
			new ListPopupWindow(getActivity(), mEvaluateList, "1",
					new MyItemClickListener() {

						@Override
						public void onItemClick(View view, int postion) {
							if (postion == 0) {
								comment = "asc";
							} else {
								comment = "desc";
							}
							curpage = 1;
							mIpJyInfoList.clear();
							mIpJyAdapter.notifyDataSetChanged();
							loadData();
							// Moves the selected flag to the chosen row so the popup shows it
							// marked the next time it opens.
							for (int i = 0; i < mEvaluateList.size(); i++) {
								if (i == postion) {
									mEvaluateList.get(postion).setIsSelected(
											true);
								} else {
									mEvaluateList.get(i).setIsSelected(false);
								}
							}
						}
					}).showAsDropDown(rootView.findViewById(R.id.line));
		} else if (v == mTimeLayout) {
			new ListPopupWindow(getActivity(), mTimeList, "1",
					new MyItemClickListener() {

						@Override
						public void onItemClick(View view, int postion) {
							if (postion == 0) {
								releasetime = "asc";
							} else {
								releasetime = "desc";
							}
							curpage = 1;
							mIpJyInfoList.clear();
							mIpJyAdapter.notifyDataSetChanged();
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
		curpage = 1;
		mIpJyInfoList.clear();
		mIpJyAdapter.notifyDataSetChanged();
		loadData();
		// The refresh indicator is closed straight away, not when the answer arrives.
		refreshView.onPullDownRefreshComplete();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
		// The page is not checked against any last page; a failed request lowers curpage again in
		// handleMessage.
		curpage++;
		loadData();
		refreshView.onPullUpRefreshComplete();
	}

	@Override
	public void notify(final String action, String resultCode,
			String resultMsg, Object obj) {
		// Answers with any other action are ignored; resultCode "1" means success, and anything
		// else posts resultMsg as the failure text.
		if (IPJY_REQUEST.equals(action)) {
			if ("1".equals(resultCode)) {
				mHandler.sendMessage(mHandler.obtainMessage(REQUEST_SUCCESS, obj));
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL,resultMsg));
			}
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REQUEST_SUCCESS:
				ProInfoListHandler mProInfoListHandler = (ProInfoListHandler) msg.obj;
				// The answer to a request asked before the last restart at page 1 is dropped.
				if (!mLoadingList.remove(mProInfoListHandler)) {
					break;
				}
				mIpJyInfoList.addAll(mProInfoListHandler.getProInfoList());
				mIpJyAdapter.notifyDataSetChanged();
				// The toast appears only when the list holds no rows after the answer, as when a
				// fresh page 1 comes back empty.
				if (mIpJyInfoList.isEmpty()) {
					ToastUtil.show(getActivity(), "暂无查询数据");
				}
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

	/**
	 * Takes the "pname" extra of an IPJY_ACTION broadcast as the new keyword (null if missing) and
	 * restarts from page 1 with the current filters and orders.
	 */
	class JyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			pname = intent.getStringExtra("pname");
			curpage = 1;
			mIpJyInfoList.clear();
			mIpJyAdapter.notifyDataSetChanged();
			loadData();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// The receiver exists only once initViewData has run, so no unregister is tried before
		// that.
		if (mJyReceiver != null) {
			getActivity().unregisterReceiver(mJyReceiver);
		}
	}

}
