/*
 * Edits a user's job expectations (industry, position, place and salary) and sends them to the
 * server. The screen is prefilled from a serialized "qiwang" extra, and each row opens a picker
 * activity for a result. onActivityResult puts the returned label into the row's TextView and
 * keeps the codes and ids in fields. Submit checks the four labels, posts them together with the
 * stored codes through DataRequest, and the reply comes back through notify. notify passes it to
 * mHandler, which shows a toast and closes the screen on success.
 */
package com.sytanor.mtpatent.activity.recruit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.activity.BaseActivity;
import com.sytanor.mtpatent.activity.MTApplication;
import com.sytanor.mtpatent.activity.ProvinceActivity;
import com.sytanor.mtpatent.entity.QiwangInfo;
import com.sytanor.mtpatent.http.DataRequest;
import com.sytanor.mtpatent.http.IRequestListener;
import com.sytanor.mtpatent.json.ResultHandler;
import com.sytanor.mtpatent.utils.ConfigManager;
import com.sytanor.mtpatent.utils.StringUtils;
import com.sytanor.mtpatent.utils.ToastUtil;
import com.sytanor.mtpatent.utils.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 招聘界面 期望编辑界面
 */
public class QiwangActivity extends BaseActivity implements View.OnClickListener, IRequestListener {

    /**
     * Action tag passed with the submit request; notify compares against it to recognise the reply
     * to that request.
     */
    private static final String QIWANG_REQUEST = "qiwang_request";
    /**
     * Request codes that tell onActivityResult which picker returned; CITY_REQUST_CODE is used for
     * the province-and-city picker.
     */
    private static final int CITY_REQUST_CODE = 0X02;
    private static final int JOB_REQUST_CODE = 0X03;
    private static final int INDUSTRY_REQUST_CODE = 0X04;
    private static final int MOENY_REQUST_CODE = 0X05;
  
    /**
     * Message what values that notify posts to mHandler.
     */
    private static final int REQUEST_SUCCESS = 0x001;
    private static final int REQUEST_FAIL = 0x002;

    /**
     * 职业意向底部提交
     */
    private TextView mSubmitTv;
    /**
     * 返回界面
     */
    private LinearLayout mBackLayout;
    /**
     * 行业选择
     */
    private RelativeLayout mIndustryLayout;
    /**
     * 地点选择
     */
    private RelativeLayout mPlaceLayout;
    /**
     * 岗位选择
     */
    private RelativeLayout mPositionLayout;
    /**
     * 薪资选择
     */
    private RelativeLayout mMoneyLayout;
    /**
     * 选择的行业
     */
    private TextView mIndustryTv;
    /**
     * 选择的地点
     */
    private TextView mPlaceTv;
    /**
     * 选择的岗位
     */
    private TextView mPositionTv;
    /**
     * 选择的薪资
     */
    private TextView mMoneyTv;

    /**
     * 行业索引
     */
    private int industryIndexId;
    /**
     * 岗位索引
     */
    private int jobIndexId;
    /**
     * 省份索引
     */
    private int provinceIndex;

    /**
     * Place fields come from either the prefill or the place picker and are sent unchanged on
     * submit; they stay null if neither ran.
     */
    private String cityName;

    private String cityId;

    private String provinceName;

    private String provinceId;

    /**
     * Industry and position codes are kept apart from the displayed names, and submit sends both
     * the code and the name.
     */
    private String likeindustryCode;
    private String likejobsCode;

