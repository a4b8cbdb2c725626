/*
 * Lets the user pick one current position from the application-wide station list and returns its
 * row position, code and name. initView runs before initData, because initData writes into
 * mBackTv. The caller's indexId is passed to the adapter. Tapping a row returns at once.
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
import com.sytanor.mtpatent.adapter.StationAdapter;
import com.sytanor.mtpatent.entity.StationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：当前岗位 Activity
 */
public class StationActivity extends BaseActivity implements View.OnClickListener{
    private TextView mBackTv;
    private LinearLayout mBackLayout;
    private ListView mListView;
    private StationAdapter mStationAdapter;
    private List<StationInfo> mStationInfoList = new ArrayList<StationInfo>();
    /**
     * Stays 0 when the caller sends no "indexId" extra.
     */
    private int indexId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mp_station);

        // Must come before initData, which sets text on mBackTv.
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
        // Copies the element references from the shared list. This list is the one the adapter
        // shows and the click handler indexes.
        mStationInfoList.addAll(MTApplication.getInstance().getStationInfoList());
        mStationAdapter = new StationAdapter(this, mStationInfoList, indexId);
        mListView.setAdapter(mStationAdapter);
    }

    @Override
    protected void initEvent() {
        mBackLayout.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent mIntent = new Intent();
                // The row position matches the index in mStationInfoList because the adapter was
                // built from this same list. Example: tapping the third row sends position 2,
                // along with the code and name of mStationInfoList.get(2).
                mIntent.putExtra("position", position);
                mIntent.putExtra("nowjobsCode", mStationInfoList.get(position).getCatCode());
                mIntent.putExtra("nowjobsName", mStationInfoList.get(position).getCatName());
                setResult(RESULT_OK, mIntent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(v == mBackLayout){
            // finish is called without setResult, so the caller receives RESULT_CANCELED and no
            // extras.
            finish();
        }
    }
}
