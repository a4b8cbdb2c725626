/*
 * Builds a three-tab store screen. onCreate sets the layout, finds the header rows and the
 * FragmentTabHost, registers one tab per fragment class, selects the first tab and then wires the
 * clicks. A header-row click calls setSelected with that row's index, which recolours the header
 * texts, shows only that row's underline and switches the tab host so its fragment fills
 * R.id.maincontent. The texts, imageButton and fragmentArray arrays and the header views are all
 * matched by position, so their order must agree.
 */
package com.sytanor.mtpatent.activity.service;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.fragment.StoreAllFragment;
import com.sytanor.mtpatent.fragment.StoreIndexFragment;
import com.sytanor.mtpatent.fragment.StoreNewFragment;

/**
 * 店铺: the store of the user named by the "userId" extra, in three tabs (店铺首页, 全部商品, 新品);
 * the tab fragments read that extra from this activity's intent. Header rows from the layout act
 * as the tab bar, and the tab host's own indicators stay hidden.
 */
public class StoreActivity extends FragmentActivity implements View.OnClickListener {

    private ImageView mBackIv;
    private LinearLayout mIndexLayout;
    private LinearLayout mAllLayout;
    private LinearLayout mNewLayout;
    private TextView mIndexTv;
    private TextView mAllTv;
    private TextView mNewTv;
    private ImageView mTabIndexIv;
    private ImageView mTabAllIv;
    private ImageView mTabNewIv;

    /**
     * Must be set up in initViewData before any tab is added or selected.
     */
    private FragmentTabHost fragmentTabHost;

    /**
     * Indexed by tab position, like the header rows of the layout.
     */
    private String texts[] = {"店铺首页", "全部商品", "新品"};
    /**
     * Used only for the hidden indicator views; index i pairs with texts[i] and fragmentArray[i].
     */
    private int imageButton[] = {R.drawable.ic_main_tab_paper, R.drawable.ic_main_tab_search,
            R.drawable.ic_main_tab_service};
    @SuppressWarnings("rawtypes")
    private Class fragmentArray[] = {StoreIndexFragment.class, StoreAllFragment.class, StoreNewFragment.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        initView();
        initViewData();
        initEvent();
    }

    private void initView() {
        mBackIv = (ImageView) findViewById(R.id.iv_back);
        mIndexLayout = (LinearLayout) findViewById(R.id.ll_store_index);
        mAllLayout = (LinearLayout) findViewById(R.id.ll_store_all);
        mNewLayout = (LinearLayout) findViewById(R.id.ll_store_new);
        mIndexTv = (TextView) findViewById(R.id.tv_store_index);
        mAllTv = (TextView) findViewById(R.id.tv_store_all);
        mNewTv = (TextView) findViewById(R.id.tv_store_new);
        mTabIndexIv = (ImageView) findViewById(R.id.iv_tab_index);
        mTabAllIv = (ImageView) findViewById(R.id.iv_tab_all);
        mTabNewIv = (ImageView) findViewById(R.id.iv_tab_new);
        fragmentTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
    }

    private void initViewData() {
        // setup must run before addTab, because it hands the host the fragment manager and the
        // container the fragments are placed in.
        fragmentTabHost.setup(this, getSupportFragmentManager(), R.id.maincontent);
        for (int i = 0; i < fragmentArray.length; i++) {
            // The header text doubles as the tab's tag, and i indexes all three arrays, so a texts
            // or imageButton array shorter than fragmentArray throws
            // ArrayIndexOutOfBoundsException.
            TabHost.TabSpec tabSpec = fragmentTabHost.newTabSpec(texts[i]).setIndicator(getView(i));
            // The args bundle is null, so the fragment gets no arguments of its own.
            fragmentTabHost.addTab(tabSpec, fragmentArray[i], null);
        }
        // Also applies the header colours and underline for tab 0, which the tab host's own
        // default tab would not set.
        setSelected(0);
    }

    private void initEvent() {
        mBackIv.setOnClickListener(this);
        mIndexLayout.setOnClickListener(this);
        mAllLayout.setOnClickListener(this);
        mNewLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The back image closes the screen, and each header row maps to a fixed tab index; for
        // example, the 新品 row selects 2.
        if (v == mBackIv) {
            finish();
        } else if (v == mIndexLayout) {
            setSelected(0);
        } else if (v == mAllLayout) {
            setSelected(1);
        } else if (v == mNewLayout) {
            setSelected(2);
        }
    }

    /**
     * Keeps header colours, the underline marker and the current tab in step.
     */
    private void setSelected(int index) {
        TextView[] tabTvs = {mIndexTv, mAllTv, mNewTv};
        ImageView[] tabIvs = {mTabIndexIv, mTabAllIv, mTabNewIv};
        // For index 1, the middle text gets ip_text_selected and its underline becomes VISIBLE,
        // while the other two get ip_text_normal and GONE.
        for (int i = 0; i < tabTvs.length; i++) {
            tabTvs[i].setTextColor(ContextCompat.getColor(this,
                    i == index ? R.color.ip_text_selected : R.color.ip_text_normal));
            tabIvs[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
        fragmentTabHost.setCurrentTab(index);
    }

    private View getView(int i) {
        // Inflated without a parent and returned as the tab's indicator.
        View view = View.inflate(this, R.layout.tabcontent, null);
        ImageView mImageView = (ImageView) view.findViewById(R.id.image);
        TextView mTextView = (TextView) view.findViewById(R.id.text);
        mImageView.setImageResource(imageButton[i]);
        mTextView.setText(texts[i]);
        // Hidden so only the layout's own header rows show as tabs.
        view.setVisibility(View.GONE);
        return view;
    }
}