    /**
     * Salary picker position; it is sent as text, so 3 becomes "3", and it is 0 when nothing has
     * set it.
     */
    private int moneyIndexId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mp_qiwang);
        // initView must run before initData, because initData writes into the TextViews that
        // initView looks up.
        initView();
        initData();
        initViewData();
        initEvent();
    }

    @Override
    protected void initData() {
        // If the extra is absent, all fields keep their defaults. The industry, job and province
        // indexes are never prefilled, so the pickers receive 0 until a pick has been made.
        QiwangInfo mQiwangInfo = (QiwangInfo) getIntent().getSerializableExtra("qiwang");
        if (mQiwangInfo != null) {
            mIndustryTv.setText(mQiwangInfo.getLikeIndustry());
            mPlaceTv.setText(mQiwangInfo.getLikeAddress());
            mPositionTv.setText(mQiwangInfo.getLikeJobs());
            mMoneyTv.setText(mQiwangInfo.getLikeMoney());

            likeindustryCode = mQiwangInfo.getLikeIndustryCode();
            likejobsCode = mQiwangInfo.getLikeJobsCode();
            provinceId = mQiwangInfo.getProvince();
            provinceName = mQiwangInfo.getProvinceName();
            cityId = mQiwangInfo.getCity();
            cityName = mQiwangInfo.getCityName();

            // Only the salary index is restored from the prefill, so the salary picker can open at
            // the saved position.
            moneyIndexId = mQiwangInfo.getLikeMoneyId();
        }
    }

    @Override
    protected void initView() {
        mSubmitTv = (TextView) findViewById(R.id.tv_submit);
        mBackLayout = (LinearLayout) findViewById(R.id.ll_back);
        mIndustryLayout = (RelativeLayout) findViewById(R.id.rl_industry);
        mPlaceLayout = (RelativeLayout) findViewById(R.id.rl_place);
        mPositionLayout = (RelativeLayout) findViewById(R.id.rl_position);
        mMoneyLayout = (RelativeLayout) findViewById(R.id.rl_money);

        mIndustryTv = (TextView) findViewById(R.id.tv_industry);
        mPlaceTv = (TextView) findViewById(R.id.tv_place);
        mPositionTv = (TextView) findViewById(R.id.tv_position);
        mMoneyTv = (TextView) findViewById(R.id.tv_money);
    }

    /**
     * Intentionally empty; the views are filled in initData.
     */
    @Override
    protected void initViewData() {

    }

    @Override
    protected void initEvent() {
        // All six views share this activity as their listener, and onClick tells them apart by
        // reference.
        mIndustryLayout.setOnClickListener(this);
        mPlaceLayout.setOnClickListener(this);
        mPositionLayout.setOnClickListener(this);
        mMoneyLayout.setOnClickListener(this);
        mSubmitTv.setOnClickListener(this);
        mBackLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mBackLayout) {
            finish();
        } else if (v == mIndustryLayout) {
            // 行业选择
            if (MTApplication.getInstance().getIndustryInfoList() != null) {
                Intent mIntent = new Intent(QiwangActivity.this, IndustryActivity.class);
                mIntent.putExtra("indexId", industryIndexId);
                mIntent.putExtra("backTitle", "职业意向+");
                startActivityForResult(mIntent, INDUSTRY_REQUST_CODE);
            }
        } else if (v == mPositionLayout) {
            // 岗位选择
            if (MTApplication.getInstance().getStationInfoList() != null) {
                Intent mIntent = new Intent(QiwangActivity.this, StationActivity.class);
                mIntent.putExtra("indexId", jobIndexId);
                mIntent.putExtra("backTitle", "职业意向+");
                startActivityForResult(mIntent, JOB_REQUST_CODE);
            }
        } else if (v == mPlaceLayout) {
            // 地点选择
            if (MTApplication.getInstance().getProvinceInfoList() != null) {
                Intent mIntent = new Intent(QiwangActivity.this, ProvinceActivity.class);
                // The place picker takes its start position under "provinceIndex", while the other
                // pickers use "indexId".
                mIntent.putExtra("provinceIndex", provinceIndex);
                mIntent.putExtra("backTitle", "职业意向+");
                startActivityForResult(mIntent, CITY_REQUST_CODE);
            }

        } else if (v == mMoneyLayout) {
            // 薪资选择
            if (MTApplication.getInstance().getSalaryInfoList() != null) {
                Intent mIntent = new Intent(QiwangActivity.this, SalaryActivity.class);
                mIntent.putExtra("indexId", moneyIndexId);
                mIntent.putExtra("backTitle", "职业意向+");
                startActivityForResult(mIntent, MOENY_REQUST_CODE);
            }

        } else if (v == mSubmitTv) {
            // 底部职业意向提交
            String likeindustry = mIndustryTv.getText().toString(); // 期望行业
            // Checks run in the order industry, position, place, salary, and the first empty label
            // stops with its own toast, so only one message appears per tap. The checks read the
            // visible labels, not the stored codes.
            if (StringUtils.stringIsEmpty(likeindustry)) {
                ToastUtil.show(this, "请选择期望行业");
            } else {
                String likejobs = mPositionTv.getText().toString(); // 期望岗位
                if (StringUtils.stringIsEmpty(likejobs)) {
                    ToastUtil.show(this, "请选择期望岗位");
                } else {
                    String likeaddress = mPlaceTv.getText().toString(); // 期望地点
                    if (StringUtils.stringIsEmpty(likeaddress)) {
                        ToastUtil.show(this, "请选择期望地点");
                    } else {
                        String likemoney = mMoneyTv.getText().toString(); // 期望年薪
                        if (StringUtils.stringIsEmpty(likemoney)) {
                            ToastUtil.show(this, "请选择期望年薪");
                        } else {
                            // The progress dialog opened here is closed in notify.
                            showProgressDialog();
                            Map<String, String> valuePairs = new HashMap<String, String>();
                            // The map sends both display names and codes; a code field is still
                            // null if it was neither prefilled nor picked.
                            valuePairs.put("user_id", ConfigManager.instance().getUserID());
                            valuePairs.put("likeindustry", likeindustry);
                            valuePairs.put("likeindustry_code", likeindustryCode);
                            valuePairs.put("likejobs_code", likejobsCode);

                            valuePairs.put("likejobs", likejobs);

                            valuePairs.put("province", provinceId);
                            valuePairs.put("provincename", provinceName);
                            valuePairs.put("city", cityId);
                            valuePairs.put("cityname", cityName);

                            // likeaddress is the combined label built in onActivityResult, for
                            // example "Guangdong Shenzhen", and it is sent alongside the separate
                            // province and city fields.
                            valuePairs.put("likeaddress", likeaddress);
                            valuePairs.put("likemoney_id", moneyIndexId + "");
                            valuePairs.put("likemoney", likemoney);
                            // QIWANG_REQUEST tags this call so that notify reacts only to its own
                            // reply.
                            DataRequest.instance().request(Urls.getuptQiwangUrl(), this, 2, QIWANG_REQUEST, valuePairs, new ResultHandler());
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns another result code, so every field stays as it was.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == JOB_REQUST_CODE) {
                // The position defaults to 0 if the picker leaves it out; it is passed back to the
                // picker the next time it opens.
                jobIndexId = data.getIntExtra("position", 0);
                mPositionTv.setText(data.getStringExtra("nowjobsName"));

                likejobsCode = data.getStringExtra("nowjobsCode");

            } else if (requestCode == INDUSTRY_REQUST_CODE) {
                industryIndexId = data.getIntExtra("position", 0);
                mIndustryTv.setText(data.getStringExtra("nowIndustryName"));
                likeindustryCode = data.getStringExtra("nowIndustryCode");

            } else if (requestCode == CITY_REQUST_CODE) {
                // The place picker returns both province and city, and all five values are
                // replaced together.
                provinceIndex = data.getIntExtra("provinceIndex", 0);
                provinceId = data.getStringExtra("provinceId");
                provinceName = data.getStringExtra("provinceName");
                cityId = data.getStringExtra("cityId");
                cityName = data.getStringExtra("cityName");
                // The label joins province and city with one space, so "Guangdong" and "Shenzhen"
                // show as "Guangdong Shenzhen".
                mPlaceTv.setText(provinceName + " " + cityName);
            } else if (requestCode == MOENY_REQUST_CODE) {
                // The picker's "position" extra becomes the salary id that submit sends as
                // likemoney_id.
                moneyIndexId = data.getIntExtra("position", 0);
                mMoneyTv.setText(data.getStringExtra("money"));
            }
        }
    }

    /**
     * This Handler is created while the activity is built on the main thread, so the toasts and
     * finish that notify triggers run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case REQUEST_SUCCESS:
                // On success the screen closes, and the reply object sent by notify is not read.
                ToastUtil.show(QiwangActivity.this, "处理成功");
                finish();
                break;

            case REQUEST_FAIL:
                // For a failure, msg.obj holds the server's resultMsg string.
                ToastUtil.show(QiwangActivity.this, msg.obj.toString());
                break;

            default:
                break;
            }
        }
    };

    @Override
    public void notify(String action, String resultCode, String resultMsg, Object obj) {
        // The dialog is hidden on every callback, before the action is checked.
        hideProgressDialog();
        if (QIWANG_REQUEST.equals(action)) {
            // Only a result code of exactly "1" counts as success; any other value, null included,
            // shows the server's message.
            if ("1".equals(resultCode)) {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_SUCCESS, obj));
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, resultMsg));
            }
        }
    }
}
