/*
 * Adds or updates one language-ability entry for the current user. initData fills the text box
 * from an optional LanguageInfo extra and remembers its id. On submit, user_id, language and id
 * are posted to the insert URL when no id is known, and to the update URL otherwise. The notify
 * callback hides the progress dialog and forwards the result through mHandler, which shows a toast
 * and, on success, closes the screen.
 */
package com.sytanor.mtpatent.activity.recruit;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.activity.BaseActivity;
import com.sytanor.mtpatent.entity.LanguageInfo;
import com.sytanor.mtpatent.http.DataRequest;
import com.sytanor.mtpatent.http.IRequestListener;
import com.sytanor.mtpatent.json.ResultHandler;
import com.sytanor.mtpatent.utils.ConfigManager;
import com.sytanor.mtpatent.utils.StringUtils;
import com.sytanor.mtpatent.utils.ToastUtil;
import com.sytanor.mtpatent.utils.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 语言能力编辑
 *
 */
public class LanguageActivity extends BaseActivity implements View.OnClickListener,
		IRequestListener {
	/**
	 * What values for mHandler messages; REQUEST_SUCCESS finishes the activity, REQUEST_FAIL
	 * carries the server's message as obj.
	 */
	private static final int REQUEST_SUCCESS = 1;
	private static final int REQUEST_FAIL = 2;
	private LinearLayout mBakcLayout;// 返回按钮
	private TextView mSubmitTv;// 提交按钮
	private EditText mContentEt;
	private String languageId;// 语言Id
	/**
	 * Action tag passed with each request and checked in notify, so callbacks for other actions
	 * are ignored.
	 */
	private final static String LANGUAGE_REQUEST = "Language_request";

	/**
	 * Created with the activity on the main thread, so the toasts and finish() in handleMessage
	 * run there even when notify arrives on another thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REQUEST_SUCCESS:// 请求成功
				ToastUtil.show(LanguageActivity.this, "处理成功");
				finish();
				break;
			case REQUEST_FAIL:
				// msg.obj is the resultMsg string passed in notify.
				ToastUtil.show(LanguageActivity.this, msg.obj.toString());
				break;

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mp_language);
		initView();
		initData();
		initViewData();
		initEvent();
	}

	@Override
	protected void initData() {
		LanguageInfo mLanguageInfo = (LanguageInfo) getIntent()
				.getSerializableExtra("language");
		if (mLanguageInfo != null) {
			languageId = mLanguageInfo.getId();
			mContentEt.setText(mLanguageInfo.getLanguage());
		}
	}

	@Override
	protected void initView() {
		mBakcLayout = (LinearLayout) findViewById(R.id.ll_back);
		mSubmitTv = (TextView) findViewById(R.id.tv_submit);
		mContentEt = (EditText) findViewById(R.id.et_content);
	}

	@Override
	protected void initViewData() {

		
	}

	@Override
	protected void initEvent() {
		mBakcLayout.setOnClickListener(this);
		mSubmitTv.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if (v == mBakcLayout) {
			finish();
		} else if (v == mSubmitTv) {
			String content = mContentEt.getText().toString();
			if (StringUtils.stringIsEmpty(content)) {
				ToastUtil.show(this, "请输入语言能力");
			} else {
				showProgressDialog();
				Map<String, String> valuePairs = new HashMap<String, String>();
				valuePairs.put("user_id", ConfigManager.instance().getUserID());
				valuePairs.put("language", content);// 语言
				// The id is sent even when it is null, which is the add case.
				valuePairs.put("id", languageId);
				// An empty languageId means the screen was opened without an existing entry, so a
				// new one is inserted; otherwise that entry is updated.
				if (StringUtils.stringIsEmpty(languageId)) {// 添加语言能力
					DataRequest.instance().request(
							Urls.getInsertLanguageUrl(), this, 2,
							LANGUAGE_REQUEST, valuePairs, new ResultHandler());
				} else {// 修改语言能力
					DataRequest.instance().request(Urls.getUptLanguageUrl(),
							this, 2, LANGUAGE_REQUEST, valuePairs,
							new ResultHandler());
				}

			}
		}

	}

	@Override
	public void notify(String action, String resultCode, String resultMsg,
			Object obj) {
		// The dialog shown on submit is hidden before the action check, so it is closed on every
		// callback.
		hideProgressDialog();
		if (LANGUAGE_REQUEST.equals(action)) {
			// Only the result code "1" counts as success; any other code shows the returned
			// message and keeps the screen open for another try.
			if ("1".equals(resultCode)) {
				mHandler.sendMessage(mHandler.obtainMessage(
						REQUEST_SUCCESS,obj));
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL,
						resultMsg));
			}
		}

	}
}
