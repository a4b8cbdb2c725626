/*
 * Shows one traded product's details and lets the user collect it, call its owner, open the
 * owner's store or open their own store. initViewData requests the product by the id and shuyu
 * taken from the intent. Every network reply arrives in notify, which hides the progress dialog
 * and posts a message to mHandler, chosen by the action string. The detail branch fills the text
 * views, builds the image banner and chains the contact query, whose StoreInfo the phone popup
 * later receives. The shop, collect and phone actions open LoginActivity instead when no user is
 * logged in.
 */
package com.sytanor.mtpatent.activity.service;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.activity.BaseActivity;
import com.sytanor.mtpatent.activity.LoginActivity;
import com.sytanor.mtpatent.activity.MTApplication;
import com.sytanor.mtpatent.entity.ProInfo;
import com.sytanor.mtpatent.entity.StoreInfo;
import com.sytanor.mtpatent.http.DataRequest;
import com.sytanor.mtpatent.http.IRequestListener;
import com.sytanor.mtpatent.json.ProInfoHandler;
import com.sytanor.mtpatent.json.ResultHandler;
import com.sytanor.mtpatent.json.StoreInfoHandler;
import com.sytanor.mtpatent.listener.MyOnClickListener;
import com.sytanor.mtpatent.utils.ConfigManager;
import com.sytanor.mtpatent.utils.LogUtil;
import com.sytanor.mtpatent.utils.StringUtils;
import com.sytanor.mtpatent.utils.ToastUtil;
import com.sytanor.mtpatent.utils.Urls;
import com.sytanor.mtpatent.widget.DialogView;
import com.sytanor.mtpatent.widget.ProContactPopupWindow;
import com.sytanor.mtpatent.widget.banner.ADInfo;
import com.sytanor.mtpatent.widget.banner.CycleViewPager;
import com.sytanor.mtpatent.widget.banner.ViewFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 知识产权交易
 * 详细页
 * <p>
 * The 商品详情 screen (layout activity_ipjy1) that a store's goods list opens for someone else's
 * item. It is a screen of its own beside IpJyDetailActivity: here the shop button opens
 * ShopActivity when the user has no store yet, and any successful collect reply shows 收藏成功.
 */
