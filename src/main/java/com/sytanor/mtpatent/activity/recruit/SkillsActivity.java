/*
 * Lets the user tick skills, grouped by category, from the application-wide major detail list, and
 * returns the chosen names and codes to the caller. onCreate runs initView before initData,
 * because initData writes into mBackTv. Whether an item is chosen is read from each MajorInfo's
 * isSelected flag when submit is tapped. Submit walks every category and item and joins the chosen
 * ones with commas.
 */
package com.sytanor.mtpatent.activity.recruit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.activity.BaseActivity;
import com.sytanor.mtpatent.activity.MTApplication;
import com.sytanor.mtpatent.adapter.recruit.SkillsAdapter;
import com.sytanor.mtpatent.entity.MajorDetailInfo;
import com.sytanor.mtpatent.entity.MajorInfo;
import com.sytanor.mtpatent.utils.StringUtils;
import com.sytanor.mtpatent.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：专业技能 Activity
 */
public class SkillsActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout mBakcLayout;
    private TextView mSubmitTv;
    private TextView mBackTv;
    private ListView mListView;
    /**
     * Backs the adapter and is read again on submit, so both see the same MajorDetailInfo objects.
     */
    private List<MajorDetailInfo> mSkillsInfoList = new ArrayList<MajorDetailInfo>();
    private SkillsAdapter mSkillsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mp_skills);

        // Must come before initData, which sets text on mBackTv; before this call the field is
        // null.
        initView();
        initData();
        initViewData();
        initEvent();
    }

    @Override
    protected void initData() {
        mBackTv.setText(getIntent().getStringExtra("backTitle"));
    }

    @Override
    protected void initView() {
        mListView = (ListView) findViewById(R.id.lv_skills);
        mBakcLayout = (LinearLayout) findViewById(R.id.ll_back);
        mSubmitTv = (TextView) findViewById(R.id.tv_submit);
        mBackTv = (TextView) findViewById(R.id.tv_back);
    }

    @Override
    protected void initViewData() {
        // addAll copies the element references into this list, so flags set on those items are the
        // ones the submit loop reads.
        mSkillsInfoList.addAll(MTApplication.getInstance().getMajorDetailList());
        mSkillsAdapter = new SkillsAdapter(this, mSkillsInfoList);
        mListView.setAdapter(mSkillsAdapter);
    }

    @Override
    protected void initEvent() {
        mBakcLayout.setOnClickListener(this);
        mSubmitTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mBakcLayout) {
            finish();
        } else if (v == mSubmitTv) {
            MajorInfo mSkillsItemInfo;
            StringBuffer names = new StringBuffer();
            StringBuffer codes = new StringBuffer();
            // Categories and then their items are visited in list order, so the output follows
            // that order. Example: category A has x (code c1, selected) and y (unselected), and
            // category B has z (code c3, selected); this gives names "x,z" and codes "c1,c3".
            for (int i = 0; i < mSkillsInfoList.size(); i++) {
                for (int j = 0; j < mSkillsInfoList.get(i).getMajorInfoList().size(); j++) {
                    mSkillsItemInfo = mSkillsInfoList.get(i).getMajorInfoList().get(j);
                    if (mSkillsItemInfo.isSelected()) {
                        // separate from the previously selected item
                        if (names.length() > 0) {
                            // The separator goes into both buffers together, so names and codes
                            // keep matching positions.
                            names.append(",");
                            codes.append(",");
                        }
                        names.append(mSkillsItemInfo.getCatName());
                        codes.append(mSkillsItemInfo.getCatCode());
                    }
                }
            }
            // When nothing is selected, names stays empty, so the user is prompted and the screen
            // stays open instead of returning an empty result.
            if (StringUtils.stringIsEmpty(names.toString())){
                ToastUtil.show(this, "请选择专业技能");
            }else{
                Intent intent = new Intent();
                // Names and codes are returned under these keys as comma-joined strings in the
                // same order.
                intent.putExtra("professional", names.toString());
                intent.putExtra("professionalcode", codes.toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }
}
