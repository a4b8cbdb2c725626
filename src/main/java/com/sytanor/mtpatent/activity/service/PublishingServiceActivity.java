/*
 * Lets the user publish a service for an enterprise, or edit an existing one, depending on the
 * "type" extra. With "0" it shows the passed EnterpriseInfo and submits an insert; any other value
 * loads the saved record by id and submits an update. initView must run before initData because
 * initData writes into the views. Network replies reach notify, which forwards them to mHandler as
 * messages, so view changes happen in handleMessage on the thread that created the handler. The
 * category code flcode comes from the intent in edit mode or from the category dialog, and submit
 * is refused while it is empty.
 */
package com.sytanor.mtpatent.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.activity.BaseActivity;
import com.sytanor.mtpatent.activity.MTApplication;
import com.sytanor.mtpatent.entity.EnterpriseInfo;
import com.sytanor.mtpatent.entity.ProInfo;
import com.sytanor.mtpatent.http.DataRequest;
import com.sytanor.mtpatent.http.IRequestListener;
import com.sytanor.mtpatent.json.ProInfoHandler;
import com.sytanor.mtpatent.json.ResultHandler;
import com.sytanor.mtpatent.listener.MyItemClickListener;
import com.sytanor.mtpatent.utils.ConfigManager;
import com.sytanor.mtpatent.utils.DialogUtils;
import com.sytanor.mtpatent.utils.StringUtils;
import com.sytanor.mtpatent.utils.ToastUtil;
import com.sytanor.mtpatent.utils.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 发布服务Activity
 */

public class PublishingServiceActivity extends BaseActivity implements View.OnClickListener, IRequestListener {

	private ImageView mBackIv;
	private TextView mCategoryTv, mTypeTv, mComapanyTv, mEpsynopsisTv, mBusinessTv;
	private Button mSubmitBtn;
	private EditText et_fwcontent;
	private TextView tvfwcontent; 
	/**
	 * flcode is filled from the intent in edit mode or by the category dialog; id is set only in
	 * edit mode and stays null when publishing.
	 */
	private String flcode,id; 
	private String type;
	private EnterpriseInfo mEnterpriseInfo;

