/*
 * Registers a new account by phone number. One button asks the server for an SMS code and starts a
 * 30-second resend countdown. Another button checks the phone, code, password and agreement state,
 * then sends the registration. Requests go through DataRequest with this activity as the listener,
 * and notify() forwards each result to mHandler, which shows toasts and closes the screen on
 * success. Tapping the agreement text opens AgreementActivity and sets isLooked, which
 * registration needs along with the ticked box. A background thread counts the shared countdown
 * field down and posts to a second handler, which rewrites and then re-enables the code button.
 */
package com.sytanor.mtpatent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.http.DataRequest;
import com.sytanor.mtpatent.http.IRequestListener;
import com.sytanor.mtpatent.json.ResultHandler;
import com.sytanor.mtpatent.utils.MD5;
import com.sytanor.mtpatent.utils.StringUtils;
import com.sytanor.mtpatent.utils.ToastUtil;
import com.sytanor.mtpatent.utils.Urls;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, IRequestListener {

    /**
     * Action tag for the SMS code request; notify() matches it to tell that result apart from the
     * registration result.
     */
    private static final String GET_CODE = "get_code";
    private static final int GET_CODE_SUCCESS = 3;

    /**
     * Action tag for the registration request, matched in notify() to route its result.
     */
    private static final String USER_REGISTER = "user_register";
    /**
     * Message codes for mHandler; REQUEST_FAIL serves both requests and carries the server's
     * message text as msg.obj.
     */
    private static final int REQUEST_SUCCESS = 1;
    private static final int REQUEST_FAIL = 2;

    private ImageView mBackIv;

    private EditText mPhoneEt;
    private EditText mCodeEt;
    private EditText mPwdEt;

    private Button mRegisterBtn;
    private Button mGetCodeBtn;

    private CheckBox mAgreeCb;

    private TextView mAgreementTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The init calls follow setContentView because initView looks up views in this layout and
        // initEvent attaches listeners to the views it stored.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initData();
        initView();
        initViewData();
        initEvent();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        mBackIv = (ImageView) findViewById(R.id.iv_back);
        mPhoneEt = (EditText) findViewById(R.id.et_phone);
        mCodeEt = (EditText) findViewById(R.id.et_code);
        mPwdEt = (EditText) findViewById(R.id.et_pwd);
        mGetCodeBtn = (Button) findViewById(R.id.btn_getCode);
        mRegisterBtn = (Button) findViewById(R.id.btn_register);

        mAgreeCb = (CheckBox) findViewById(R.id.cb_agree);

        mAgreementTv = (TextView) findViewById(R.id.tv_agreement);
    }

    @Override
    protected void initViewData() {

    }

    @Override
    protected void initEvent() {
        mBackIv.setOnClickListener(this);
        mGetCodeBtn.setOnClickListener(this);
        mRegisterBtn.setOnClickListener(this);
        mAgreementTv.setOnClickListener(this);
        mAgreeCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mAgreeCb.setChecked(isChecked);
            }
        });

    }

    @Override
    public void onClick(View v) {

        // One listener serves the back icon, both buttons and the agreement text, so the clicked
        // view is matched by identity.
        if (v == mBackIv) {
            finish();
        } else if (v == mGetCodeBtn) {
            String phone = mPhoneEt.getText().toString();
            // An empty phone number stops here with a prompt; no request is sent and no countdown
            // starts.
            if (StringUtils.stringIsEmpty(phone)) {
                ToastUtil.show(RegisterActivity.this, "请输入手机号");
            } else {
                showProgressDialog();
                Map<String, String> valuePairs = new HashMap<String, String>();
                valuePairs.put("mobile_phone", phone);
                DataRequest.instance().request(Urls.getmsgckcodeUrl(), RegisterActivity.this, 0, GET_CODE, valuePairs, new ResultHandler());
                // The button is made unclickable before the thread starts, so further taps are
                // ignored until the thread's final message makes it clickable again.
                mGetCodeBtn.setClickable(false);
                // Shows the starting value at once (30 on first use) instead of waiting for the
                // thread's first message.
                mGetCodeBtn.setText("重新发送(" + countdown + ")");
                // Counts the resend button down once per second
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Trace from 30: each pass posts -9 so the label shows the current value,
                        // sleeps one second, then decrements. The pass that shows 1 leaves
                        // countdown at 0, the loop exits and -8 is posted about 30 seconds after
                        // the tap.
                        while (countdown > 0) {
                            handler.sendEmptyMessage(-9);
                            if (countdown <= 0) {
                                break;
                            }
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            countdown--;
                        }
                        // Always posted when the loop ends; it restores the label, makes the
                        // button clickable and sets countdown back to 30.
                        handler.sendEmptyMessage(-8);
                    }
                }).start();
            }
        } else if (v == mRegisterBtn) {
            String phone = mPhoneEt.getText().toString();
            String code = mCodeEt.getText().toString();
            String pwd = mPwdEt.getText().toString();
            // Checks run in order: phone, code, password length, ticked box, then whether the
            // agreement was opened. The first one that fails shows its prompt and nothing is sent.
            if (StringUtils.stringIsEmpty(phone)) {
                ToastUtil.show(RegisterActivity.this, "请输入手机号");
            } else if (StringUtils.stringIsEmpty(code)) {
                ToastUtil.show(RegisterActivity.this, "请输入验证码");
            } else if (StringUtils.stringIsEmpty(pwd) || pwd.length() < 6) {
                ToastUtil.show(RegisterActivity.this, "请设置6-12位新密码");
            } else if (!mAgreeCb.isChecked()) {
                ToastUtil.show(RegisterActivity.this, "请同意用户协议");
            } else if (!isLooked) {
                ToastUtil.show(RegisterActivity.this, "请先阅读麦田用户协议");
            } else {
                showProgressDialog("用户注册中...");
                Map<String, String> valuePairs = new HashMap<String, String>();
                valuePairs.put("mobile_phone", phone);
                // The password goes to the server as its MD5 digest in lower case, not as the
                // typed text.
                valuePairs.put("password", MD5.getMD5Str(pwd).toLowerCase());
                valuePairs.put("checkcode", code);
                DataRequest.instance().request(Urls.getRegisterUrl(), RegisterActivity.this, 2, USER_REGISTER, valuePairs, new ResultHandler());
            }
        } else if (v == mAgreementTv) {
            // isLooked is set as soon as AgreementActivity is started, not when the user returns
            // from it.
            Intent intent = new Intent(this, AgreementActivity.class);
            startActivity(intent);
            isLooked = true;
        }
    }

    /**
     * Starts false for each new instance of this activity and is set only by the agreement branch
     * of onClick.
     */
    private boolean isLooked;

    @Override
    public void notify(String action, String resultCode, String resultMsg, Object obj) {
        // Dismisses the dialog for either request before the result is routed; a result with any
        // other action only dismisses it.
        hideProgressDialog();
        if (USER_REGISTER.equals(action)) {
            // Only a result code of exactly "1" counts as success; anything else, null included,
            // takes the failure path with the server message.
            if ("1".equals(resultCode)) {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_SUCCESS, obj));
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, resultMsg));
            }
        } else if (GET_CODE.equals(action)) {
            if ("1".equals(resultCode)) {
                mHandler.sendMessage(mHandler.obtainMessage(GET_CODE_SUCCESS, obj));
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, resultMsg));
            }
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so messages posted here run
     * the toasts and finish() on the main thread whatever thread calls notify().
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REQUEST_SUCCESS:
                    ToastUtil.show(RegisterActivity.this, "注册成功");
                    // A successful registration closes this screen and returns to whatever started
                    // it.
                    finish();
                    break;
                case REQUEST_FAIL:
                    ToastUtil.show(RegisterActivity.this, msg.obj.toString());
                    break;
                case GET_CODE_SUCCESS:
                    ToastUtil.show(RegisterActivity.this, "短信下发成功");
                    break;
            }
        }
    };

    /**
     * Shared by the click handler, the countdown thread and the handler below; 30 is both the
     * first value and the value the -8 message restores.
     */
    int countdown = 30;
    /**
     * Handles the countdown thread's two message codes: -9 shows the current count on the button
     * and -8 ends the countdown.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -9) {
                mGetCodeBtn.setText("重新发送(" + countdown + ")");
            } else if (msg.what == -8) {
                mGetCodeBtn.setText("获取短信验证码");
                mGetCodeBtn.setClickable(true);
                countdown = 30;
            }
        }
    };
}
