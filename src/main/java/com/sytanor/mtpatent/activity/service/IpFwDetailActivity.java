/*
 * Shows one IP service listing, loaded from the "id" and "shuyu" extras, and lets a logged-in user
 * save it, call its publisher or contact service. Each request carries an action string. notify
 * hides the progress dialog and maps action and result code to a message code, and mHandler
 * applies the result on the main thread. Loading the listing fills mProInfo and then chains a
 * contact query that fills mEnterpriseInfo, which the phone popup reads. Collect and phone taps
 * have nothing to act on until those two fields are set, and logged-out taps open the login
 * screen.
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
import com.sytanor.mtpatent.entity.EnterpriseInfo;
import com.sytanor.mtpatent.entity.ProInfo;
import com.sytanor.mtpatent.entity.StoreInfo;
import com.sytanor.mtpatent.http.DataRequest;
import com.sytanor.mtpatent.http.IRequestListener;
import com.sytanor.mtpatent.json.EnterpriseInfoHandler;
import com.sytanor.mtpatent.json.ProInfoHandler;
import com.sytanor.mtpatent.json.ResultHandler;
import com.sytanor.mtpatent.listener.MyOnClickListener;
import com.sytanor.mtpatent.utils.ConfigManager;
import com.sytanor.mtpatent.utils.LogUtil;
import com.sytanor.mtpatent.utils.StringUtils;
import com.sytanor.mtpatent.utils.ToastUtil;
import com.sytanor.mtpatent.utils.Urls;
import com.sytanor.mtpatent.widget.DialogView;
import com.sytanor.mtpatent.widget.ProContactPopupWindow;

import java.util.HashMap;
import java.util.Map;

/**
 * IP服务详情
 */
