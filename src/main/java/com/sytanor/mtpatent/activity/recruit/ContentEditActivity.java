/*
 * Lets the user edit a block of text received in the "content" extra, with the back label and
 * title also taken from extras. Submitting non-empty text returns it as "content" with RESULT_OK,
 * and the back area closes the screen without setting a result.
 */
package com.sytanor.mtpatent.activity.recruit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.activity.BaseActivity;
import com.sytanor.mtpatent.utils.StringUtils;
import com.sytanor.mtpatent.utils.ToastUtil;

/**
 * @Title: ContentEditActivity
 * @Description: 文本内容编辑界面
 */
public class ContentEditActivity extends BaseActivity implements View.OnClickListener {


    private LinearLayout mBakcLayout;
    private TextView mSubmitTv;
    private EditText mContentEt;
    private TextView mBackTv;
    private TextView mHeadTitleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mp_content);
        initView();
        initData();
        initViewData();
        initEvent();
    }

    @Override
    protected void initData() {
        // The "" + concatenation turns a missing extra into the literal text "null" in the field.
        mContentEt.setText(""+getIntent().getStringExtra("content"));
        mBackTv.setText(getIntent().getStringExtra("backTitle"));
        mHeadTitleTv.setText(getIntent().getStringExtra("headTitle"));
    }

    @Override
    protected void initView() {
        mBakcLayout = (LinearLayout) findViewById(R.id.ll_back);
        mSubmitTv = (TextView) findViewById(R.id.tv_submit);
        mContentEt = (EditText) findViewById(R.id.et_content);
        mBackTv = (TextView) findViewById(R.id.tv_back);
        mHeadTitleTv = (TextView) findViewById(R.id.tv_headTitle);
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
        if (v == mBakcLayout){
            finish();
        } else if (v== mSubmitTv){
            String synopsismyself = mContentEt.getText().toString();
            // Empty input shows a fixed prompt and keeps the screen open, whatever headTitle was
            // passed in.
            if (StringUtils.stringIsEmpty(synopsismyself)) {
                ToastUtil.show(ContentEditActivity.this, "请输入自我评价");
            } else {
                Intent intent = new Intent();
                // The caller reads the edited text back from the same "content" key it used to
                // pass the text in.
                intent.putExtra("content", synopsismyself);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }


}
