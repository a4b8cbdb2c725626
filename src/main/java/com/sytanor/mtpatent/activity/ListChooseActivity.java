/*
 * Shows a single-choice list of the strings in a resource array that the caller names, under the
 * caller's back and header titles, and finishes with the tapped row's index. initView has to run
 * before initData here, because initData writes the titles into the TextViews that initView finds.
 * The result is an index into that same array, so the caller maps it back with its own copy of the
 * array.
 */
package com.sytanor.mtpatent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sytanor.mtpatent.R;

/**
 * 列表选择界面: one choice out of a string-array. The caller passes the array's resource "id",
 * the current choice "indexId", "backTitle" and "headTitle"; the tapped row comes back as
 * "position".
 */
public class ListChooseActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mBackLayout;
    private TextView mBackTv;
    private TextView mHeadTitleTv;
    private ListView mListView;

    private String[] mItems;
    private int indexId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_choose);
        initView();
        initData();
        initViewData();
        initEvent();
    }

    @Override
    protected void initData() {
        Intent mIntent = getIntent();
        mBackTv.setText(mIntent.getStringExtra("backTitle"));
        mHeadTitleTv.setText(mIntent.getStringExtra("headTitle"));
        // The caller must pass "id". With the default 0, no string-array resource is found and
        // getStringArray throws.
        mItems = getResources().getStringArray(mIntent.getIntExtra("id", 0));
        // Without "indexId", the first row is shown checked.
        indexId = mIntent.getIntExtra("indexId", 0);
    }

    @Override
    protected void initView() {
        mBackLayout = (LinearLayout) findViewById(R.id.ll_back);
        mBackTv = (TextView) findViewById(R.id.tv_back);
        mHeadTitleTv = (TextView) findViewById(R.id.tv_headTitle);
        mListView = (ListView) findViewById(R.id.lv_choose);
    }

    @Override
    protected void initViewData() {
        mListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, mItems));
        // Single-choice mode is set before setItemChecked, because a ListView in its default
        // no-choice mode ignores checked states.
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The current choice is shown checked.
        mListView.setItemChecked(indexId, true);
    }

    @Override
    protected void initEvent() {
        mBackLayout.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent mIntent = new Intent();
                // Only the index is returned; for example, tapping the third row sends position 2.
                mIntent.putExtra("position", position);
                setResult(RESULT_OK, mIntent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Leaving without a choice gives the caller RESULT_CANCELED.
        if (v == mBackLayout) {
            finish();
        }
    }
}