public class IpFwDetailActivity extends BaseActivity implements
        View.OnClickListener, IRequestListener {

    /**
     * Action tags are echoed back to notify to tell replies apart; message codes 1 to 6 are
     * distinct, so each handler case gets only its own message.
     */
    private static final String IP_DETAIL_REQUEST = "ip_detail_request";
    private static final int REQUEST_SUCCESS = 1;

    private static final int REQUEST_FAIL = 2;

    private static final String QUERY_PROCONTACT_REQUEST = "query_procontact_request";
    private static final int QUERY_PROCONTACT_SUCCESS = 3;
    private static final String ADD_SHOUCHANG_REQUEST = "add_shouchang_request";
    private static final int ADD_SHOUCHANG_SUCCESS = 4;

    private static final String ENTERPRISE_REQUEST = "enterprise_request";
    private static final int ENTERPRISE_SUCCESS = 5;
    private static final int ENTERPRISE_FAIL = 6;

    private ImageView mBackIv;
    private TextView mNameTv;
    private TextView tv_fwcontent;

    private TextView mEpsynopsis;
    private TextView mBusinessTv;

    private LinearLayout mCollectionLayout;
    private LinearLayout mTelphoneLayout;
    private Button mServiceBtn;

    private String id;
    /**
     * Passed unchanged to the detail query along with id.
     */
    private String shuyu;
    /**
     * Stays null until a detail reply is parsed; it gates both saving and the contact query.
     */
    private ProInfo mProInfo;
    /**
     * Set only by the contact query's reply, and may be null if that reply held no contact.
     */
    private EnterpriseInfo mEnterpriseInfo;// 联系方式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ipfw);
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
        mBackIv = (ImageView) findViewById(R.id.iv_back);
        mNameTv = (TextView) findViewById(R.id.tv_name);
        mEpsynopsis = (TextView) findViewById(R.id.tv_epsynopsis);
        mBusinessTv = (TextView) findViewById(R.id.tv_business);
        mCollectionLayout = (LinearLayout) findViewById(R.id.ll_collection);
        mTelphoneLayout = (LinearLayout) findViewById(R.id.ll_telphone);
        mServiceBtn = (Button) findViewById(R.id.btn_service);
        tv_fwcontent = (TextView) findViewById(R.id.tv_fwcontent);
    }

    @Override
    protected void initViewData() {
        // Both extras must be non-empty. Otherwise no request is sent, mProInfo stays null and the
        // text views keep their layout contents.
        if (!StringUtils.stringIsEmpty(id) && !StringUtils.stringIsEmpty(shuyu)) {
            // The dialog is hidden in notify, which runs for every reply.
            showProgressDialog();
            Map<String, String> valuePairs = new HashMap<String, String>();
            valuePairs.put("id", id);
            valuePairs.put("shuyu", shuyu);
            DataRequest.instance().request(Urls.getQueryProByIdUrl(), this,
                    0, IP_DETAIL_REQUEST, valuePairs, new ProInfoHandler());
        }
    }

    // 查询发布人信息
    private void getProContact() {
        // Does nothing before the detail reply has set mProInfo.
        if (mProInfo != null) {
            Map<String, String> valuePairs = new HashMap<String, String>();
            // Asks about the publisher (user_id) of listing orderproid on behalf of the current
            // user (orderuserid); shuyu is always "1" here, whatever the extra held.
            valuePairs.put("user_id", mProInfo.getUserId());
            valuePairs.put("orderuserid", ConfigManager.instance().getUserID());
            valuePairs.put("orderproid", mProInfo.getId());
            valuePairs.put("shuyu", "1");
            DataRequest.instance().request(Urls.getQueryProContactUrl(), this,
                    0, QUERY_PROCONTACT_REQUEST, valuePairs,
                    new EnterpriseInfoHandler());
        }
    }

    @Override
    protected void initEvent() {
        mBackIv.setOnClickListener(this);
        mCollectionLayout.setOnClickListener(this);
        mTelphoneLayout.setOnClickListener(this);
        mServiceBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mBackIv) {
            finish();
        } else if (v == mCollectionLayout) {// 收藏
            if (MTApplication.getInstance().isLogin()) {
                // 详情尚未加载时无可收藏的内容
                if (mProInfo == null) {
                    return;
                }
                Map<String, String> valuePairs = new HashMap<String, String>();
                valuePairs.put("user_id", ConfigManager.instance().getUserID());
                valuePairs.put("proid", mProInfo.getId());
                valuePairs.put("type", "0");
                // notify sorts the reply by its message text, not only by its code.
                DataRequest.instance().request(Urls.getAddShouchangUrl(), this,
                        0, ADD_SHOUCHANG_REQUEST, valuePairs,
                        new ResultHandler());
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
        } else if (v == mTelphoneLayout) {// 电话
            if (MTApplication.getInstance().isLogin()) {
                // The query sent here updates mEnterpriseInfo only when its reply arrives. The
                // popup below uses whatever contact an earlier reply stored, and nothing is shown
                // if none has arrived yet.
                getProContact();
                if (mEnterpriseInfo != null) {
                    // ProContactPopupWindow is given a StoreInfo, so the enterprise contact fields
                    // are copied across: phone, person, telephone and address.
                    StoreInfo mStoreInfo = new StoreInfo();
                    mStoreInfo.setSphone(mEnterpriseInfo.getEpPhone());
                    mStoreInfo.setSperson(mEnterpriseInfo.getEpPerson());
                    mStoreInfo.setStelphone(mEnterpriseInfo.getEpTelphone());
                    mStoreInfo.setSaddress(mEnterpriseInfo.getEpAddress());

                    ProContactPopupWindow popupWindow = new ProContactPopupWindow(
                            IpFwDetailActivity.this, mStoreInfo, new MyOnClickListener() {

                        @Override
                        public void onClicked(final String content) {
                            // Tapping a number in the popup asks for confirmation first; only the
                            // dialog's confirm button places the call.
                            DialogView
                                    .showToastDialog2Button(IpFwDetailActivity.this,
                                            "是否拨打电话", content,
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // ACTION_CALL dials at once without showing the
                                                    // dialer, which Android permits only when the app
                                                    // holds the CALL_PHONE permission.
                                                    Intent intent = new Intent(
                                                            Intent.ACTION_CALL,
                                                            Uri.parse("tel:" + content));
                                                    startActivity(intent);
                                                }
                                            }).show();

                        }

                    });
                    View mView=findViewById(R.id.line1);
                    int[] location = new int[2];
                    // Fills location with line1's x and y on screen.
                    mView.getLocationOnScreen(location);
                    // The popup's y is line1's y minus twice the popup height. With line1 at 1200
                    // and a measured height of 300, y is 1200 - 600 = 600; a height of 0 puts it
                    // at line1's own y.
                    int popWidth = popupWindow.getContentView().getMeasuredWidth();
                    int popHeight = popupWindow.getContentView().getMeasuredHeight();
                    LogUtil.e("PopupWindow.size", "width=" + popWidth + "; height=" + popHeight);
                    // 显示窗口
                    popupWindow.showAtLocation(mView, Gravity.CENTER_HORIZONTAL,
                            0, location[1] - popHeight * 2); // 设置layout在PopupWindow中显示的位置
                }
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
        } else if (v == mServiceBtn) {// 联系服务
            // Same enterprise lookup as the IP service screen, but a progress dialog is shown
            // until notify runs.
            if (MTApplication.getInstance().isLogin()) {
                showProgressDialog();
                Map<String, String> valuePairs = new HashMap<String, String>();
                valuePairs.put("user_id", ConfigManager.instance().getUserID());
                DataRequest.instance().request(Urls.getSearchEnterpriseUrl(), this, 0,
                        ENTERPRISE_REQUEST, valuePairs, new EnterpriseInfoHandler());
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
        }
    }


    @Override
    public void notify(String action, String resultCode, String resultMsg,
                       Object obj) {
        // Runs for every action, including the contact query and the save, which show no dialog.
        hideProgressDialog();
        if (IP_DETAIL_REQUEST.equals(action)) { // 查询IP详情
            if ("1".equals(resultCode)) {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_SUCCESS, obj));
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, resultMsg));
            }
        } else if (QUERY_PROCONTACT_REQUEST.equals(action)) {
            if ("1".equals(resultCode)) {
                mHandler.sendMessage(mHandler.obtainMessage(QUERY_PROCONTACT_SUCCESS, obj));
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, resultMsg));
            }
        } else if (ADD_SHOUCHANG_REQUEST.equals(action)) {
            if ("1".equals(resultCode)) {

                // With code "1" the outcome depends on the message text. "您已经收藏过" and "未知错误" go
                // out as failure toasts, "收藏成功" as success, and any other text sends no message at
                // all.
                if (resultMsg.equals("您已经收藏过")) {
                    mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, resultMsg));
                }
                if (resultMsg.equals("未知错误")) {

                    mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, resultMsg));
                }
                if (resultMsg.equals("收藏成功")) {
                    mHandler.sendMessage(mHandler.obtainMessage(ADD_SHOUCHANG_SUCCESS, resultMsg));
                }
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
     * Created while the activity is constructed on the main thread, so view updates and activity
     * starts run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case REQUEST_SUCCESS:
                    ProInfoHandler mProInfoHandler = (ProInfoHandler) msg.obj;
                    // Overwrites mProInfo even when the parsed result is null, which leaves saving
                    // and the contact query disabled.
                    mProInfo = mProInfoHandler.getProInfo();
                    if (mProInfo != null) {
                        mNameTv.setText(mProInfo.getPname());
                        mEpsynopsis.setText(mProInfo.getEpsynopsis());
                        mBusinessTv.setText(mProInfo.getBusiness());
                        tv_fwcontent.setText(mProInfo.getServicecontent());
                        // Chains the contact query so that the phone popup has data once its reply
                        // arrives.
                        getProContact();
                    }
                    break;
                case REQUEST_FAIL:
                    ToastUtil.show(IpFwDetailActivity.this, msg.obj.toString());
                    break;
                case QUERY_PROCONTACT_SUCCESS:
                    EnterpriseInfoHandler mEnterpriseInfoHandler = (EnterpriseInfoHandler) msg.obj;
                    // A null result here means a later phone tap shows no popup.
                    mEnterpriseInfo = mEnterpriseInfoHandler.getEnterpriseInfo();
                    break;
                case ADD_SHOUCHANG_SUCCESS:
                    ToastUtil.show(IpFwDetailActivity.this, "收藏成功");
                    break;
                case ENTERPRISE_SUCCESS:
                    EnterpriseInfoHandler mEnterpriseInfoHandler1 = (EnterpriseInfoHandler) msg.obj;
                    // A non-null enterprise opens EPDetailActivity with the user's id; otherwise
                    // EnterpriseActivity opens with no extras.
                    if (mEnterpriseInfoHandler1.getEnterpriseInfo() != null) {
                        startActivity(new Intent(IpFwDetailActivity.this,
                                EPDetailActivity.class).putExtra("userId", ConfigManager.instance().getUserID()));
                    } else {
                        startActivity(new Intent(IpFwDetailActivity.this,
                                EnterpriseActivity.class));
                    }
                    break;
                case ENTERPRISE_FAIL:
                    // Unlike the IP service screen, a failed lookup here only shows a toast and
                    // opens no other screen.
                    ToastUtil.show(IpFwDetailActivity.this, msg.obj.toString());
                    break;
            }
        }
    };

}
