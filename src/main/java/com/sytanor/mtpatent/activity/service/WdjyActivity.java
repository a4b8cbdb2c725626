/*
 * Shows two tabs, IP交易 and IP服务, whose fragments live in a FragmentTabHost with hidden indicators;
 * a custom header of two clickable layouts switches between them. setJySelected and setFwSelected
 * recolour both labels, show one underline image and set the host's current tab, which keeps
 * header and content in step. As an IRequestListener, a store_request reply with code "1" opens
 * StoreActivity for the current user when store info is present, or SellAgreementActivity
 * otherwise; any other code shows the server message.
 */
package com.sytanor.mtpatent.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.sytanor.mtpatent.activity.SellAgreementActivity;
import com.sytanor.mtpatent.fragment.WdjyFwFragment;
import com.sytanor.mtpatent.fragment.WdjyJyFragment;
import com.sytanor.mtpatent.http.IRequestListener;
import com.sytanor.mtpatent.json.StoreInfoHandler;
import com.sytanor.mtpatent.utils.ConfigManager;
import com.sytanor.mtpatent.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class WdjyActivity extends FragmentActivity implements View.OnClickListener,IRequestListener{

    private ImageView mBackIv;
    private LinearLayout mIpJyLayout;
    private LinearLayout mIpFwLayout;
    private TextView mIpJyTv;
    private TextView mIpFwTv;
    private ImageView mTabJyIv;
    private ImageView mTabFwIv;

    private FragmentTabHost fragmentTabHost;

    /**
     * Tab tags and indicator labels, index-aligned with imageButton and fragmentList.
     */
    private String texts[] = {"IP交易", "IP服务"};
    private int imageButton[] = {R.drawable.ic_main_tab_paper, R.drawable.ic_main_tab_search
            };
    private Class fragmentArray[] = {WdjyJyFragment.class, WdjyFwFragment.class};
    /**
     * These instances serve only for getClass(); addTab receives a class, and FragmentTabHost
     * creates its own fragment from it.
     */
    private List<Fragment> fragmentList = new ArrayList<>();


    /**
     * Handler codes used by notify when it forwards the store reply to the main thread.
     */
    private static final int STORE_SUCCESS = 1;
    private static final int REQUEST_FAIL = 2;
    private static final String STORE_REQUEST = "store_request";

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case STORE_SUCCESS:
                    StoreInfoHandler storeInfoHandler = (StoreInfoHandler) msg.obj;
                    // A non-null store info sends the user to their store; otherwise they go to
                    // the sell agreement with IP交易 preselected.
                    if (storeInfoHandler.getStoreInfo() != null) {
                        startActivity(new Intent(WdjyActivity.this, StoreActivity.class)
                                .putExtra("userId", ConfigManager.instance().getUserID()));
                    } else {
                        startActivity(new Intent(WdjyActivity.this, SellAgreementActivity.class).putExtra("IPselect", "IP交易"));
                    }
                    break;
                case REQUEST_FAIL:
                    ToastUtil.show(WdjyActivity.this, msg.obj.toString());
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must come before initViewData and initEvent, which use the views it finds;
        // initData is empty.
        setContentView(R.layout.activity_wdjy);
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
        WdjyJyFragment wdjyJyFragment = new WdjyJyFragment();
        WdjyFwFragment wdjyFwFragment = new WdjyFwFragment();

        fragmentList.add(wdjyJyFragment);
        fragmentList.add(wdjyFwFragment);

        // setup must run before any addTab; fragments are placed in R.id.maincontent.
        fragmentTabHost.setup(this, getSupportFragmentManager(), R.id.maincontent);

        for (int i = 0; i < fragmentList.size(); i++) {
            // For example, i = 0 gives tag "IP交易", the paper icon and WdjyJyFragment.
            TabHost.TabSpec tabSpec = fragmentTabHost.newTabSpec(texts[i]).setIndicator(getView(i));
            fragmentTabHost.addTab(tabSpec, fragmentList.get(i).getClass(), null);
        }

        // Opens on the first tab, with the header styled to match.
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

        // Index 0 is the first tab added, IP交易.
        fragmentTabHost.setCurrentTab(0);
    }


    private void setFwSelected() {
        mIpFwTv.setTextColor(ContextCompat.getColor(this, R.color.ip_text_selected));
        mIpJyTv.setTextColor(ContextCompat.getColor(this, R.color.ip_text_normal));
        mTabJyIv.setVisibility(View.GONE);
        mTabFwIv.setVisibility(View.VISIBLE);

        // Index 1 is the IP服务 tab.
        fragmentTabHost.setCurrentTab(1);
    }
    private View getView(int i) {
        View view = View.inflate(this, R.layout.tabcontent, null);

        ImageView mImageView = (ImageView) view.findViewById(R.id.image);
        TextView mTextView = (TextView) view.findViewById(R.id.text);
        mImageView.setImageResource(imageButton[i]);
        mTextView.setText(texts[i]);

        // The indicator is hidden so that only the custom header is visible.
        view.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void notify(String action, String resultCode, String resultMsg, Object obj) {
        // Replies with other actions are ignored.
        if (STORE_REQUEST.equals(action)) {
            if ("1".equals(resultCode)) {
                mHandler.sendMessage(mHandler.obtainMessage(STORE_SUCCESS, obj));
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, resultMsg));
            }
        }
    }
}
