/*
 * Hosts two tabs, IP trade and IP service, in a FragmentTabHost whose own tab strip is hidden, so
 * two custom header layouts do the switching. The "type" extra picks the starting tab, and each
 * tab shows its own action button. Tapping a button while logged in sends a request tagged with an
 * action string. notify routes the reply by that tag and its result code into mHandler, which
 * opens the store, the enterprise detail or the sell agreement screen. Logged-out taps open the
 * login screen instead.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.activity.LoginActivity;
import com.sytanor.mtpatent.activity.MTApplication;
import com.sytanor.mtpatent.activity.SellAgreementActivity;
import com.sytanor.mtpatent.fragment.IpFwFragment;
import com.sytanor.mtpatent.fragment.IpJyFragment;
import com.sytanor.mtpatent.http.DataRequest;
import com.sytanor.mtpatent.http.IRequestListener;
import com.sytanor.mtpatent.json.EnterpriseInfoHandler;
import com.sytanor.mtpatent.json.StoreInfoHandler;
import com.sytanor.mtpatent.utils.ConfigManager;
import com.sytanor.mtpatent.utils.ToastUtil;
import com.sytanor.mtpatent.utils.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * IP服务
 */
public class IPServiceActivity extends FragmentActivity implements
        View.OnClickListener, IRequestListener {

    /**
     * Action tag sent with the enterprise lookup; notify compares the reply's action against it to
     * tell the two requests apart.
     */
    private static final String ENTERPRISE_REQUEST = "enterprise_request";
    /**
     * Message codes for mHandler; 1, 2, 5 and 6 are all distinct, so each switch case receives
     * only its own message.
     */
    private static final int ENTERPRISE_SUCCESS = 5;
    private static final int ENTERPRISE_FAIL = 6;

    private static final String STORE_REQUEST = "store_request";
    private static final int STORE_SUCCESS = 1;

    /**
     * Failure code used only by the store lookup; the enterprise lookup has ENTERPRISE_FAIL, which
     * also opens the sell agreement screen.
     */
    private static final int REQUEST_FAIL = 2;
    private ImageView mBackIv;
    private LinearLayout mIpJyLayout;
    private LinearLayout mIpFwLayout;
    private TextView mIpJyTv;
    private TextView mIpFwTv;
    private ImageView mTabJyIv;
    private ImageView mTabFwIv;

    private Button mShopBtn;
    private Button mServiceBtn;

    private FragmentTabHost fragmentTabHost;
    private String type;

    /**
     * texts, imageButton and fragmentList are indexed together in initViewData, so they must keep
     * the same length and order; index 0 is trade and index 1 is service.
     */
    private String texts[] = {"IP交易", "IP服务"};

    private int imageButton[] = {R.drawable.ic_main_tab_paper,
            R.drawable.ic_main_tab_search};

    @SuppressWarnings("rawtypes")
    private Class fragmentArray[] = {IpJyFragment.class,
            IpFwFragment.class};

    /**
     * The tab host builds its own fragments from each class, so these instances only supply the
     * class of each tab.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();


    /**
     * The order matters: initData reads type before initViewData picks a tab, and initView must
     * find the tab host and header views before initViewData and initEvent use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        initData();
        initView();
        initViewData();
        initEvent();
    }

    private void initData() {
        Intent intent = getIntent();
        // Expected to be "0" for the trade tab or "1" for the service tab; null or any other value
        // selects neither.
        type = intent.getStringExtra("type");
    }

    private void initView() {
        mBackIv = (ImageView) findViewById(R.id.iv_back);
        mIpJyLayout = (LinearLayout) findViewById(R.id.ll_ip_jy);
        mIpFwLayout = (LinearLayout) findViewById(R.id.ll_ip_fw);
        mIpJyTv = (TextView) findViewById(R.id.tv_ip_jy);
        mIpFwTv = (TextView) findViewById(R.id.tv_ip_fw);
        mTabJyIv = (ImageView) findViewById(R.id.iv_tab_jy);
        mTabFwIv = (ImageView) findViewById(R.id.iv_tab_fw);
        mShopBtn = (Button) findViewById(R.id.btn_shop);
        mServiceBtn = (Button) findViewById(R.id.btn_service);
        fragmentTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
    }

    private void initViewData() {
        // 实例化tabhost
        IpJyFragment mIpJyFragment = new IpJyFragment();
        IpFwFragment mIpFwFragment = new IpFwFragment();

        fragmentList.add(mIpJyFragment);
        fragmentList.add(mIpFwFragment);

        // setup must run before addTab; tab fragments are placed into the maincontent container.
        fragmentTabHost.setup(this, getSupportFragmentManager(),
                R.id.maincontent);
        for (int i = 0; i < texts.length; i++) {
            // getView builds the indicator but hides it, so tabs can only be switched through the
            // header layouts wired in initEvent.
            TabHost.TabSpec spec = fragmentTabHost.newTabSpec(texts[i])
                    .setIndicator(getView(i));
            fragmentTabHost.addTab(spec, fragmentList.get(i).getClass(), null);
        }

        // 判断从哪个页面选择IP进入的服务页面
        if ("0".equals(type)) {
            // Reached only for type "0". If neither branch matches, no setter runs, so the header
            // keeps its layout state and the host stays on the first tab it added.
            setJySelected();
        } else if ("1".equals(type)) {
            setFwSelected();
        }

    }

    private void initEvent() {
        mIpJyLayout.setOnClickListener(this);
        mIpFwLayout.setOnClickListener(this);
        mShopBtn.setOnClickListener(this);
        mServiceBtn.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mBackIv) {
            finish();
        } else if (v == mIpJyLayout) {
            setJySelected();
        } else if (v == mIpFwLayout) {
            setFwSelected();
        } else if (v == mShopBtn) {
            // A store lookup needs the logged-in user's id; without a login the login screen opens
            // and no request is sent.
            if (MTApplication.getInstance().isLogin()) {
                Map<String, String> valuePairs = new HashMap<String, String>();
                valuePairs.put("user_id", ConfigManager.instance().getUserID());
                // The reply comes back through notify with action STORE_REQUEST, and the
                // StoreInfoHandler passed here returns as its obj so the store can be read from
                // it.
                DataRequest.instance().request(Urls.getQueryStoreUrl(), this, 0, STORE_REQUEST,
                        valuePairs, new StoreInfoHandler());
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
        } else if (v == mServiceBtn) {
            if (MTApplication.getInstance().isLogin()) {
                Map<String, String> valuePairs = new HashMap<String, String>();
                valuePairs.put("user_id", ConfigManager.instance().getUserID());
                DataRequest.instance().request(Urls.getSearchEnterpriseUrl(), this, 0,
                        ENTERPRISE_REQUEST, valuePairs, new EnterpriseInfoHandler());
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
        }
    }

    /**
     * Each setter shows only its own label, indicator and button, hides the other tab's, then
     * switches the host. setJySelected leaves only the shop button visible, and setFwSelected
     * leaves only the service button.
     */
    private void setJySelected() {
        mIpJyTv.setTextColor(ContextCompat.getColor(this, R.color.ip_text_selected));
        mIpFwTv.setTextColor(ContextCompat.getColor(this, R.color.ip_text_normal));
        mTabJyIv.setVisibility(View.VISIBLE);
        mIpJyTv.setVisibility(View.VISIBLE);
        mShopBtn.setVisibility(View.VISIBLE);
        mServiceBtn.setVisibility(View.GONE);
        mTabFwIv.setVisibility(View.GONE);
        mIpFwTv.setVisibility(View.GONE);
        fragmentTabHost.setCurrentTab(0);// 跳转到第一个Tab
    }

    private void setFwSelected() {
        mIpFwTv.setTextColor(ContextCompat.getColor(this, R.color.ip_text_selected));
        mIpJyTv.setTextColor(ContextCompat.getColor(this, R.color.ip_text_normal));
        mTabFwIv.setVisibility(View.VISIBLE);
        mIpFwTv.setVisibility(View.VISIBLE);
        mServiceBtn.setVisibility(View.VISIBLE);
        mShopBtn.setVisibility(View.GONE);
        mTabJyIv.setVisibility(View.GONE);
        mIpJyTv.setVisibility(View.GONE);
        fragmentTabHost.setCurrentTab(1);// 跳转到第二个Tab

    }

    // 自定义Tab指示器视图
    private View getView(int i) {
        // Builds the label and icon for tab i from texts[i] and imageButton[i]; for example, i = 1
        // gives "IP服务" with the search icon.
        View view = View.inflate(this, R.layout.tabcontent, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        TextView textView = (TextView) view.findViewById(R.id.text);
        imageView.setImageResource(imageButton[i]);
        textView.setText(texts[i]);
        // Hiding every indicator hides the stock tab strip.
        view.setVisibility(View.GONE);
        return view;
    }

    /**
     * Does no UI work itself: it only turns each reply into a message. Result code "1" counts as
     * success and carries the parsed handler; any other code carries resultMsg for a toast.
     */
    @Override
    public void notify(String action, String resultCode, String resultMsg, Object obj) {
        if (STORE_REQUEST.equals(action)) {
            if ("1".equals(resultCode)) {
                mHandler.sendMessage(mHandler.obtainMessage(STORE_SUCCESS, obj));
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, resultMsg));
            }
        } else if (ENTERPRISE_REQUEST.equals(action)) {
            if ("1".equals(resultCode)) {
                mHandler.sendMessage(mHandler.obtainMessage(ENTERPRISE_SUCCESS, obj));
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(ENTERPRISE_FAIL, resultMsg));
            }
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so its messages run there,
     * where starting activities and showing toasts belong.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case STORE_SUCCESS:
                    StoreInfoHandler mStoreInfoHandler = (StoreInfoHandler) msg.obj;
                    // A non-null store opens the store screen with the user's id; with none, the
                    // sell agreement opens preset to "IP交易".
                    if (mStoreInfoHandler.getStoreInfo() != null) {
                        startActivity(new Intent(IPServiceActivity.this,
                                StoreActivity.class).putExtra("userId", ConfigManager.instance().getUserID()));
                    } else {
                        startActivity(new Intent(IPServiceActivity.this,
                                SellAgreementActivity.class).putExtra("IPselect", "IP交易"));
                    }
                    break;
                case REQUEST_FAIL:
                    ToastUtil.show(IPServiceActivity.this, msg.obj.toString());
                    break;
                case ENTERPRISE_SUCCESS:
                    EnterpriseInfoHandler mEnterpriseInfoHandler = (EnterpriseInfoHandler) msg.obj;
                    if (mEnterpriseInfoHandler.getEnterpriseInfo() != null) {
                        startActivity(new Intent(IPServiceActivity.this,
                                EPDetailActivity.class).putExtra("userId", ConfigManager.instance().getUserID()));
                    } else {
                        startActivity(new Intent(IPServiceActivity.this,
                                SellAgreementActivity.class).putExtra("IPselect", "IP服务"));
                    }
                    break;
                // Unlike a failed store lookup, a failed enterprise lookup still opens the sell
                // agreement, preset to "IP服务", after the toast.
                case ENTERPRISE_FAIL:
                    ToastUtil.show(IPServiceActivity.this, msg.obj.toString());
                    startActivity(new Intent(IPServiceActivity.this,
                            SellAgreementActivity.class).putExtra("IPselect", "IP服务"));
                    break;
            }
        }
    };

}
