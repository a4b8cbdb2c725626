/*
 * Displays one message passed in the intent extras as a serialized MessageInfo. The title and time
 * are shown as plain text and the body is rendered from HTML. initData must run before
 * initViewData, which reads the fields of the object that initData unpacks.
 */
package com.sytanor.mtpatent.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.entity.MessageInfo;

/**
 * 消息详情：显示 Bundle 中 "messagesInfo" 的标题、时间和内容（内容为 HTML）。
 */
public class MessageDetailActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mBackIv;
	private TextView mTitleTv;
	private TextView mTimeTv;
	private TextView mContentTv;

	private MessageInfo mMessageInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_detail);
		initData();
		initView();
		initViewData();
		initEvent();
	}

	@Override
	protected void initData() {
		mMessageInfo = (MessageInfo) getIntent().getExtras().getSerializable("messagesInfo");
	}

	@Override
	protected void initView() {
		mBackIv = (ImageView) findViewById(R.id.iv_back);
		mTitleTv = (TextView) findViewById(R.id.tv_title);
		mTimeTv = (TextView) findViewById(R.id.tv_time);
		mContentTv = (TextView) findViewById(R.id.tv_content);
	}

	@Override
	protected void initViewData() {
		mTitleTv.setText(mMessageInfo.getMsgTitle());
		mTimeTv.setText(mMessageInfo.getMsgTime());
		// A null body becomes an empty string before Html.fromHtml, so a message with no content
		// shows an empty body.
		mContentTv.setText(Html.fromHtml(mMessageInfo.getMsgContent() == null ? "" : mMessageInfo.getMsgContent()));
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
}
