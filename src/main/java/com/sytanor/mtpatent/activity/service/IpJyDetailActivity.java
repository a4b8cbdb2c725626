/*
 * Shows one product's detail screen. The id and shuyu extras drive a product query whose reply
 * fills three text lines and an image banner, then starts a contact query for the product's owner.
 * Every server reply arrives in notify, which checks the action tag and the result code "1" and
 * posts a message to mHandler, so each screen change happens in handleMessage. The shared fields
 * mProInfo and mStoreInfo start null: the collect, shop and phone actions wait for mProInfo, and
 * the phone popup shows whatever mStoreInfo holds when it opens. The collect, own-store and phone
 * actions send a signed-out user to LoginActivity instead.
 */
package com.sytanor.mtpatent.activity.service;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.activity.BaseActivity;
import com.sytanor.mtpatent.activity.LoginActivity;
import com.sytanor.mtpatent.activity.MTApplication;
import com.sytanor.mtpatent.activity.SellAgreementActivity;
import com.sytanor.mtpatent.entity.ProInfo;
import com.sytanor.mtpatent.entity.StoreInfo;
import com.sytanor.mtpatent.http.DataRequest;
import com.sytanor.mtpatent.http.IRequestListener;
import com.sytanor.mtpatent.json.ProInfoHandler;
import com.sytanor.mtpatent.json.ResultHandler;
import com.sytanor.mtpatent.json.StoreInfoHandler;
import com.sytanor.mtpatent.listener.MyOnClickListener;
import com.sytanor.mtpatent.utils.ConfigManager;
import com.sytanor.mtpatent.utils.LogUtil;
import com.sytanor.mtpatent.utils.StringUtils;
import com.sytanor.mtpatent.utils.ToastUtil;
import com.sytanor.mtpatent.utils.Urls;
import com.sytanor.mtpatent.widget.DialogView;
import com.sytanor.mtpatent.widget.ProContactPopupWindow;
import com.sytanor.mtpatent.widget.banner.ADInfo;
import com.sytanor.mtpatent.widget.banner.CycleViewPager;
import com.sytanor.mtpatent.widget.banner.ViewFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Detail screen for one item named by the "id" and "shuyu" intent extras. It loads the item first,
 * then its contact info, and offers collect, store and call actions. A store's goods list opens
 * IpJyDetailActivity1 instead.
 */
