/*
 * Shows one recruitment posting and, depending on the "type" intent extra, lets the user edit and
 * resubmit it, view its applications, apply to it, or bookmark it. In modes "1" and "3" the
 * posting arrives serialized in the intent, while mode "2" gets only an "id" extra and fetches the
 * details through DataRequest. Each request passes this activity as listener together with an
 * action tag, and notify() turns the action and result code into a message for mHandler, which
 * shows a toast, refreshes the views or finishes with RESULT_OK. mRecruitmentInfo holds the
 * posting given in the intent or returned from JobEditActivity, and the submit and
 * view-applications buttons read it.
 */
package com.sytanor.mtpatent.activity.recruit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.activity.BaseActivity;
import com.sytanor.mtpatent.activity.LoginActivity;
import com.sytanor.mtpatent.activity.MTApplication;
import com.sytanor.mtpatent.adapter.recruit.WelfareItemAdapter;
import com.sytanor.mtpatent.entity.RecruitmentInfo;
import com.sytanor.mtpatent.http.DataRequest;
import com.sytanor.mtpatent.http.IRequestListener;
import com.sytanor.mtpatent.json.RecruimentInfoHandler;
import com.sytanor.mtpatent.json.ResultHandler;
import com.sytanor.mtpatent.utils.ConfigManager;
import com.sytanor.mtpatent.utils.ToastUtil;
import com.sytanor.mtpatent.utils.Urls;
import com.sytanor.mtpatent.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Title: CompanyDetailActivity
 * @Description: 招聘信息界面
 */
public class CompanyDetailActivity extends BaseActivity implements View.OnClickListener, IRequestListener {

    /**
     * Message codes for mHandler; each notify() branch chooses one of these.
     */
    private static final int REQUEST_SUCCESS = 1;
    private static final int REQUEST_FAIL = 2;
    private static final int GET_JOBS_SUCCESS = 3;
    private static final int INSERT_JOBWANTED_SUCCESS = 4;
    private static final int ADD_SHOUCHANG_SUCCESS = 5;
    /**
     * Action tags passed to DataRequest and handed back to notify(), which uses them to tell the
     * responses apart.
     */
    private static final String JOB_EDIT_REQUEST = "job_edit_request";
    private static final String GET_JOBS_REQUEST = "get_jobs_request";
    private static final String INSERT_JOBWANTED_REQUEST = "insert_jobwanted_request";
    private static final String ADD_SHOUCHANG_REQUEST = "add_shouchang_request";

