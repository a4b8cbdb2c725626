/*
 * Shows two fragment pages, a home page and a service page, in a FragmentTabHost whose own tab
 * indicators are hidden and replaced by two custom header tabs. initViewData registers one tab per
 * entry of texts, and setJySelected then opens the first. Clicks on the header layouts call
 * setJySelected or setFwSelected, which restyle the headers and switch the host to tab 0 or 1. The
 * back image finishes the activity.
 */
package com.sytanor.mtpatent.activity.service;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.fragment.EnterpriseIndexFragment;
import com.sytanor.mtpatent.fragment.WdfwFragment;

import java.util.ArrayList;
import java.util.List;

public class EPDetailActivity extends FragmentActivity implements View.OnClickListener {

    private ImageView mBackIv;

    private LinearLayout mIpJyLayout;
    private LinearLayout mIpFwLayout;
    private TextView mIpJyTv;
    private TextView mIpFwTv;
    private ImageView mTabJyIv;
    private ImageView mTabFwIv;
    private FragmentTabHost fragmentTabHost;

    private String type;

    /**
     * texts, imageButton and the tabs added in initViewData are matched by index, and texts also
     * supply each tab's tag, so all of them must keep the same order and length.
     */
    private String[] texts = {"首页", "服务"};
    private int[] imageButton = {R.drawable.ic_main_tab_paper, R.drawable.ic_main_tab_search};
    private Class[] fragmentArray = {EnterpriseIndexFragment.class, WdfwFragment.class};
    /**
     * Only the class of each instance is handed to the tab host, which builds its own fragment
     * when a tab is first shown.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_fbfw);
        initData();
        initView();
        initViewData();
        initEvent();
    }

    private void initData() {
        type = getIntent().getStringExtra("type");
    }

    private void initView() {
        mBackIv = (ImageView) findViewById(R.id.iv_back);
        mIpJyLayout = (LinearLayout) findViewById(R.id.ll_ip_jy);
        mIpFwLayout = (LinearLayout) findViewById(R.id.ll_ip_fw);
        mIpJyTv = (TextView) findViewById(R.id.tv_ip_jy);
        mIpFwTv = (TextView) findViewById(R.id.tv_ip_fw);
        mTabJyIv = (ImageView) findViewById(R.id.iv_tab_jy);
        mTabFwIv = (ImageView) findViewById(R.id.iv_tab_fw);
        fragmentTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
    }

    private void initViewData() {
        EnterpriseIndexFragment enterpriseIndexFragment = new EnterpriseIndexFragment();
        WdfwFragment wdfwFragment = new WdfwFragment();

        fragmentList.add(enterpriseIndexFragment);
        fragmentList.add(wdfwFragment);

        // Must run before addTab; R.id.maincontent is the container the tabs' fragments are placed
        // in.
        fragmentTabHost.setup(this, getSupportFragmentManager(), R.id.maincontent);

        for (int i = 0; i < texts.length; i++) {
            TabHost.TabSpec spec = fragmentTabHost.newTabSpec(texts[i]).setIndicator(getView(i));
            fragmentTabHost.addTab(spec, fragmentList.get(i).getClass(), null);
        }
        // Makes the first tab and its header styling the starting state.
        setJySelected();
    }

    private void initEvent() {
        mIpJyLayout.setOnClickListener(this);
        mIpFwLayout.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mIpJyLayout) {
            setJySelected();
        } else if (v == mIpFwLayout) {
            setFwSelected();
        } else if (v == mBackIv) {
            finish();
        }
    }

    /**
     * Header index 0 matches tab 0 as added in initViewData. The other header's marker image is
     * set to GONE, so only one marker shows.
     */
    private void setJySelected() {
        mIpJyTv.setTextColor(ContextCompat.getColor(this, R.color.ip_text_selected));
        mIpFwTv.setTextColor(ContextCompat.getColor(this, R.color.ip_text_normal));
        mTabJyIv.setVisibility(View.VISIBLE);
        mTabFwIv.setVisibility(View.GONE);
        fragmentTabHost.setCurrentTab(0);
    }

    private void setFwSelected() {
        mIpFwTv.setTextColor(ContextCompat.getColor(this, R.color.ip_text_selected));
        mIpJyTv.setTextColor(ContextCompat.getColor(this, R.color.ip_text_normal));
        mTabJyIv.setVisibility(View.GONE);
        mTabFwIv.setVisibility(View.VISIBLE);
        fragmentTabHost.setCurrentTab(1);
    }

    private View getView(int i) {
        View view = View.inflate(this, R.layout.tabcontent, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        TextView textView = (TextView) view.findViewById(R.id.text);
        imageView.setImageResource(imageButton[i]);
        textView.setText(texts[i]);
        // Hides the built-in indicator, leaving the custom header layouts as the only visible tab
        // controls.
        view.setVisibility(View.GONE);
        return view;
    }
}
