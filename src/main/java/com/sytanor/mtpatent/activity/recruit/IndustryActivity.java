/*
 * Shows the industry list held by MTApplication and returns the tapped row to the caller. The
 * caller supplies the back label and the current index, and the index goes to IndustryAdapter
 * along with a copy of the list. Tapping a row sets RESULT_OK with the position, category code and
 * name, then closes the screen. Back closes it without setting a result.
 */
package com.sytanor.mtpatent.activity.recruit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.activity.BaseActivity;
import com.sytanor.mtpatent.activity.MTApplication;
import com.sytanor.mtpatent.adapter.IndustryAdapter;
import com.sytanor.mtpatent.entity.IndustryInfo;

import java.util.ArrayList;
import java.util.List;

public class IndustryActivity extends BaseActivity implements View.OnClickListener{

    private TextView mBackTv;

    private LinearLayout mBackLayout;

    private ListView mListView;

    private List<IndustryInfo> mIndustryInfoList = new ArrayList<IndustryInfo>();
    private IndustryAdapter mIndustryAdapter;

    /**
     * Index passed in by the caller and handed to the adapter; it is 0 if the extra is missing.
     */
    private int indexId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mp_industry);

        // initView runs first because initData writes the back label into mBackTv.
        initView();

        initData();

        initViewData();

        initEvent();
    }

    @Override
    protected void initData() {
        Intent mIntent = getIntent();
        mBackTv.setText(mIntent.getStringExtra("backTitle"));
        indexId = mIntent.getIntExtra("indexId", 0);
    }

    @Override
    protected void initView() {

        mBackTv = (TextView) findViewById(R.id.tv_back);

        mBackLayout = (LinearLayout) findViewById(R.id.ll_back);

        mListView = (ListView) findViewById(R.id.lv_industry);

    }

    @Override
    protected void initViewData() {
        // Rows are copied into a local list, and click positions are read from that same list the
        // adapter shows.
        mIndustryInfoList.addAll(MTApplication.getInstance().getIndustryInfoList());
        mIndustryAdapter = new IndustryAdapter(this, mIndustryInfoList, indexId);
        mListView.setAdapter(mIndustryAdapter);
    }

    @Override
    protected void initEvent() {
        mBackLayout.setOnClickListener(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position, code and name all come from the tapped row, so the caller can use
                // whichever it needs.
                Intent mIntent = new Intent();
                mIntent.putExtra("position", position);
                mIntent.putExtra("nowIndustryCode", mIndustryInfoList.get(position).getCatCode());
                mIntent.putExtra("nowIndustryName", mIndustryInfoList.get(position).getCatName());
                setResult(RESULT_OK, mIntent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == mBackLayout){
            finish();
        }
    }
}
