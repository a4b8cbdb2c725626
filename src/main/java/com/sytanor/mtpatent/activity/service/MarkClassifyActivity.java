/*
 * Shows a menu screen with three rows, each of which opens a separate screen (MarkPaperActivity,
 * MyCollectionActivity or MyMarkRecruitActivity), and a back icon that finishes it.
 */
package com.sytanor.mtpatent.activity.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sytanor.mtpatent.R;

public class MarkClassifyActivity extends Activity implements View.OnClickListener {
    private LinearLayout ll_mark_paper,ll_mark_service,ll_mark_zhaopin;
    private ImageView ivback;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mark_classify);
        initView();
        initEvent();
    }

    /**
     * The listeners set in initEvent depend on these lookups, so onCreate calls this first.
     */
    private void initView() {
        ll_mark_paper=(LinearLayout)findViewById(R.id.ll_mark_paper);
        ll_mark_service=(LinearLayout)findViewById(R.id.ll_mark_service);
        ll_mark_zhaopin=(LinearLayout)findViewById(R.id.ll_mark_zhaopin);
        ivback=(ImageView)findViewById(R.id.iv_back);
    }
    private void initEvent(){
        ll_mark_paper.setOnClickListener(this);
        ll_mark_service.setOnClickListener(this);
        ll_mark_zhaopin.setOnClickListener(this);
        ivback.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each row opens its screen on top of this one without finishing it, so back returns here.
        if (v==ll_mark_paper){
            startActivity(new Intent(MarkClassifyActivity.this,MarkPaperActivity.class));
        }else  if (v==ll_mark_service){
            startActivity(new Intent(MarkClassifyActivity.this,MyCollectionActivity.class));
        }else  if (v==ll_mark_zhaopin){
            startActivity(new Intent(MarkClassifyActivity.this,MyMarkRecruitActivity.class));
        }else  if (v==ivback){
            finish();
        }
    }
}