	/**
	 * Insert and update submissions share this action tag, so notify treats their replies the same
	 * way.
	 */
	private static final String INSERTIPSERVICE_REQUEST = "insertipservice_request";
	private static final String IP_DETAIL_REQUEST = "ip_detail_request";
	/**
	 * These are Message.what codes for mHandler; a failed detail load and a failed submit both map
	 * to REQUEST_FAIL.
	 */
	private static final int REQUEST_SUCCESS = 1;
	private static final int REQUEST_FAIL = 2;
	private static final int GET_PRO_SUCCESS = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publishing_service);
		// initView must come first: initData calls setText on these fields and would hit null
		// views if the order were swapped.
		initView();
		initData();
		initViewData();
		initEvent();
	}

	@Override
	protected void initData() {
		Intent mIntent = getIntent();
		type = mIntent.getStringExtra("type");	 
		// Putting the literal first avoids a null check, but it also means a missing "type" extra
		// falls into the edit branch.
		if ("0".equals(type)) {
			mEnterpriseInfo = (EnterpriseInfo) mIntent.getSerializableExtra("EnterpriseInfo");
			if (mEnterpriseInfo != null) {
				mComapanyTv.setText(mEnterpriseInfo.getEpName());
				mEpsynopsisTv.setText(mEnterpriseInfo.getEpSynopsis());
				mBusinessTv.setText(mEnterpriseInfo.getBusiness()); 
			}
			// The category stays hidden in publish mode until the user picks one from the dialog
			// opened by mTypeTv.
			mCategoryTv.setVisibility(View.GONE);
		} else {  
			mSubmitBtn.setText("确认修改"); 
			id = mIntent.getStringExtra("id");
			flcode = mIntent.getStringExtra("flcode"); 
			mCategoryTv.setText(mIntent.getStringExtra("flname"));
			mCategoryTv.setVisibility(View.VISIBLE);  
			// The dialog is hidden again in notify when the detail reply arrives.
			showProgressDialog();  
			Map<String, String> valuePairs = new HashMap<String, String>(); 
			valuePairs.put("id", id);  
			valuePairs.put("shuyu","1"); 
			// The ProInfoHandler built here is expected to come back as obj in notify, and the
			// GET_PRO_SUCCESS case casts it.
			DataRequest.instance().request(Urls.getQueryProByIdUrl(), this, 0, IP_DETAIL_REQUEST,
					valuePairs, new ProInfoHandler());
		}
	}
	
	@Override
	protected void initView() {
		mBackIv = (ImageView) findViewById(R.id.iv_back);
		mCategoryTv = (TextView) findViewById(R.id.tv_category);
		mTypeTv = (TextView) findViewById(R.id.tv_type);
		mComapanyTv = (TextView) findViewById(R.id.tv_company);
		mEpsynopsisTv = (TextView) findViewById(R.id.tv_epsynopsis);
		mBusinessTv = (TextView) findViewById(R.id.tv_business);
		mSubmitBtn = (Button) findViewById(R.id.btn_submit);
		et_fwcontent = (EditText) findViewById(R.id.et_fwcontent);
		tvfwcontent = (TextView) findViewById(R.id.tvfwcontent);
	}

	@Override
	protected void initViewData() {

	}

	@Override
	protected void initEvent() {
		mBackIv.setOnClickListener(this);
		mTypeTv.setOnClickListener(this);
		mSubmitBtn.setOnClickListener(this);
	}

	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REQUEST_FAIL:
				// For failures, obj is the resultMsg string that notify passed along.
				ToastUtil.show(PublishingServiceActivity.this, msg.obj.toString());
				break;

			case REQUEST_SUCCESS:
				ToastUtil.show(PublishingServiceActivity.this, "处理成功");
				// A successful insert or update closes the screen.
				finish();
				break;
			case GET_PRO_SUCCESS:
				ProInfoHandler mProInfoHandler = (ProInfoHandler) msg.obj; 
				ProInfo mProInfo = mProInfoHandler.getProInfo(); 
				// A null ProInfo leaves the views as they are, so the user sees empty fields
				// rather than an error.
				if (mProInfo != null) {
					mComapanyTv.setText(mProInfo.getPname());
					mEpsynopsisTv.setText(mProInfo.getEpsynopsis()); 
					mBusinessTv.setText(mProInfo.getBusiness());
					et_fwcontent.setText(mProInfo.getServicecontent()); 
				} 
				break;
			}

		}
	};

	@Override
	public void onClick(View v) {
		if (v == mBackIv) {
			finish();
		} else if (v == mTypeTv) {
			// If the application has no category list loaded, tapping the type field does nothing.
			if (MTApplication.getInstance().getMfwCategoryInfoList() != null) {
				DialogUtils.showCategoryDialog(PublishingServiceActivity.this,
						MTApplication.getInstance().getMfwCategoryInfoList(), new MyItemClickListener() {
							@Override
							public void onItemClick(View view, int postion) {
								// The position indexes the same list the dialog was given, so the
								// code and the name both come from one entry.
								flcode = MTApplication.getInstance().getMfwCategoryInfoList()
										.get(postion).getCategoryCode();
								mCategoryTv.setVisibility(View.VISIBLE);
								mCategoryTv.setText(MTApplication.getInstance().getMfwCategoryInfoList()
										.get(postion).getCategoryName());
							}
						});
			}
		} else if (v == mSubmitBtn) {
			// In edit mode, flcode comes from the intent, so an edit can be submitted without
			// reopening the dialog.
			if (StringUtils.stringIsEmpty(flcode)) {
				ToastUtil.show(PublishingServiceActivity.this, "请选择分类");
			} else {
				// An insert sends the user id and the company name shown on screen; an update
				// sends only the record id, together with the category and content.
				if ("0".equals(type)) { 
					showProgressDialog("数据上传中...");
					Map<String, String> valuePairs = new HashMap<String, String>();
					valuePairs.put("user_id", ConfigManager.instance().getUserID());
					valuePairs.put("pname", mComapanyTv.getText().toString());
					valuePairs.put("flcode", flcode);
					valuePairs.put("flname", mCategoryTv.getText().toString());
					valuePairs.put("servicecontent", et_fwcontent.getText().toString());
					DataRequest.instance().request(Urls.getInsertIpServiceUrl(), this, 2,
							INSERTIPSERVICE_REQUEST, valuePairs, new ResultHandler());
				} else {
					showProgressDialog("数据上传中...");
					Map<String, String> valuePairs = new HashMap<String, String>();
					valuePairs.put("id", id);
					valuePairs.put("flcode", flcode);
					valuePairs.put("flname", mCategoryTv.getText().toString());
					valuePairs.put("servicecontent", et_fwcontent.getText().toString());
					DataRequest.instance().request(Urls.getUptIpServiceUrl(), this, 2,
							INSERTIPSERVICE_REQUEST, valuePairs, new ResultHandler());
				}
			}
		}

	}

	@Override
	public void notify(String action, String resultCode, String resultMsg, Object obj) {
		// Every reply, whatever its action, first dismisses the progress dialog.
		hideProgressDialog();
		if (INSERTIPSERVICE_REQUEST.equals(action)) {
			// Only the result code "1" counts as success; anything else shows the server's
			// message.
			if ("1".equals(resultCode)) {
				mHandler.sendMessage(mHandler.obtainMessage(REQUEST_SUCCESS, obj));
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, resultMsg));
			}
		} else {
			hideProgressDialog();
		}

		// This is a separate check rather than an else branch; since action matches at most one
		// tag, only one message is posted per reply.
		if (IP_DETAIL_REQUEST.equals(action)) {
			if ("1".equals(resultCode)) {
				mHandler.sendMessage(mHandler.obtainMessage(GET_PRO_SUCCESS, obj));
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, resultMsg));
			}
		}
	}

}