    private WelfareItemAdapter mWelfareItemAdapter;
    private TextView mJobsTv;
    private TextView mCompanyTv;
    private TextView mWorkAge;
    private TextView mSalaryTv;
    private TextView mPlaceTv;
    private TextView mIndustryTv;
    private TextView mRequireknowledgeTv;
    private TextView mRequirelanguageTv;
    private TextView mRpersonTv;
    private TextView mRtelphoneTv;
    private TextView mRaddressTv;
    private NoScrollGridView mNoScrollGridView;
    private TextView mFirstTv;
    private Button mApplyBtn;
    private Button mSubmitBtn;
    private TextView mMarkBtn;
    private Button mEditBtn;
    private TextView mSqjlTv;
    private ImageView mBackIv; // 返回图标
    /**
     * Set in modes "1" and "3" and after an edit returns; submit and view-applications do nothing
     * while it is null.
     */
    private RecruitmentInfo mRecruitmentInfo;
    private String type; //1个人中心编辑页面 2招聘信息详情 （可收藏） 3 个人招聘信息详情
    private LinearLayout mLxfsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView() must run before initData(), because initData() changes the visibility of the
        // views that initView() looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mp_gsxq);
        initView();
        initData();
        initViewData();
        initEvent();
    }

    @Override
    protected void initData() {
        // Any value other than "1", "2" or "3", or a missing extra, keeps the layout's default
        // visibility and loads nothing.
        type = getIntent().getStringExtra("type");
        if ("1".equals(type)) {
            mSqjlTv.setVisibility(View.VISIBLE);
            mApplyBtn.setVisibility(View.GONE);
            mMarkBtn.setVisibility(View.GONE);
            mSubmitBtn.setVisibility(View.VISIBLE);
            mEditBtn.setVisibility(View.VISIBLE);
            mRecruitmentInfo =(RecruitmentInfo) getIntent().getSerializableExtra("RecruitmentInfo");
            updateView(mRecruitmentInfo);
        } else if ("2".equals(type)) {
            // Mode "2" hides the contact block (ll_lxfs) and offers apply and bookmark instead of
            // the owner's controls.
            mLxfsLayout.setVisibility(View.GONE);
            mSubmitBtn.setVisibility(View.GONE);
            mEditBtn.setVisibility(View.GONE);
            mSqjlTv.setVisibility(View.GONE);
            mApplyBtn.setVisibility(View.VISIBLE);
            mMarkBtn.setVisibility(View.VISIBLE);
            // The dialog is closed in notify() once the response arrives, whether it succeeded or
            // failed.
            showProgressDialog();
            Map<String, String> valuePairs = new HashMap<String, String>();
            // The same "id" extra is read again by the apply and bookmark clicks.
            valuePairs.put("id", getIntent().getStringExtra("id"));
            DataRequest.instance().request(Urls.getQueryRecruitmentByIdUrl(), this, 0, GET_JOBS_REQUEST,
                    valuePairs, new RecruimentInfoHandler());
        } else if ("3".equals(type)) {
            mSqjlTv.setVisibility(View.GONE);
            mApplyBtn.setVisibility(View.GONE);
            mMarkBtn.setVisibility(View.GONE);
            mSubmitBtn.setVisibility(View.VISIBLE);
            mEditBtn.setVisibility(View.GONE);
            mRecruitmentInfo =(RecruitmentInfo) getIntent().getSerializableExtra("RecruitmentInfo");
            updateView(mRecruitmentInfo);
        }

    }

    /**
     * The parameter shadows the field, so a posting fetched in mode "2" is shown but never stored
     * in mRecruitmentInfo. A null argument leaves every view as it was.
     */
    private void updateView(RecruitmentInfo mRecruitmentInfo){
        if (mRecruitmentInfo != null) {
            mJobsTv.setText(mRecruitmentInfo.getJobs());
            mCompanyTv.setText(mRecruitmentInfo.getCompany());
            // Builds the combined text; for example, workAge "3" and requirepeopleno "2" give
            // "相关工作经历3年/2人".
            mWorkAge.setText("相关工作经历" + mRecruitmentInfo.getWorkAge() + "年/" + mRecruitmentInfo.getRequirepeopleno() + "人");
            mSalaryTv.setText(mRecruitmentInfo.getMoney());
            mPlaceTv.setText(mRecruitmentInfo.getAddress());
            mIndustryTv.setText(mRecruitmentInfo.getIndustry());
            // requireknowledge is an index into the R.array.requireknowledge string array, so 0
            // shows the array's first entry.
            mRequireknowledgeTv.setText(getResources().getStringArray(R.array.requireknowledge)[mRecruitmentInfo.getRequireknowledge()]);
            mRequirelanguageTv.setText(mRecruitmentInfo.getRequireLanguage());
            mRpersonTv.setText(mRecruitmentInfo.getRperson());
            mRtelphoneTv.setText(mRecruitmentInfo.getRtelphone());
            mRaddressTv.setText(mRecruitmentInfo.getRaddress());
            // welfare is a comma-separated list; "A,B" becomes two grid items, "A" and "B", and
            // String.split drops trailing empty pieces.
            String[] arr = mRecruitmentInfo.getWelfare().split(",");
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < arr.length; i++) {
                list.add(arr[i]);
            }
            // A new adapter is built on every call, so an edited posting replaces the old welfare
            // list instead of adding to it.
            mWelfareItemAdapter = new WelfareItemAdapter(this,list);
            mNoScrollGridView.setAdapter(mWelfareItemAdapter);
        }
    }

    @Override
    protected void initView() {
        mBackIv = (ImageView) findViewById(R.id.iv_back);
        mSubmitBtn = (Button) findViewById(R.id.btn_submit);
        mApplyBtn = (Button) findViewById(R.id.btn_apply);
        mMarkBtn = (TextView) findViewById(R.id.btn_mark);
        mJobsTv = (TextView) findViewById(R.id.tv_job);
        mCompanyTv = (TextView) findViewById(R.id.tv_company);
        mWorkAge = (TextView) findViewById(R.id.tv_workAge);
        mSalaryTv = (TextView) findViewById(R.id.tv_salary);
        mPlaceTv = (TextView) findViewById(R.id.tv_place);
        mNoScrollGridView = (NoScrollGridView) findViewById(R.id.gv_welfare);
        mFirstTv = (TextView) findViewById(R.id.tv_first);
        mIndustryTv = (TextView) findViewById(R.id.tv_industry);
        mRequireknowledgeTv = (TextView) findViewById(R.id.tv_requireknowledge);
        mRequirelanguageTv = (TextView) findViewById(R.id.tv_requirelanguage);
        mRpersonTv = (TextView) findViewById(R.id.tv_rperson);
        mRtelphoneTv = (TextView) findViewById(R.id.tv_rtelphone);
        mRaddressTv = (TextView) findViewById(R.id.tv_raddress);
        mLxfsLayout = (LinearLayout) findViewById(R.id.ll_lxfs);
        mEditBtn = (Button) findViewById(R.id.btn_edit);
        mSqjlTv = (TextView) findViewById(R.id.tv_sqjl);
    }

    @Override
    protected void initViewData() {

    }

    @Override
    protected void initEvent() {
        mBackIv.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
        mApplyBtn.setOnClickListener(this);
        mMarkBtn.setOnClickListener(this);
        mEditBtn.setOnClickListener(this);
        mSqjlTv.setOnClickListener(this);
    }

    /**
     * The Handler is created while the activity is built and is bound to that thread's looper.
     * Whatever thread DataRequest calls notify() on, the view updates run here.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REQUEST_SUCCESS:
                    ToastUtil.show(CompanyDetailActivity.this,"处理成功");
                    // Only a successful edit submit leads here; it returns RESULT_OK with an empty
                    // intent to the caller and closes the screen.
                    setResult(RESULT_OK, new Intent());
                    finish();
                    break;
                case REQUEST_FAIL:
                    // For REQUEST_FAIL, obj is the server's resultMsg string.
                    ToastUtil.show(CompanyDetailActivity.this,msg.obj.toString());
                    break;
                case GET_JOBS_SUCCESS:
                    // The cast expects notify()'s obj for this action to be the parser that was
                    // passed to DataRequest in initData().
                    RecruimentInfoHandler mRecruimentInfoHandler = (RecruimentInfoHandler) msg.obj;
                    updateView(mRecruimentInfoHandler.getRecruitmentInfo());
                    break;
                case INSERT_JOBWANTED_SUCCESS:
                    ToastUtil.show(CompanyDetailActivity.this,"处理成功");
                    break;
                case ADD_SHOUCHANG_SUCCESS:
                    ToastUtil.show(CompanyDetailActivity.this,"收藏成功");
                    break;
            }
        }
    };

    @Override
    public void notify(String action, String resultCode, String resultMsg, Object obj) {
        // Runs for every action, including apply and bookmark, which never showed the dialog.
        hideProgressDialog();
        if (JOB_EDIT_REQUEST.equals(action)) {
            // For each action, the code treats a resultCode of "1" as success.
            if ("1".equals(resultCode)) {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_SUCCESS, obj));
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, resultMsg));
            }
        }else if (GET_JOBS_REQUEST.equals(action)){
            if ("1".equals(resultCode)) {
                mHandler.sendMessage(mHandler.obtainMessage(GET_JOBS_SUCCESS, obj));
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, resultMsg));
            }
        }else if (INSERT_JOBWANTED_REQUEST.equals(action)){
            if ("1".equals(resultCode)) {
                mHandler.sendMessage(mHandler.obtainMessage(INSERT_JOBWANTED_SUCCESS, obj));
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, resultMsg));
            }
        }else if (ADD_SHOUCHANG_REQUEST.equals(action)) {
            // For the bookmark action, a resultCode of "1" alone does not decide the outcome; the
            // message text does. A "1" result with any text other than these three posts no
            // message, so the user sees nothing.
            if ("1".equals(resultCode)) {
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

        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by comparing view identity with the stored fields.
        if (v == mBackIv) {
            finish();
        }else if (v == mApplyBtn) { // 申请
            // A user who is not logged in is sent to LoginActivity, and the apply request is not
            // repeated when they return.
            if (MTApplication.getInstance().isLogin()){
                Map<String, String> valuePairs = new HashMap<String, String>();
                valuePairs.put("user_id", ConfigManager.instance().getUserID());
                valuePairs.put("recruitmentid", getIntent().getStringExtra("id"));
                DataRequest.instance().request(Urls.getInsertJobWantedUrl(), this, 0, INSERT_JOBWANTED_REQUEST,
                        valuePairs, new RecruimentInfoHandler());
            }else {
                startActivity(new Intent(CompanyDetailActivity.this,LoginActivity.class));
            }
        } else if (v == mMarkBtn) { // 收藏
            if (MTApplication.getInstance().isLogin()){
                Map<String, String> valuePairs = new HashMap<String, String>();
                valuePairs.put("user_id", ConfigManager.instance().getUserID());
                valuePairs.put("proid", getIntent().getStringExtra("id"));
                // Sends the fixed type value "3" with the bookmark request, next to the posting id
                // as "proid".
                valuePairs.put("type", "3");
                DataRequest.instance().request(Urls.getAddShouchangUrl(), this, 0, ADD_SHOUCHANG_REQUEST,
                        valuePairs, new ResultHandler());
            }else {
                startActivity(new Intent(CompanyDetailActivity.this,LoginActivity.class));
            }
        } else if (v == mSubmitBtn){
            // Submit sends the whole posting back to the server. The numeric fields are turned
            // into strings with + "".
            if (mRecruitmentInfo != null) {
                showProgressDialog();
                Map<String, String> valuePairs = new HashMap<String, String>();
                // The posting's id tells the server which record to update.
                valuePairs.put("id", mRecruitmentInfo.getId());
                valuePairs.put("user_id", ConfigManager.instance().getUserID());
                valuePairs.put("company", mRecruitmentInfo.getCompany());
                valuePairs.put("jobscode", mRecruitmentInfo.getJobsCode());
                valuePairs.put("jobs", mRecruitmentInfo.getJobs());
                valuePairs.put("industrycode", mRecruitmentInfo.getIndustryCode());
                valuePairs.put("industry", mRecruitmentInfo.getIndustry());
                valuePairs.put("professionalcode", mRecruitmentInfo.getProfessionalCode());
                valuePairs.put("professional", mRecruitmentInfo.getProfessional());
                valuePairs.put("province", mRecruitmentInfo.getProvinceId());
                valuePairs.put("provincename", mRecruitmentInfo.getProvinceName());
                valuePairs.put("city", mRecruitmentInfo.getCityId());
                valuePairs.put("cityname", mRecruitmentInfo.getCityName());
                valuePairs.put("address", mRecruitmentInfo.getAddress());
                valuePairs.put("moneyid", mRecruitmentInfo.getMoneyId() + "");
                valuePairs.put("money", mRecruitmentInfo.getMoney());
                valuePairs.put("welfareid", mRecruitmentInfo.getWelfareid());
                valuePairs.put("welfare", mRecruitmentInfo.getWelfare());
                valuePairs.put("requireknowledge", mRecruitmentInfo.getRequireknowledge() + "");
                valuePairs.put("requirelanguage", mRecruitmentInfo.getRequireLanguage());
                valuePairs.put("workage", mRecruitmentInfo.getWorkAge());
                valuePairs.put("requirepeopleno", mRecruitmentInfo.getRequirepeopleno());
                valuePairs.put("rperson", mRecruitmentInfo.getRperson());
                valuePairs.put("raddress", mRecruitmentInfo.getRaddress());
                valuePairs.put("rtelphone", mRecruitmentInfo.getRtelphone());
                DataRequest.instance().request(Urls.getUptRecruitmentUrl(), this, 0, JOB_EDIT_REQUEST,
                        valuePairs, new ResultHandler());
            }
        } else if (v == mEditBtn){
            // Request code 1 is what onActivityResult() matches. The current posting and the
            // caller's name go to the editor.
            startActivityForResult(new Intent(CompanyDetailActivity.this, JobEditActivity.class)
                    .putExtra("RecruitmentInfo",mRecruitmentInfo)
                    .putExtra("activityname","CompanyDetailActivity"),1);
        } else if (v == mSqjlTv) { //查看申请简历
            if (mRecruitmentInfo != null) {
                // The posting id goes to SqjlActivity as "recruitmentid".
                startActivity(new Intent(CompanyDetailActivity.this, SqjlActivity.class).putExtra("recruitmentid", mRecruitmentInfo.getId()));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any non-null data from request 1 replaces the shown
        // posting and refreshes the views.
        if (requestCode == 1 && data != null) {
            mRecruitmentInfo = (RecruitmentInfo) data.getSerializableExtra("RecruitmentInfo");
            updateView(mRecruitmentInfo);
        }
    }
}
