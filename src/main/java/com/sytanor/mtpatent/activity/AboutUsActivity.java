/*
 * Shows a static about page whose only action is the back arrow, and it makes no request. initView
 * has to run before initEvent, because the listener is attached to the view that initView finds.
 */
package com.sytanor.mtpatent.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.sytanor.mtpatent.R;

/**
 * 关于我们：静态介绍页，只有返回按钮（没有对应的接口）。
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mBackIv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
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
	}

	@Override
	protected void initViewData() {
	}

	@Override
	protected void initEvent() {
		mBackIv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Back closes this screen and returns to the screen that opened it.
		if (v == mBackIv) {
			finish();
		}
	}
}
