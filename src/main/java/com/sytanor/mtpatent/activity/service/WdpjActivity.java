/*
 * Shows two tabs, IP交易 and IP服务, backed by WdpjJyFragment and WdpjFwFragment in a FragmentTabHost
 * whose own indicators are hidden, with a custom header of two layouts that switches them. Each
 * select method recolours both labels, shows one underline image and sets the current tab, so
 * header and content agree. onCreate runs the setup once: views, then tabs, then listeners.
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
import com.sytanor.mtpatent.fragment.WdpjFwFragment;
import com.sytanor.mtpatent.fragment.WdpjJyFragment;

import java.util.ArrayList;
import java.util.List;

public class WdpjActivity extends FragmentActivity implements View.OnClickListener{

    private ImageView mBackIv;
    private LinearLayout mIpJyLayout;
    private LinearLayout mIpFwLayout;
    private TextView mIpJyTv;
    private TextView mIpFwTv;
    private ImageView mTabJyIv;
    private ImageView mTabFwIv;
    private FragmentTabHost fragmentTabHost;

    private String texts[] = {"IP交易", "IP服务"};
    private int imageButton[] = {R.drawable.ic_main_tab_paper, R.drawable.ic_main_tab_search
    };
    private Class fragmentArray[] = {WdpjJyFragment.class, WdpjFwFragment.class};
    /**
     * Used only to get each fragment's class for addTab; the tab host creates its own instances.
     */
    private List<Fragment> fragmentList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wdpj);
        // initData is empty; initView must run before the tab setup and listeners, which use its
        // views.
        initData();
        initView();
        initViewData();
        initEvent();
    }

    private void initData() {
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
        WdpjJyFragment wdpjJyFragment = new WdpjJyFragment();
        WdpjFwFragment wdpjFwFragment = new WdpjFwFragment();

        fragmentList.add(wdpjJyFragment);
        fragmentList.add(wdpjFwFragment);

        // Must run before addTab; fragments go into R.id.maincontent.
        fragmentTabHost.setup(this, getSupportFragmentManager(), R.id.maincontent);

        for (int i = 0; i < fragmentList.size(); i++) {
            // Index i links label, icon and fragment; for example, 1 gives "IP服务", the search icon
            // and WdpjFwFragment.
            TabHost.TabSpec tabSpec = fragmentTabHost.newTabSpec(texts[i]).setIndicator(getView(i));
            fragmentTabHost.addTab(tabSpec, fragmentList.get(i).getClass(), null);
        }

        // Starts on IP交易 with the header matching it.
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
    private void setJySelected() {
        mIpJyTv.setTextColor(ContextCompat.getColor(this, R.color.ip_text_selected));
        mIpFwTv.setTextColor(ContextCompat.getColor(this, R.color.ip_text_normal));
        mTabJyIv.setVisibility(View.VISIBLE);
        mTabFwIv.setVisibility(View.GONE);

        // Index 0 is IP交易, the first tab added.
        fragmentTabHost.setCurrentTab(0);
    }


    private void setFwSelected() {
        mIpFwTv.setTextColor(ContextCompat.getColor(this, R.color.ip_text_selected));
        mIpJyTv.setTextColor(ContextCompat.getColor(this, R.color.ip_text_normal));
        mTabJyIv.setVisibility(View.GONE);
        mTabFwIv.setVisibility(View.VISIBLE);

        // Index 1 is IP服务, the second tab added.
        fragmentTabHost.setCurrentTab(1);
    }
    private View getView(int i) {
        View view = View.inflate(this, R.layout.tabcontent, null);

        ImageView mImageView = (ImageView) view.findViewById(R.id.image);
        TextView mTextView = (TextView) view.findViewById(R.id.text);
        mImageView.setImageResource(imageButton[i]);
        mTextView.setText(texts[i]);

        // Hidden so that only the custom header shows as tab controls.
        view.setVisibility(View.GONE);
        return view;
    }
}
