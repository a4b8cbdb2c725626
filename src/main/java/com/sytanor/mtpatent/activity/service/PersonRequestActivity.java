/*
 * Shows the request page and closes it on its back button; onCreate sets the layout and then runs
 * the BaseActivity hooks in the order data, views, view data, events, so the back view is found
 * before its listener is attached.
 */
package com.sytanor.mtpatent.activity.service;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.activity.BaseActivity;

/**
 * 发布需求: opened from the service tab's request button. No request is sent from here; the
 * screen shows its page and a back button.
 */
public class PersonRequestActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mBackIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_request);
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
        // Compares by identity against the one clickable view, so a click from any other view does
        // nothing.
        if (v == mBackIv) {
            finish();
        }
    }
}