public class IpJyDetailActivity1 extends BaseActivity implements
        IRequestListener, View.OnClickListener {
    /**
     * Action tags passed with each DataRequest call and handed back to notify, which compares them
     * with equals to tell the four replies apart.
     */
    private final static String IP_DETAIL_REQUEST = "ip_detail_request";
    private final static String QUERY_PROCONTACT_REQUEST = "query_procontact_request";
    private final static String ADD_SHOUCHANG_REQUEST = "add_shouchang_request";
    private final static String STORE_REQUEST = "store_request";

    private String id;// 产品ID
    private String shuyu;// 产品属性

    private ImageView mBackIv;
    private TextView mNameTv;
    private TextView mProuseTv;
    private TextView mProdesignTv;

    private Button mShopBtn;
    private LinearLayout mCollectionLayout;
    private LinearLayout mShopLayout;
    private LinearLayout mTelphoneLayout;

    private CycleViewPager cycleViewPager;
    /**
     * Banner pages: when non-empty, views holds one ImageView per entry of infos, plus a copy of
     * the last at the front and a copy of the first at the end, so it is two longer than infos.
     */
    private List<ImageView> views = new ArrayList<ImageView>();
    private List<ADInfo> infos = new ArrayList<ADInfo>();

    /**
     * Set by the detail reply and null until it arrives; the collect, shop-layout and phone
     * branches of onClick do nothing with the product while it is null.
     */
    private ProInfo mProInfo;
    /**
     * Contact info of the product's owner, set by the contact reply and handed to the phone popup;
     * null until that reply arrives.
     */
    private StoreInfo mStoreInfo;

    /**
     * what codes for mHandler; a failed reply of any of the four actions uses REQUEST_FAIL and
     * shows the server's resultMsg.
     */
    private static final int REQUEST_SUCCESS = 1;
    private static final int REQUEST_FAIL = 2;
    private static final int QUERY_PROCONTACT_SUCCESS = 3;
    private static final int ADD_SHOUCHANG_SUCCESS = 4;
    private static final int STORE_SUCCESS = 5;

    /**
     * Created while the activity is constructed, so it is bound to that thread's looper; view
     * updates for replies run here rather than inside notify.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REQUEST_SUCCESS:
                    ProInfoHandler mProInfoHandler = (ProInfoHandler) msg.obj;
                    mProInfo = mProInfoHandler.getProInfo();
                    if (mProInfo != null) {
                        // The contact query is chained only once the product is known, because it
                        // needs the owner's user id and the product id from mProInfo.
                        getProContact();
                        initBanner(mProInfo);
                        mNameTv.setText("1.产品名称：" + mProInfo.getPname());
                        mProuseTv.setText("2.产品用途：" + mProInfo.getProuse());
                        mProdesignTv.setText("3.产品的设计要点：" + mProInfo.getProdesign());
                    }
                    break;

                case QUERY_PROCONTACT_SUCCESS:
                    StoreInfoHandler mStoreInfoHandler = (StoreInfoHandler) msg.obj;
                    mStoreInfo = mStoreInfoHandler.getStoreInfo();
                    break;

                case ADD_SHOUCHANG_SUCCESS:
                    ToastUtil.show(IpJyDetailActivity1.this, "收藏成功");
                    break;

                case STORE_SUCCESS:
                    StoreInfoHandler mStoreInfoHandler1 = (StoreInfoHandler) msg.obj;
                    if (mStoreInfoHandler1.getStoreInfo() != null) {
                        // A non-null StoreInfo means the logged-in user already has a store, so
                        // their own store opens with their user id; otherwise ShopActivity opens.
                        startActivity(new Intent(IpJyDetailActivity1.this, StoreActivity.class).putExtra("userId", ConfigManager.instance().getUserID()));
                    } else {
                        startActivity(new Intent(IpJyDetailActivity1.this, ShopActivity.class));
                    }
                    break;

                case REQUEST_FAIL:
                    ToastUtil.show(IpJyDetailActivity1.this, msg.obj.toString());
                    break;

            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ipjy1);
        // initData must run before initViewData, which reads id and shuyu, and initView before
        // initEvent, which attaches listeners to the views it looks up.
        initData();
        initView();
        initViewData();
        initEvent();
    }

    @Override
    protected void initData() {
        Intent mIntent = getIntent();
        id = mIntent.getStringExtra("id");
        shuyu = mIntent.getStringExtra("shuyu");
    }

    @Override
    protected void initView() {

        mBackIv = (ImageView) findViewById(R.id.iv_icon);

        mNameTv = (TextView) findViewById(R.id.tv_name);
        mProuseTv = (TextView) findViewById(R.id.tv_prouse);
        mProdesignTv = (TextView) findViewById(R.id.tv_prodesign);

        mShopBtn = (Button) findViewById(R.id.btn_shop);
        mCollectionLayout = (LinearLayout) findViewById(R.id.ll_collection);
        mShopLayout = (LinearLayout) findViewById(R.id.ll_shop);
        mTelphoneLayout = (LinearLayout) findViewById(R.id.ll_telphone);
    }

    @Override
    protected void initViewData() {
        // Unless both extras are present, no request is sent and no progress dialog is shown, so
        // the screen keeps its empty layout.
        if (!StringUtils.stringIsEmpty(id)
                && !StringUtils.stringIsEmpty(shuyu)) {
            showProgressDialog();
            Map<String, String> valuePairs = new HashMap<String, String>();
            valuePairs.put("id", id);
            valuePairs.put("shuyu", shuyu);
            // ProInfoHandler parses the reply; notify receives the parsed handler as obj under
            // IP_DETAIL_REQUEST.
            DataRequest.instance().request(Urls.getQueryProByIdUrl(), this,
                    0, IP_DETAIL_REQUEST, valuePairs,
                    new ProInfoHandler());
        }
    }

    /**
     * Asks for the owner's contact details as seen by the current user: user_id is the product's
     * owner, orderuserid the logged-in user, orderproid the product, and shuyu is fixed to 0
     * rather than the intent's value. Nothing is sent while mProInfo is null.
     */
    private void getProContact() {
        if (mProInfo != null) {
            Map<String, String> valuePairs = new HashMap<String, String>();
            valuePairs.put("user_id", mProInfo.getUserId());
            valuePairs.put("orderuserid", ConfigManager.instance().getUserID());
            valuePairs.put("orderproid", mProInfo.getId());
            valuePairs.put("shuyu", "0");
            DataRequest.instance().request(Urls.getQueryProContactUrl(), this,
                    0, QUERY_PROCONTACT_REQUEST, valuePairs,
                    new StoreInfoHandler());
        }
    }

    @Override
    protected void initEvent() {
        mShopBtn.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
        mCollectionLayout.setOnClickListener(this);
        mShopLayout.setOnClickListener(this);
        mTelphoneLayout.setOnClickListener(this);
    }

    /**
     * 初始化广告轮
     */
    private void initBanner(ProInfo mProInfo) {
        // Looks up the banner fragment declared in the layout each time a product reply is
        // handled.
        cycleViewPager = (CycleViewPager) getFragmentManager().findFragmentById(
                R.id.fragment_cycle_viewpager_content);

        // Each of the three trading images is added only if its path is non-empty, so one product
        // adds zero to three entries.
        if (!StringUtils.stringIsEmpty(mProInfo.getTradinglogoOne())) {
            ADInfo info = new ADInfo();
            info.setUrl(StringUtils.getPicUrl(mProInfo.getTradinglogoOne()));
            infos.add(info);
        }

        if (!StringUtils.stringIsEmpty(mProInfo.getTradinglogoTwo())) {
            ADInfo info = new ADInfo();
            info.setUrl(StringUtils.getPicUrl(mProInfo.getTradinglogoTwo()));
            infos.add(info);
        }

        if (!StringUtils.stringIsEmpty(mProInfo.getTradinglogoThree())) {
            ADInfo info = new ADInfo();
            info.setUrl(StringUtils.getPicUrl(mProInfo.getTradinglogoThree()));
            infos.add(info);
        }

        // With two images A and B the pages become B, A, B, A: the copies at both ends let the
        // cycling pager wrap from the last image to the first. With no images the banner is left
        // unset.
        if (!infos.isEmpty()) {
            // 将最后一个ImageView添加进来
            views.add(ViewFactory.getImageView(this, infos.get(infos.size() - 1).getUrl()));
            for (int i = 0; i < infos.size(); i++) {
                views.add(ViewFactory.getImageView(this, infos.get(i).getUrl()));
            }

            // 将第一个ImageView添加进来
            views.add(ViewFactory.getImageView(this, infos.get(0).getUrl()));


            // 设置循环，在调用setData方法前调用
            cycleViewPager.setCycle(true);
            // 加载数据
            cycleViewPager.setData(views, infos, mAdCycleViewListener);
            // 设置轮播
            cycleViewPager.setWheel(true);

            // 设置轮播时间
            cycleViewPager.setTime(5000);
            // 设置圆点指示图标组居中显示
            cycleViewPager.setIndicatorCenter();
        }
    }

    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

        public void onImageClick(ADInfo info, int position, View imageView) {
            // In cycle mode page 0 holds the leading copy of the last image, so subtracting one
            // maps a page position to its index in infos; for example, page 1 becomes info 0.
            if (cycleViewPager.isCycle()) {
                position = position - 1;
            }
        }

    };

    @Override
    public void onClick(View v) {
        // Dispatches by comparing the clicked view by identity with the views stored in initView.
        if (v == mBackIv) {
            finish();
        } else if (v == mShopBtn) {
            // The shop button first asks the server whether the logged-in user owns a store; the
            // STORE_SUCCESS branch of mHandler then picks the screen to open.
            if (MTApplication.getInstance().isLogin()) {
                showProgressDialog();
                Map<String, String> valuePairs = new HashMap<String, String>();
                valuePairs.put("user_id", ConfigManager.instance().getUserID());
                DataRequest.instance().request(Urls.getQueryStoreUrl(), this,
                        0, STORE_REQUEST, valuePairs,
                        new StoreInfoHandler());
            } else {
                startActivity(new Intent(IpJyDetailActivity1.this, LoginActivity.class));
            }
        } else if (v == mCollectionLayout) {
            if (MTApplication.getInstance().isLogin()) {
                if (mProInfo != null) {
                    Map<String, String> valuePairs = new HashMap<String, String>();
                    valuePairs.put("user_id", ConfigManager.instance().getUserID());
                    valuePairs.put("proid", mProInfo.getId());
                    valuePairs.put("type", "0");
                    DataRequest.instance().request(Urls.getAddShouchangUrl(), this,
                            0, ADD_SHOUCHANG_REQUEST, valuePairs,
                            new ResultHandler());
                }
            } else {
                startActivity(new Intent(IpJyDetailActivity1.this, LoginActivity.class));
            }
        } else if (v == mShopLayout) {
            // Opens the product owner's store, passing the owner's user id rather than the current
            // user's.
            if (mProInfo != null) {
                startActivity(new Intent(this, StoreActivity.class).putExtra("userId", mProInfo.getUserId()));
            }
        } else if (v == mTelphoneLayout) {

            if (MTApplication.getInstance().isLogin()) {
                // The contact reply arrives later through notify, so the popup built below is
                // given whatever mStoreInfo holds at this moment.
                getProContact();

                if (mProInfo != null) {
                    ProContactPopupWindow popupWindow = new ProContactPopupWindow(IpJyDetailActivity1.this, mStoreInfo, new MyOnClickListener() {

                        @Override
                        public void onClicked(final String content) {
                            // Choosing a number in the popup opens a two-button dialog; its
                            // confirm button starts ACTION_CALL with a tel: URI built from that
                            // number.
                            DialogView.showToastDialog2Button(IpJyDetailActivity1.this, "是否拨打电话", content,
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + content));
                                            startActivity(intent);

                                        }
                                    }).show();
                        }
                    });

                    // 显示窗口
                    View mView = findViewById(R.id.line1);
                    int[] location = new int[2];
                    mView.getLocationOnScreen(location);

                    int popWidth = popupWindow.getContentView().getMeasuredWidth();
                    int popHeight = popupWindow.getContentView().getMeasuredHeight();
                    LogUtil.e("PopupWindow.size",
                            "width=" + popWidth + "; height=" + popHeight);

                    // Places the popup centred horizontally, with its y two popup heights above
                    // the line1 view; for example, with line1 at screen y 1200 and a height of
                    // 150, y is 1200 - 300 = 900.
                    popupWindow.showAtLocation(mView, Gravity.CENTER_HORIZONTAL, 0, location[1] - popHeight * 2);

                }
            } else {
                startActivity(new Intent(IpJyDetailActivity1.this, LoginActivity.class));
            }

        }
    }

    @Override
    public void notify(String action, String resultCode, String resultMsg,
                       Object obj) {
        // The progress dialog is hidden for every reply, success or failure, before the action is
        // matched.
        hideProgressDialog();
        if (IP_DETAIL_REQUEST.equals(action)) {
            // A resultCode of "1" is success; any other value, null included, sends resultMsg to
            // REQUEST_FAIL.
            if ("1".equals(resultCode)) {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_SUCCESS,
                        obj));
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL,
                        resultMsg));
            }
        } else if (QUERY_PROCONTACT_REQUEST.equals(action)) {

            if ("1".equals(resultCode)) {
                mHandler.sendMessage(mHandler.obtainMessage(
                        QUERY_PROCONTACT_SUCCESS, obj));
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL,
                        resultMsg));
            }
        } else if (ADD_SHOUCHANG_REQUEST.equals(action)) {

            if ("1".equals(resultCode)) {
                mHandler.sendMessage(mHandler.obtainMessage(
                        ADD_SHOUCHANG_SUCCESS, obj));
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL,
                        resultMsg));
            }
        } else if (STORE_REQUEST.equals(action)) {

            if ("1".equals(resultCode)) {
                mHandler.sendMessage(mHandler.obtainMessage(
                        STORE_SUCCESS, obj));
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL,
                        resultMsg));
            }
        }
    }
}
