/*
 * Lets the user pick a province, then a city, and returns both to the caller. The caller passes
 * the index of the current province and a title for the back bar. The list is copied from the
 * application-wide area list, and only the row at that index is flagged as selected. Tapping a
 * province records it and opens CityActivity with that province's cities. A RESULT_OK reply
 * carrying data is forwarded together with the province details, and this screen then closes.
 */
package com.sytanor.mtpatent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.adapter.ProvinceAdapter;
import com.sytanor.mtpatent.entity.ProvinceInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 省选择界面
 */
public class ProvinceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 市的code
     */
    private static final int CITY_CODE = 1;

    private LinearLayout mBackLayout;// 返回

    private TextView mBackTv;// 标题

    private String backTitle;

    private ListView mListView;

    private ProvinceAdapter mProvinceAdapter;

    private List<ProvinceInfo> mProvinceInfoList = new ArrayList<>();

    /**
     * Row index from the caller (default 0), replaced by the tapped row; it is sent back with the
     * result as provinceIndex.
     */
    private int provinceIndex;

    private String cityId;

    private String cityName;

    private String provinceId;//选中的省编号

    private String provinceName;//选中的省名称

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mp_province_choose);
        initView();
        initData();
        initViewData();
        initEvent();
    }

    @Override protected void initData() {
        provinceIndex = getIntent().getIntExtra("provinceIndex", 0);
        backTitle = getIntent().getStringExtra("backTitle");

    }

    @Override protected void initView() {
        mBackLayout = (LinearLayout) findViewById(R.id.ll_back);
        mListView = (ListView) findViewById(R.id.lv_industry);
        mBackTv = (TextView) findViewById(R.id.tv_back);
    }

    @Override protected void initViewData() {
        mBackTv.setText(backTitle);
        // 地区列表可能尚未加载完成
        List<ProvinceInfo> provinceInfoList = MTApplication.getInstance().getProvinceInfoList();
        // With a null list nothing is added and the loop below does no work, so the screen shows
        // no rows.
        if ( null != provinceInfoList ) {
            mProvinceInfoList.addAll(provinceInfoList);
        }
        // addAll copies references, so these flags are also set on the ProvinceInfo objects held
        // by MTApplication; for example, provinceIndex 2 flags the third row and clears every
        // other row.
        for (int i = 0; i < mProvinceInfoList.size(); i++) {
            if ( i == provinceIndex ) {
                mProvinceInfoList.get(i).setIsSeleced(true);
            } else {
                mProvinceInfoList.get(i).setIsSeleced(false);
            }
        }
        mProvinceAdapter = new ProvinceAdapter(this, mProvinceInfoList);
        mListView.setAdapter(mProvinceAdapter);
        mListView.setSelection(provinceIndex);
    }

    @Override protected void initEvent() {
        mBackLayout.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                provinceIndex = position;
                provinceName = mProvinceInfoList.get(position).getName();
                provinceId = mProvinceInfoList.get(position).getId();
                Intent mIntent = new Intent(ProvinceActivity.this, CityActivity.class);
                // Because of the cast, the city list's runtime type must implement Serializable,
                // or the cast throws before the extra is stored.
                mIntent.putExtra("citys", (Serializable) (mProvinceInfoList.get(position).getCityInfoList()));
                startActivityForResult(mIntent, CITY_CODE);
            }
        });
    }

    @Override public void onClick(View v) {
        if ( v == mBackLayout ) {
            // Back finishes without calling setResult, so the caller receives RESULT_CANCELED.
            finish();
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful CITY_CODE reply with data ends this screen; a cancelled reply leaves
        // the province list open for another choice.
        if ( resultCode == RESULT_OK && requestCode == CITY_CODE && null != data ) {
            cityId = data.getStringExtra("cityId");
            cityName = data.getStringExtra("cityName");
            Intent mIntent = new Intent();
            mIntent.putExtra("cityId", cityId);
            mIntent.putExtra("cityName", cityName);
            mIntent.putExtra("provinceId", provinceId);
            mIntent.putExtra("provinceName", provinceName);
            mIntent.putExtra("provinceIndex", provinceIndex);
            setResult(RESULT_OK, mIntent);
            finish();
        }
    }
}
