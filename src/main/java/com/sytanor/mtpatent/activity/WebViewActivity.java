/*
 * Opens the web page named by the intent's "url" extra, with the "title" extra shown above it.
 * initData reads both extras before initViewData uses them.
 */
package com.sytanor.mtpatent.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytanor.mtpatent.R;

/**
 * 网页. Shows the page of the "url" extra under the "title" extra (adverts, the valuation tool);
 * links open inside it, back closes it.
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mBackIv;
	private TextView mTitleTv;
	private WebView mWebView;

	private String url;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		initData();
		initView();
		initViewData();
		initEvent();
	}

	@Override
	protected void initData() {
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
	}

	@Override
	protected void initView() {
		mBackIv = (ImageView) findViewById(R.id.iv_back);
		mTitleTv = (TextView) findViewById(R.id.tv_title);
		mWebView = (WebView) findViewById(R.id.webview);
	}

	@Override
	protected void initViewData() {
		mTitleTv.setText(title);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps followed links inside this WebView instead of handing them
		// to an external browser.
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl(url);
	}

	@Override
	protected void initEvent() {
		mBackIv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Back closes the whole screen rather than stepping back through the pages visited in the
		// WebView.
		if (v == mBackIv) {
			finish();
		}
	}
}
