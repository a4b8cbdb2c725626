/*
 * Lets the user rate and comment on a product passed in the intent as a serialized ProInfo. The
 * product's application number, name, sold state, date and first trading image are shown. Three
 * rows act as a single-choice rating that maps to a comment_star value, and the submit button
 * posts the text with that rating. notify forwards the reply to mHandler, which finishes the
 * screen on success or shows the server message.
 */
package com.sytanor.mtpatent.activity.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.activity.BaseActivity;
import com.sytanor.mtpatent.entity.ProInfo;
import com.sytanor.mtpatent.http.DataRequest;
import com.sytanor.mtpatent.http.IRequestListener;
import com.sytanor.mtpatent.json.ResultHandler;
import com.sytanor.mtpatent.utils.ConfigManager;
import com.sytanor.mtpatent.utils.StringUtils;
import com.sytanor.mtpatent.utils.ToastUtil;
import com.sytanor.mtpatent.utils.Urls;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评价
 */
public class IpJyEvaluateActivity extends BaseActivity implements View.OnClickListener, IRequestListener {
    private ImageView mImgIv;
    private ImageView mBackIv;
    private TextView mApplicationnoTv;
    private TextView mNameTv;
    private TextView mStatusTv;
    private TextView mTimeTv;
    private EditText mContentEt;

    private CheckBox mCheckBox1;
    private CheckBox mCheckBox2;
    private CheckBox mCheckBox3;
    private Button mSubmitBtn;

    private LinearLayout mEvaluateLayout1;
    private LinearLayout mEvaluateLayout2;
    private LinearLayout mEvaluateLayout3;

    private String id; // 产品ID
    private String shuyu; // 产品属性
    /**
     * Star value sent as comment_star; it is 5 after initViewData and changes only through
     * setCheckBoxStatus.
     */
    private String commentStar;// 评分
    private String commentProId; // 产品编号

    private List<CheckBox> checkBoxList = new ArrayList<CheckBox>();

    private static final String INSERT_COMMENTPRO_REQUEST = "insert_commentpro_request";//评价

