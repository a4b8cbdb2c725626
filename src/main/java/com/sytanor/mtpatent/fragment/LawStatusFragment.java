/*
 * Shows the legal-status records of one application number taken from the activity's SearchInfo
 * extra. initViewData sends one request when that number is non-empty, notify hands the answer to
 * mHandler, and the handler replaces lawInfoList and shows the first record. Tapping the date area
 * lists the records in a popup when there are at least two, and the chosen one is shown through
 * updateView. A long press on any of the five text views opens a popup that copies that view's
 * text.
 */
package com.sytanor.mtpatent.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.entity.LawInfo;
import com.sytanor.mtpatent.entity.SearchInfo;
import com.sytanor.mtpatent.http.DataRequest;
import com.sytanor.mtpatent.http.IRequestListener;
import com.sytanor.mtpatent.json.LawInfoListHandler;
import com.sytanor.mtpatent.listener.MyItemClickListener;
import com.sytanor.mtpatent.utils.APPUtils;
import com.sytanor.mtpatent.utils.StringUtils;
import com.sytanor.mtpatent.utils.ToastUtil;
import com.sytanor.mtpatent.utils.Urls;
import com.sytanor.mtpatent.widget.CopyPopWindow;
import com.sytanor.mtpatent.widget.TimePopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LawStatusFragment extends BaseFragment implements View.OnClickListener,
		IRequestListener, View.OnLongClickListener {

	/**
	 * Action tag given to DataRequest and matched in notify.
	 */
	private static final String LAW_REQUEST = "law_request";

	private static final int REQUEST_SUCCESS = 1;

	private static final int REQUEST_FAIL = 2;
	private View rootView;
	/**
	 * Application number from SearchInfo.getAN; stays null when the extra is missing, and then no
	 * request is sent.
	 */
	private String ad;

	private TextView mTimeTv;
	private RelativeLayout mTimeLayout;
	private TextView mMsTv;
	private TextView mFlsTv;
	private TextView mFllsTv;
	private TextView mSllsTv;

	/**
	 * Records of the last successful answer; popup positions index into this list.
	 */
	private List<LawInfo> lawInfoList = new ArrayList<LawInfo>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built and the request sent once per fragment instance.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_search_law, null);
			initData();
			initView();
			initViewData();
			initEvent();
		}
		// The kept view is removed from any old container before being returned again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	protected void initData() {
		SearchInfo mSearchInfo = (SearchInfo) getActivity().getIntent()
				.getSerializableExtra("SearchInfo");
		if (mSearchInfo != null) {
			ad = mSearchInfo.getAN();
		}
	}

	@Override
	protected void initView() {
		mTimeTv = (TextView) rootView.findViewById(R.id.tv_time);
		mTimeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_time);
		mMsTv = (TextView) rootView.findViewById(R.id.tv_ms);
		mFlsTv = (TextView) rootView.findViewById(R.id.tv_fls);

		mFllsTv = (TextView) rootView.findViewById(R.id.tv_flls);
		mSllsTv = (TextView) rootView.findViewById(R.id.tv_slls);

	}

	/**
	 * position must be within lawInfoList; fills all five views from that record.
	 */
	private void updateView(int position) {
		LawInfo mLawInfo = lawInfoList.get(position);
		String time = mLawInfo.getPD();
		// Shows only the first 10 characters of PD. An empty or shorter value is shown as it is, so
		// the previous record's date does not stay.
		if (!StringUtils.stringIsEmpty(time) && time.length() >= 10) {
			mTimeTv.setText(time.substring(0, 10));
		} else {
			mTimeTv.setText(time);
		}
		mMsTv.setText(mLawInfo.getMS());
		mFlsTv.setText(mLawInfo.getFLS());

		mFllsTv.setText(mLawInfo.getFLLS());
		mSllsTv.setText(mLawInfo.getSLLS());
	}

	@Override
	protected void initViewData() {
		// Date area width is a third of the screen plus 10 px, so 1080 px gives 370, pinned to the
		// right edge.
		int width = APPUtils.getScreenWidth(getActivity());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width / 3 + 10,RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mTimeLayout.setLayoutParams(layoutParams);
		// Without a number the views keep their layout defaults and no error is shown.
		if (!StringUtils.stringIsEmpty(ad)) {
			Map<String, String> valuePairs = new HashMap<String, String>();
			valuePairs.put("ad", ad);
			DataRequest.instance().request(Urls.getSearchByADUrl(), this,
					0, LAW_REQUEST, valuePairs,
					new LawInfoListHandler());
		}
	}

	@Override
	protected void initEvent() {
		mTimeLayout.setOnClickListener(this);
		mTimeTv.setOnLongClickListener(this);
		mMsTv.setOnLongClickListener(this);
		mFlsTv.setOnLongClickListener(this);

		mFllsTv.setOnLongClickListener(this);
		mSllsTv.setOnLongClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// With a single record there is nothing else to pick, so the popup opens only for two or
		// more.
		if (v == mTimeLayout && lawInfoList.size() > 1) {
			TimePopupWindow popupWindow = new TimePopupWindow(getActivity(),
					lawInfoList, new MyItemClickListener() {

						@Override
						public void onItemClick(View view, int postion) {
							updateView(postion);
						}
					});
			popupWindow.showAsDropDown(mTimeLayout);
		}
	}

	@Override
	public void notify(String action, String resultCode, String resultMsg,
			Object obj) {
		// resultCode "1" means success; any other code posts resultMsg for a toast.
		if (LAW_REQUEST.equals(action)) {
			if ("1".equals(resultCode)) {
				mHandler.sendMessage(mHandler.obtainMessage(REQUEST_SUCCESS,
						obj));
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL,
						resultMsg));
			}
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REQUEST_SUCCESS:
				LawInfoListHandler mLawInfoListHandler = (LawInfoListHandler) msg.obj;
				// Clearing first makes a repeated answer replace the records; an empty answer
				// leaves the views showing what they had.
				lawInfoList.clear();
				lawInfoList.addAll(mLawInfoListHandler.getLawInfoList());
				if (!lawInfoList.isEmpty()) {
					updateView(0);
				}
				break;
			case REQUEST_FAIL:
				ToastUtil.show(getActivity(), msg.obj.toString());
				break;
			default:
				break;
			}
		}
	};

	@Override
	public boolean onLongClick(View v) {
		// The pressed view is kept so the copy listener copies that view's text.
		final View text = v;
		new CopyPopWindow(this.getActivity(), new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// Uses the deprecated android.text.ClipboardManager, whose setText replaces the
				// clipboard content.
				ClipboardManager cmb = (ClipboardManager) getActivity()
						.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(((TextView) text).getText());
				ToastUtil.show(LawStatusFragment.this.getActivity(), "复制成功");
			}
		}).show(rootView);
		// Returning false reports the long click as not consumed.
		return false;
	}
}
