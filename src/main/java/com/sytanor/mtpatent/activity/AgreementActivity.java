/*
 * Loads the user agreement from the server and shows it as HTML in a WebView. initViewData opens
 * the progress dialog and starts the request. The response reaches notify, which closes the dialog
 * and posts either the parsed GetAgreementHandler or the error message to mHandler. handleMessage
 * then puts the content into the page or toasts the message. A result code of "1" is the only
 * success.
 */
package com.sytanor.mtpatent.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.http.DataRequest;
import com.sytanor.mtpatent.http.IRequestListener;
import com.sytanor.mtpatent.json.GetAgreementHandler;
import com.sytanor.mtpatent.utils.StringUtils;
import com.sytanor.mtpatent.utils.ToastUtil;
import com.sytanor.mtpatent.utils.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户协议：注册页打开，取 regist/checkAgreement 的协议内容显示在 WebView 中。
 */
public class AgreementActivity extends BaseActivity implements View.OnClickListener, IRequestListener {

	/**
	 * Action tag for the request; notify ignores any response that carries a different action.
	 */
	private static final String GET_CONTENT = "get_content";
	private static final int REQUEST_SUCCESS = 1;
	private static final int REQUEST_FAIL = 2;

	private ImageView mBackIv;
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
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
		mWebView = (WebView) findViewById(R.id.webView);
	}

	@Override
	protected void initViewData() {
		// Colour 0 is fully transparent, so the layout's background shows behind the page.
		mWebView.setBackgroundColor(0);
		showProgressDialog();
		Map<String, String> valuePairs = new HashMap<String, String>();
		DataRequest.instance().request(Urls.getCheckAgreementUrl(), AgreementActivity.this, 0, GET_CONTENT,
				valuePairs, new GetAgreementHandler());
	}

	@Override
	protected void initEvent() {
		mBackIv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == mBackIv) {
			finish();
		}
	}

	@Override
	public void notify(String action, String resultCode, String resultMsg, Object obj) {
		hideProgressDialog();
		if (GET_CONTENT.equals(action)) {
			if ("1".equals(resultCode)) {
				mHandler.sendMessage(mHandler.obtainMessage(REQUEST_SUCCESS, obj));
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, resultMsg));
			}
		}
	}

	/**
	 * Created on the main thread together with the activity, so handleMessage runs there even when
	 * notify is called from the request thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REQUEST_SUCCESS:
				GetAgreementHandler mGetAgreementHandler = (GetAgreementHandler) msg.obj;
				String content = mGetAgreementHandler.getContent();
				// When StringUtils reports the content as empty, the page is left unloaded.
				if (!StringUtils.stringIsEmpty(content)) {
					mWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
				}
				break;
			case REQUEST_FAIL:
				ToastUtil.show(AgreementActivity.this, msg.obj.toString());
				break;
			}
		}
	};
}