    private static final int REQUEST_SUCCESS = 1;
    private static final int REQUEST_FAIL = 2;
    /**
     * Bound to the looper of the thread that constructs the activity, so the toast and finish run
     * there rather than in notify.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REQUEST_SUCCESS:
                    ToastUtil.show(IpJyEvaluateActivity.this, "处理成功");
                    finish();
                    break;

                case REQUEST_FAIL:
                    ToastUtil.show(IpJyEvaluateActivity.this, msg.obj.toString());
                    break;

            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        // initView runs before initData here because initData writes into the text and image views
        // that initView looks up.
        initView();
        initData();
        initViewData();
        initEvent();
    }

    @Override
    protected void initData() {
        // Without a ProInfo extra, id, shuyu and commentProId stay null and nothing is filled in,
        // but submit still sends the request.
        ProInfo mProInfo = (ProInfo) getIntent().getSerializableExtra("ProInfo");
        if (mProInfo != null) {
            id = mProInfo.getId();
            shuyu = mProInfo.getShuyu();
            commentProId = mProInfo.getProId();

            mApplicationnoTv.setText(mProInfo.getApplicationNo());
            mNameTv.setText(mProInfo.getPname());
            // An mcState of "1" reads as sold; any other value, null included, reads as unsold.
            mStatusTv.setText("1".equals(mProInfo.getMcState()) ? "已售出" : "未售出");

            String time = mProInfo.getReleaseTime();
            ImageLoader.getInstance().displayImage(StringUtils.getPicUrl(mProInfo.getTradinglogoOne()),
                    mImgIv);
            // Keeps characters 2 to 9 and swaps dashes for slashes, so a value shaped yyyy-MM-dd
            // hh:mm:ss shows as yy/MM/dd; shorter or empty values leave the view unchanged.
            if (!StringUtils.stringIsEmpty(time) && time.length() >= 10) {
                mTimeTv.setText(time.substring(2, 10).replace("-", "/"));
            }

        }
    }

    @Override
    protected void initView() {
        mImgIv = (ImageView) findViewById(R.id.iv_img);
        mBackIv = (ImageView) findViewById(R.id.iv_back);
        mApplicationnoTv = (TextView) findViewById(R.id.tv_applicationno);
        mNameTv = (TextView) findViewById(R.id.tv_name);
        mStatusTv = (TextView) findViewById(R.id.tv_status);
        mTimeTv = (TextView) findViewById(R.id.tv_time);

        mContentEt = (EditText) findViewById(R.id.et_content);

        mCheckBox1 = (CheckBox) findViewById(R.id.cb_evaluate1);
        mCheckBox2 = (CheckBox) findViewById(R.id.cb_evaluate2);
        mCheckBox3 = (CheckBox) findViewById(R.id.cb_evaluate3);
        mSubmitBtn = (Button) findViewById(R.id.btn_submit);

        mEvaluateLayout1 = (LinearLayout) findViewById(R.id.ll_evaluate1);
        mEvaluateLayout2 = (LinearLayout) findViewById(R.id.ll_evaluate2);
        mEvaluateLayout3 = (LinearLayout) findViewById(R.id.ll_evaluate3);

    }

    @Override
    protected void initViewData() {
        // The order of checkBoxList gives each box its index for setCheckBoxStatus: 0, 1 and 2 for
        // the three rows.
        checkBoxList.add(mCheckBox1);
        checkBoxList.add(mCheckBox2);
        checkBoxList.add(mCheckBox3);

        // Preselects the first row, so the default rating is 5.
        setCheckBoxStatus(0);
    }

    @Override
    protected void initEvent() {
        mBackIv.setOnClickListener(this);
        mEvaluateLayout1.setOnClickListener(this);
        mEvaluateLayout2.setOnClickListener(this);
        mEvaluateLayout3.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
    }

    /**
     * Makes the three boxes act as one choice: the box at index is checked and the others cleared.
     * Index 0 gives star 5, 1 gives 2 and 2 gives 1; any other index keeps the previous star and
     * clears every box.
     */
    private void setCheckBoxStatus(int index) {

        switch (index) {
            case 0:
                commentStar = "5";
                break;
            case 1:
                commentStar = "2";
                break;
            case 2:
                commentStar = "1";
                break;
        }

        for (int i = 0; i < checkBoxList.size(); i++) {
            if (i == index) {
                checkBoxList.get(i).setChecked(true);
            } else {
                checkBoxList.get(i).setChecked(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBackIv) {
            finish();
        } else if (v == mEvaluateLayout1) {
            setCheckBoxStatus(0);
        } else if (v == mEvaluateLayout2) {
            setCheckBoxStatus(1);
        } else if (v == mEvaluateLayout3) {
            setCheckBoxStatus(2);
        } else if (v == mSubmitBtn) {
            String commentContent = mContentEt.getText().toString();
            // Only content that stringIsEmpty rejects is refused; the rating always has a value
            // because initViewData preselects one.
            if (StringUtils.stringIsEmpty(commentContent)) {
                ToastUtil.show(IpJyEvaluateActivity.this, "请输入评价内容");
            } else {
                Map<String, String> valuePairs = new HashMap<String, String>();
                valuePairs.put("id", id);
                valuePairs.put("shuyu", shuyu);
                valuePairs.put("mem_user_id", ConfigManager.instance().getUserID());
                valuePairs.put("comment_star", commentStar);
                valuePairs.put("comment_pro_id", commentProId);
                valuePairs.put("comment_content", commentContent);
                // No progress dialog is shown for this request; the ResultHandler reply comes back
                // through notify under INSERT_COMMENTPRO_REQUEST.
                DataRequest.instance().request(Urls.getInsertCommentProUrl(), this,
                        2, INSERT_COMMENTPRO_REQUEST, valuePairs, new ResultHandler());
            }
        }
    }

    @Override
    public void notify(String action, String resultCode, String resultMsg, Object obj) {

        // Only the comment action is handled; a resultCode of "1" is success, and anything else
        // sends resultMsg to the fail toast.
        if (INSERT_COMMENTPRO_REQUEST.equals(action)) {
            if ("1".equals(resultCode)) {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_SUCCESS, obj));
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, resultMsg));
            }
        }
    }
}
