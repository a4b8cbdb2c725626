/*
 * Logs a user in with phone number and password. onClick checks that both fields are non-empty,
 * hashes the password with MD5 in lower case, and sends mobile_phone and password. notify closes
 * the progress dialog and posts the result to mHandler. On success the handler stores the phone
 * and hashed password in ConfigManager, toasts and finishes; on failure it toasts the server's
 * message. The register and forgot-password links open their screens on top without closing this
 * one.
 */
package com.sytanor.mtpatent.activity;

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
import com.sytanor.mtpatent.http.DataRequest;
import com.sytanor.mtpatent.http.IRequestListener;
import com.sytanor.mtpatent.json.LoginHandler;
import com.sytanor.mtpatent.utils.ConfigManager;
import com.sytanor.mtpatent.utils.MD5;
import com.sytanor.mtpatent.utils.StringUtils;
import com.sytanor.mtpatent.utils.ToastUtil;
import com.sytanor.mtpatent.utils.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录：手机号 + 密码（MD5 小写，同注册、找回密码），LoginHandler 保存用户ID；
 * 登录成功后关闭本页，回到打开它的页面。可转到注册和忘记密码。
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, IRequestListener {

	private static final String USER_LOGIN = "user_login";
	private static final int REQUEST_SUCCESS = 1;
	private static final int REQUEST_FAIL = 2;

	private ImageView mBackIv;

	private EditText mPhoneEt;
	private EditText mPwdEt;

	private Button mLoginBtn;

	private TextView mRegisterTv;
	private TextView mForgetPwdTv;

	/**
	 * Kept in fields rather than locals because the success branch of mHandler stores them after
	 * the response arrives. They hold the values from the latest login tap.
	 */
	private String mPhone;
	private String mPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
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
		mBackIv = (ImageView) findViewById(R.id.iv_back);
		mPhoneEt = (EditText) findViewById(R.id.et_phone);
		mPwdEt = (EditText) findViewById(R.id.et_pwd);
		mLoginBtn = (Button) findViewById(R.id.btn_login);
		mRegisterTv = (TextView) findViewById(R.id.tv_register);
		mForgetPwdTv = (TextView) findViewById(R.id.tv_forgetPwd);
	}

	@Override
	protected void initViewData() {
	}

	@Override
	protected void initEvent() {
		mBackIv.setOnClickListener(this);
		mLoginBtn.setOnClickListener(this);
		mRegisterTv.setOnClickListener(this);
		mForgetPwdTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == mBackIv) {
			finish();
		} else if (v == mLoginBtn) {
			mPhone = mPhoneEt.getText().toString();
			String pwd = mPwdEt.getText().toString();
			// The phone is checked first, so with both fields empty only the phone prompt is
			// shown.
			if (StringUtils.stringIsEmpty(mPhone)) {
				ToastUtil.show(LoginActivity.this, "请输入手机号");
			} else if (StringUtils.stringIsEmpty(pwd)) {
				ToastUtil.show(LoginActivity.this, "请输入密码");
			} else {
				showProgressDialog("用户登录中...");
				// Only the hash is sent and later stored; the typed password stays in a local
				// variable.
				mPwd = MD5.getMD5Str(pwd).toLowerCase();
				Map<String, String> valuePairs = new HashMap<String, String>();
				valuePairs.put("mobile_phone", mPhone);
				valuePairs.put("password", mPwd);
				DataRequest.instance().request(Urls.getLoginUrl(), LoginActivity.this, 2, USER_LOGIN, valuePairs, new LoginHandler());
			}
		} else if (v == mRegisterTv) {
			startActivity(new Intent(this, RegisterActivity.class));
		} else if (v == mForgetPwdTv) {
			startActivity(new Intent(this, PwdActivity.class));
		}
	}

	@Override
	public void notify(String action, String resultCode, String resultMsg, Object obj) {
		hideProgressDialog();
		if (USER_LOGIN.equals(action)) {
			if ("1".equals(resultCode)) {
				mHandler.sendMessage(mHandler.obtainMessage(REQUEST_SUCCESS, obj));
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, resultMsg));
			}
		}
	}

	/**
	 * Bound to the main thread when the activity is constructed, so the toasts and finish in
	 * handleMessage run there even when notify is called from the request thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REQUEST_SUCCESS:
				// 用户ID已由 LoginHandler 保存
				ConfigManager.instance().setUserName(mPhone);
				ConfigManager.instance().setUserPwd(mPwd);
				ToastUtil.show(LoginActivity.this, "登录成功");
				// Finishing returns to the screen that opened login; no result is passed back.
				finish();
				break;
			case REQUEST_FAIL:
				ToastUtil.show(LoginActivity.this, msg.obj.toString());
				break;
			}
		}
	};
}
