/*
 * Shows the salary options from the application-wide list and returns the one the user taps.
 * initView runs before initData, which writes backTitle into mBackTv and reads indexId.
 * initViewData copies the list and gives SalaryAdapter the list and indexId. Tapping an item
 * returns RESULT_OK with the position and the item's money text. The back row finishes without a
 * result, so the caller gets RESULT_CANCELED.
 */
package com.sytanor.mtpatent.activity.recruit;

import android.app.Activity;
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
import com.sytanor.mtpatent.adapter.SalaryAdapter;
import com.sytanor.mtpatent.entity.SalaryInfo;

import java.util.ArrayList;
import java.util.List;

public class SalaryActivity extends BaseActivity implements View.OnClickListener {

    private TextView mBackTv;
    private LinearLayout mBackLayout;
    private ListView mListView;
    
    private SalaryAdapter mSalaryAdapter;
    /**
     * Local copy of the application list that the adapter displays and the click handler indexes.
     */
    private List<SalaryInfo> mSalaryInfoList = new ArrayList<SalaryInfo>();
    /**
     * Defaults to 0 when the caller sends no "indexId".
     */
    private int indexId = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mp_salary);
        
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
        // ResumeEditActivity only opens this screen after checking that getSalaryInfoList is
        // non-null.
        mSalaryInfoList.addAll(MTApplication.getInstance().getSalaryInfoList());
        mSalaryAdapter = new SalaryAdapter(this,mSalaryInfoList,indexId);
        mListView.setAdapter(mSalaryAdapter);
    }

    @Override
    protected void initEvent() {
        mBackLayout.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent mIntent = new Intent();
                // The position matches the order of the shared list. The caller stores it as
                // moneyIndexId and submits it as "money".
                mIntent.putExtra("position", position);
                mIntent.putExtra("money",mSalaryInfoList.get(position).getMoney());
                setResult(Activity.RESULT_OK,mIntent);
                SalaryActivity.this.finish();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // setResult is not called, so the caller keeps its earlier salary.
        if(v == mBackLayout) {
            finish();
        }
    }

}
