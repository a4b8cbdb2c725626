/*
 * Takes the city list passed in the intent, shows it through CityChooseAdapter, and finishes with
 * RESULT_OK plus the tapped city's id and name. The adapter is given mCityInfoList itself, so the
 * row position a tap reports indexes straight into that list. Back finishes with no result, which
 * the caller receives as RESULT_CANCELED.
 */
package com.sytanor.mtpatent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.adapter.CityChooseAdapter;
import com.sytanor.mtpatent.entity.CityInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 市选择界面: second step of the place picker. It lists the cities ProvinceActivity passes as
 * "citys" and returns the tapped one's cityId and cityName.
 */
public class CityActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mBackLayout;// 返回

    private ListView mListView;

    private CityChooseAdapter mCityChooseAdapter;

    /**
     * Filled once in initData and never replaced, because the adapter keeps a reference to this
     * same list.
     */
    private List<CityInfo> mCityInfoList = new ArrayList<>();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        initView();
        initData();
        initViewData();
        initEvent();
    }

    @SuppressWarnings("unchecked")
    @Override protected void initData() {
        // A missing "citys" extra leaves the list empty, so the screen shows no rows instead of
        // failing.
        List<CityInfo> citys = (List<CityInfo>) getIntent().getSerializableExtra("citys");
        if ( null != citys ) {
            mCityInfoList.addAll(citys);
        }
    }

    @Override protected void initView() {
        mBackLayout = (LinearLayout) findViewById(R.id.ll_back);
        mListView = (ListView) findViewById(R.id.lv_city);
    }

    @Override protected void initViewData() {
        mCityChooseAdapter = new CityChooseAdapter(this, mCityInfoList);
        mListView.setAdapter(mCityChooseAdapter);
    }

    @Override protected void initEvent() {
        mBackLayout.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent mIntent = new Intent();
                // Both extras come from the same element, so the returned id and name always
                // belong to one city.
                mIntent.putExtra("cityId", mCityInfoList.get(position).getId());
                mIntent.putExtra("cityName", mCityInfoList.get(position).getName());
                setResult(RESULT_OK, mIntent);
                finish();
            }
        });
    }

    @Override public void onClick(View v) {
        // Back to the province list without a result.
        if ( v == mBackLayout ) {
            finish();
        }
    }
}
