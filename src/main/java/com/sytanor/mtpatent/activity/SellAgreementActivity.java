/*
 * Shows a sell agreement fetched from the server in a WebView and, when the user agrees, opens a
 * next screen chosen by an intent extra. initViewData sets up the WebView and starts the request.
 * notify() passes the parsed result to mHandler, which wraps the returned content in a font tag
 * and loads it as HTML. The agree button reads the "IPselect" extra, starts ShopActivity or
 * EnterpriseActivity for the two values it recognises, and closes this screen in every case.
 */
package com.sytanor.mtpatent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.activity.service.EnterpriseActivity;
import com.sytanor.mtpatent.activity.service.ShopActivity;
import com.sytanor.mtpatent.http.DataRequest;
import com.sytanor.mtpatent.http.IRequestListener;
import com.sytanor.mtpatent.json.GetAgreementHandler;
import com.sytanor.mtpatent.utils.StringUtils;
import com.sytanor.mtpatent.utils.ToastUtil;
import com.sytanor.mtpatent.utils.Urls;

import java.util.HashMap;
import java.util.Map;

public class SellAgreementActivity extends BaseActivity implements View.OnClickListener, IRequestListener {

	/**
	 * The only action this screen sends, matched in notify() before any result is used.
	 */
	private static final String GET_CONTENT = "get_content";
	private static final int REQUEST_SUCCESS = 1;
	private static final int REQUEST_FAIL = 2;

	private WebView mWebView;
	private TextView btnagree;

	private LinearLayout mBackLauout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sell_agreement);

		// initView must run before initViewData, because initViewData configures the WebView and
		// starts the request that initView's lookups support.
		initView();
		initViewData();
		initEvent();
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		mBackLauout = (LinearLayout) findViewById(R.id.ll_back);
		mWebView = (WebView) findViewById(R.id.webView);
		btnagree = (TextView) findViewById(R.id.btnagree);
	}

	@Override
	protected void initViewData() {
		// Together these two settings let the page use its own viewport width and start zoomed out
		// to fit the screen width.
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		// A colour value of 0 is fully transparent in ARGB, so the layout behind the WebView shows
		// through.
		mWebView.setBackgroundColor(0);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL in the same view and returning true keeps followed links inside
				// this WebView.
				view.loadUrl(url);
				return true;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

		});
		mWebView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}
		});
		// The dialog stays up until notify() runs; the request sends an empty parameter map, so no
		// values from the intent or the user are sent.
		showProgressDialog();
		Map<String, String> valuePairs = new HashMap<String, String>();
		DataRequest.instance().request(Urls.getSellAgreementUrl(), SellAgreementActivity.this, 0, GET_CONTENT,
				valuePairs, new GetAgreementHandler());
	}

	@Override
	protected void initEvent() {
		mBackLauout.setOnClickListener(this);
		btnagree.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == mBackLauout){
			finish();
		}else if ( v == btnagree ){

			// Reads the extra set by the starting screen; only two literal values lead to another
			// screen, and any other value just closes this one.
			String  activity_type = getIntent().getStringExtra("IPselect");
			if (activity_type.equals("IP交易")){
				Intent intent = new Intent(this, ShopActivity.class);
				startActivity(intent);
			}else if (activity_type.equals("IP服务")){
				Intent intent = new Intent(this, EnterpriseActivity.class);
				startActivity(intent);
			}
			// Runs after either branch, so pressing back from the newly opened screen does not
			// return here.
			finish();
		}
	}

	@Override
	public void notify(String action, String resultCode, String resultMsg, Object obj) {
		// The dialog is dismissed whatever the outcome, before the result is checked.
		hideProgressDialog();
		if (GET_CONTENT.equals(action)) {
			// Only a result code of exactly "1" counts as success; anything else shows the server
			// message as a toast.
			if ("1".equals(resultCode)) {
				mHandler.sendMessage(mHandler.obtainMessage(REQUEST_SUCCESS, obj));
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, resultMsg));
			}
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REQUEST_SUCCESS:
				// The cast expects obj to be the GetAgreementHandler that was passed to request();
				// the success path in notify() forwards obj unchanged.
				GetAgreementHandler mGetAgreementHandler = (GetAgreementHandler) msg.obj;
				String content = mGetAgreementHandler.getContent();
				// Empty content loads nothing, so the WebView stays blank and no message is shown.
				if (!StringUtils.stringIsEmpty(content)) {
					content = "  <FONT color = #FFFFFF style= \u201cBACKGROUND-COLOR:#0000FF\u201d>" + content + "</FONT>";
					// A null base URL with inline HTML in UTF-8 renders the fetched markup
					// directly instead of navigating to a page.
					mWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
				}
				break;
			case REQUEST_FAIL:
				ToastUtil.show(SellAgreementActivity.this, msg.obj.toString());
				break;
			}
		}
	};
}