public class IpJyDetailActivity extends BaseActivity implements
		IRequestListener, View.OnClickListener {

	/**
	 * Action tags passed with each request and handed back to notify, which compares them to tell
	 * the four replies apart.
	 */
	private final static String ADD_SHOUCHANG_REQUEST = "add_shouchang_request";
	private final static String QUERY_PROCONTACT_REQUEST = "query_procontact_request";
	private final static String STORE_REQUEST = "store_request";
	private final static String IP_DETAIL_REQUEST = "ip_detail_request";
	/**
	 * Message codes for mHandler. REQUEST_FAIL carries the server message shown as a toast, and
	 * the success codes carry the parsed handler object.
	 */
	private final static int ADD_SHOUCHANG_SUCCESS = 4;
	private final static int QUERY_PROCONTACT_SUCCESS = 3;
	private final static int REQUEST_SUCCESS = 1;
	private final static int REQUEST_FAIL = 2;
	private final static int STORE_SUCCESS = 5;
	private ImageView mBackIv;
	private Button mShopBtn;
	private LinearLayout mCollectionLayout,mShopLayout,mTelphoneLayout;
	private TextView mNameTv,mProuseTv,mProdesignTv;
	private CycleViewPager cycleViewPager;
	/**
	 * Banner pages and their image entries. initBanner only appends, so both lists grow with each
	 * call.
	 */
	private List<ImageView> views = new ArrayList<ImageView>();
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	private ProInfo mProInfo;
	private String id,shuyu;
	/**
	 * Contact data replaced by each successful contact-query reply and passed as it stands to the
	 * phone popup.
	 */
	private StoreInfo mStoreInfo;
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REQUEST_SUCCESS:
				ProInfoHandler mProInfoHandler = (ProInfoHandler) msg.obj;
				mProInfo = mProInfoHandler.getProInfo();
				// With a null product nothing on screen changes and no contact query is sent.
				if(mProInfo != null){
					// The contact query needs the product's owner and id, so it can only start
					// here, after the product has arrived.
					getProContact();
					initBanner(mProInfo);
					mNameTv.setText("1.产品名称："+mProInfo.getPname());
					mProuseTv.setText("2.产品用途："+mProInfo.getProuse());
					mProdesignTv.setText("3.产品的设计要点："+mProInfo.getProdesign());
				}
				break;
			case QUERY_PROCONTACT_SUCCESS:
				StoreInfoHandler mStoreInfoHandler = (StoreInfoHandler) msg.obj;
				mStoreInfo = mStoreInfoHandler.getStoreInfo();
				break;
			case REQUEST_FAIL:
				ToastUtil.show(IpJyDetailActivity.this, msg.obj.toString());
				break;
			case ADD_SHOUCHANG_SUCCESS:
				ToastUtil.show(IpJyDetailActivity.this, "收藏成功");
				break;
			case STORE_SUCCESS:
				StoreInfoHandler mStoreInfoHandler1 = (StoreInfoHandler) msg.obj;
				// A non-null store for the signed-in user opens StoreActivity with that user's id.
				// Otherwise the sale agreement opens first, as from IPServiceActivity.
				if (mStoreInfoHandler1.getStoreInfo() != null) {
					startActivity(new Intent(IpJyDetailActivity.this,StoreActivity.class).putExtra("userId", ConfigManager.instance().getUserID()));
				}else {
					startActivity(new Intent(IpJyDetailActivity.this,SellAgreementActivity.class).putExtra("IPselect", "IP交易"));
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ipjy);
		// initData must run first so id and shuyu are set before initViewData sends the query;
		// initView must precede initEvent, which attaches listeners to the views it looks up.
		initData();
		initView();
		initViewData();
		initEvent();
	}

	@Override
	protected void initData() {
		Intent mIntent = getIntent();
		id = mIntent.getStringExtra("id");
		shuyu = mIntent.getStringExtra("shuyu");
	}

	@Override
	protected void initView() {
		mBackIv = (ImageView) findViewById(R.id.iv_icon);
		mNameTv = (TextView) findViewById(R.id.tv_name);
		mProuseTv = (TextView) findViewById(R.id.tv_prouse);
		mProdesignTv = (TextView) findViewById(R.id.tv_prodesign);
		mShopBtn = (Button) findViewById(R.id.btn_shop);
		mCollectionLayout = (LinearLayout) findViewById(R.id.ll_collection);
		mShopLayout = (LinearLayout) findViewById(R.id.ll_shop);
		mTelphoneLayout = (LinearLayout) findViewById(R.id.ll_telphone);
	}

	@Override
	protected void initViewData() {
		// If either extra is missing or empty, no request is sent, so the texts stay as in the
		// layout and mProInfo stays null.
		if (!StringUtils.stringIsEmpty(id) && !StringUtils.stringIsEmpty(shuyu)) {
			showProgressDialog();
			Map<String, String> valuePairs = new HashMap<String, String>();
			valuePairs.put("id", id);
			valuePairs.put("shuyu", shuyu);
			DataRequest.instance().request(Urls.getQueryProByIdUrl(),
					IpJyDetailActivity.this, 0,
					IP_DETAIL_REQUEST, valuePairs, new ProInfoHandler());
		}
	}
	
	private void getProContact(){
		if (mProInfo != null) {
			Map<String, String> valuePairs = new HashMap<String, String>();
			valuePairs.put("user_id", mProInfo.getUserId());
			valuePairs.put("orderuserid", ConfigManager.instance().getUserID());
			valuePairs.put("orderproid", mProInfo.getId());
			// The contact query sends shuyu "0" rather than the intent value, and orderuserid is
			// whatever user id ConfigManager holds.
			valuePairs.put("shuyu", "0");
			DataRequest.instance().request(Urls.getQueryProContactUrl(),
					IpJyDetailActivity.this, 0,
					QUERY_PROCONTACT_REQUEST, valuePairs, new StoreInfoHandler());
		}
	}

	@Override
	protected void initEvent() {
		mShopBtn.setOnClickListener(this);
		mBackIv.setOnClickListener(this);
		mCollectionLayout.setOnClickListener(this);
		mShopLayout.setOnClickListener(this);
		mTelphoneLayout.setOnClickListener(this);
	}
	
	private void initBanner(ProInfo mProInfo){
		cycleViewPager = (CycleViewPager) getFragmentManager()
				.findFragmentById(R.id.fragment_cycle_viewpager_content);
		// Each of the three logos is added only when non-empty, so the banner holds zero to three
		// images, kept in this order.
		if (!StringUtils.stringIsEmpty(mProInfo.getTradinglogoOne())) {
			ADInfo info = new ADInfo();
			info.setUrl(StringUtils.getPicUrl(mProInfo.getTradinglogoOne()));
			infos.add(info);
		}
		if (!StringUtils.stringIsEmpty(mProInfo.getTradinglogoTwo())) {
			ADInfo info = new ADInfo();
			info.setUrl(StringUtils.getPicUrl(mProInfo.getTradinglogoTwo()));
			infos.add(info);
		}
		if (!StringUtils.stringIsEmpty(mProInfo.getTradinglogoThree())) {
			ADInfo info = new ADInfo();
			info.setUrl(StringUtils.getPicUrl(mProInfo.getTradinglogoThree()));
			infos.add(info);
		}
		// With no logos the pager is left unconfigured and no banner pages exist.
		if(!infos.isEmpty()){
			// wrap-around pages: last image first, first image last
			views.add(ViewFactory.getImageView(this,infos.get(infos.size() - 1).getUrl()));
			// For logos A, B and C the pages become C, A, B, C, A: five views for three entries,
			// so scrolling past either end lands on a copy of the opposite image.
			for (int i = 0; i < infos.size(); i++) {
				views.add(ViewFactory.getImageView(this,infos.get(i).getUrl()));
			}
			views.add(ViewFactory.getImageView(this,infos.get(0).getUrl()));
			cycleViewPager.setCycle(true);
			cycleViewPager.setData(views, infos, mAdCycleViewListener);
			cycleViewPager.setWheel(true);
			cycleViewPager.setTime(5000);
			cycleViewPager.setIndicatorCenter();
		}
	}

	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
			// In cycle mode positions count the padded leading page, so subtracting one maps a
			// position back to its index in infos.
			if (cycleViewPager.isCycle()) {
				position = position - 1;
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Clicks are matched by identity against the view fields set in initView.
		if (v == mBackIv) {
			finish();
		} else if (v == mShopBtn) {
			if(MTApplication.getInstance().isLogin()){
				showProgressDialog();
				Map<String, String> valuePairs = new HashMap<String, String>();
				valuePairs.put("user_id", ConfigManager.instance().getUserID());
				// Queries the signed-in user's own store; STORE_SUCCESS then chooses between
				// StoreActivity and the sale agreement.
				DataRequest.instance().request(Urls.getQueryStoreUrl(),
						IpJyDetailActivity.this, 0, STORE_REQUEST,
						valuePairs, new StoreInfoHandler());
			}else {
				startActivity(new Intent(this, LoginActivity.class));
			}
		}else if (v == mCollectionLayout) {
			if(MTApplication.getInstance().isLogin()){
				// Before the product reply arrives there is no product id, so the tap is ignored.
				if (mProInfo == null) {
					return;
				}
				Map<String, String> valuePairs = new HashMap<String, String>();
				valuePairs.put("user_id", ConfigManager.instance().getUserID());
				valuePairs.put("proid", mProInfo.getId());
				valuePairs.put("type", "0");
				DataRequest.instance().request(Urls.getAddShouchangUrl(),
						IpJyDetailActivity.this, 0,
						ADD_SHOUCHANG_REQUEST, valuePairs, new ResultHandler());
			}else {
				startActivity(new Intent(this, LoginActivity.class));
			}
		}else if (v == mShopLayout) {
			if (mProInfo != null) {
				// Opens the product owner's store, not the current user's, and needs no sign-in.
				startActivity(new Intent(IpJyDetailActivity.this,StoreActivity.class).putExtra("userId", mProInfo.getUserId()));
			}
		}else if (v == mTelphoneLayout) {
			if(MTApplication.getInstance().isLogin()){
				// The popup below receives mStoreInfo as it is now, set by an earlier contact
				// reply; the request sent here updates the field only once its reply reaches the
				// handler.
				getProContact();
				if (mProInfo != null) {
					ProContactPopupWindow popupWindow = new ProContactPopupWindow(
							IpJyDetailActivity.this,mStoreInfo, new MyOnClickListener() {
								@Override
								public void onClicked(final String content) {
									DialogView.showToastDialog2Button(
											IpJyDetailActivity.this, "是否拨打电话",
											content, new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													Intent intent = new Intent(
															Intent.ACTION_CALL,
															Uri.parse("tel:"+ content));
													startActivity(intent);
												}
											}).show();
								}

							});
					View mView = IpJyDetailActivity.this
							.findViewById(R.id.line1);
					int[] location = new int[2];
					mView.getLocationOnScreen(location);
					// The measured popup size is used only for the log line and the vertical
					// offset below.
					int popWidth = popupWindow.getContentView()
							.getMeasuredWidth();
					int popHeight = popupWindow.getContentView()
							.getMeasuredHeight();
					LogUtil.e("PopupWindow.size", "width=" + popWidth
							+ "; height=" + popHeight);
					// The popup is centred horizontally and placed two popup heights above the top
					// of line1. For example, line1 at y=1200 with popHeight 150 gives y=900.
					popupWindow.showAtLocation(mView, Gravity.CENTER_HORIZONTAL,
							0, location[1] - popHeight * 2);
				}
			}else {
				startActivity(new Intent(this, LoginActivity.class));
			}
		}
	}

	@Override
	public void notify(String action, String resultCode, String resultMsg,
			Object obj) {
		// The progress dialog is hidden on every reply, including the contact and collect replies
		// that never showed it.
		hideProgressDialog();
		if (IP_DETAIL_REQUEST.equals(action)) {
			if ("1".equals(resultCode)) {
				mHandler.sendMessage(mHandler.obtainMessage(REQUEST_SUCCESS,
						obj));
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL,
						resultMsg));
			}
		}else if (QUERY_PROCONTACT_REQUEST.equals(action)) {
			if ("1".equals(resultCode)) {
				mHandler.sendMessage(mHandler.obtainMessage(
						QUERY_PROCONTACT_SUCCESS, obj));
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL,
						resultMsg));
			}
		} else if (ADD_SHOUCHANG_REQUEST.equals(action)) {
			if ("1".equals(resultCode)) {
				// A code of "1" does not mean the item was saved, because the message text decides
				// the outcome. Any other message under "1" posts nothing, so the user sees no
				// toast.
				if (resultMsg.equals("您已经收藏过")) {
					mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL,
							resultMsg));
				}
				if (resultMsg.equals("未知错误")) {
					mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL,
							resultMsg));
				}
				if (resultMsg.equals("收藏成功")) {
					mHandler.sendMessage(mHandler.obtainMessage(
							ADD_SHOUCHANG_SUCCESS, resultMsg));
				}
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL,
						resultMsg));
			}
		} else if (STORE_REQUEST.equals(action)) {
			if ("1".equals(resultCode)) {
				mHandler.sendMessage(mHandler.obtainMessage(STORE_SUCCESS, obj));
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL,
						resultMsg));
			}
		}
	}

}
