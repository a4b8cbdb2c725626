/*
 * Edits a job-seeker resume: it fills the form from a ResumeInfo passed under the "resume" extra,
 * if one is there, and lets the user change coded fields through chooser activities started for
 * result. It then checks the form and posts it to the insert-resume URL. Each chooser reply comes
 * back through onActivityResult, matched by request code. That method updates both the visible
 * text and the hidden index or code fields (sex, workstatus, moneyIndexId, provinceId, cityId,
 * nowjobsCode, nowindustryCode, professionalcode), which submit then copies into the request map.
 * The server reply arrives in notify, which passes it to mHandler; success shows a toast and
 * closes the screen, and failure shows the server message.
 */
package com.sytanor.mtpatent.activity.recruit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.activity.BaseActivity;
import com.sytanor.mtpatent.activity.ListChooseActivity;
import com.sytanor.mtpatent.activity.MTApplication;
import com.sytanor.mtpatent.activity.ProvinceActivity;
import com.sytanor.mtpatent.entity.ResumeInfo;
import com.sytanor.mtpatent.http.DataRequest;
import com.sytanor.mtpatent.http.IRequestListener;
import com.sytanor.mtpatent.json.ResultHandler;
import com.sytanor.mtpatent.listener.MyOnClickListener;
import com.sytanor.mtpatent.utils.ConfigManager;
import com.sytanor.mtpatent.utils.StringUtils;
import com.sytanor.mtpatent.utils.TimeDialog;
import com.sytanor.mtpatent.utils.ToastUtil;
import com.sytanor.mtpatent.utils.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 编辑我的简历
 */
public class ResumeEditActivity extends BaseActivity implements View.OnClickListener,IRequestListener {
    
    /**
     * The RelativeLayouts are the tap targets that open choosers or date dialogs. The paired
     * TextViews show what was chosen, and submit reads them back.
     */
    private LinearLayout mBackLayout; 
    private TextView mSubmitTv;
    private EditText mUserNameEt;
    private RelativeLayout mSexLayout;
    private TextView mSexTv;
    private RelativeLayout mBirthdayLayout;
    private TextView mBirthdayTv;
    private RelativeLayout mCityLayout;
    private TextView mCityTv;
    private RelativeLayout mStartTimeLayout;
    private TextView mStartTimeTv;
    private RelativeLayout mJobLayout;
    private TextView mJobTv;
    private RelativeLayout mIndustryLayout;
    private TextView mIndustryTv;
    private RelativeLayout mStatusLayout;
    private TextView mStatusTv;
    private RelativeLayout mMenoyLayout;
    private TextView mMenoyTv;
    private RelativeLayout mSkillsLayout;
    private TextView mSkillsTv;
    private RelativeLayout mDescLayout;
    private TextView mDescTv;
    private EditText mPhoneEt;
    private EditText mEmailEt;
    private EditText mCompanyEt;
    
    /**
     * Passed to ProvinceActivity on each open. It is 0 until a city result comes back.
     */
    private int provinceIndex;
    /**
     * The ids are submitted as "province" and "city", and the names as "provincename" and
     * "cityname". They come from the loaded resume or from the city chooser.
     */
    private String provinceId;
    private String provinceName;
    private String cityId;
    private String cityName;
    /**
     * Sent as the "indexId" extra when StationActivity opens. The job code that is submitted is
     * kept separately in nowjobsCode.
     */
    private int jobIndexId;
    private String nowjobsCode;
    private int industryIndexId;
    private String nowindustryCode;
    /**
     * The salary list position. It is submitted as "money" and, when a resume loads, used as an
     * index into R.array.salary.
     */
    private int moneyIndexId;
    private String professionalcode;
    
    private ResumeInfo mResumeInfo;
    
    /**
     * Each chooser gets its own code so onActivityResult can tell which field a reply belongs to.
     * The values must stay distinct.
     */
    private static final int SEX_REQUST_CODE = 1;
    private static final int CITY_REQUST_CODE = 2;
    private static final int JOB_REQUST_CODE = 3;
    private static final int INDUSTRY_REQUST_CODE = 4;
    private static final int STATUS_REQUST_CODE = 5;
    private static final int MOENY_REQUST_CODE = 6;
    private static final int SKILL_REQUST_CODE = 7;
    private static final int DESC_REQUST_CODE = 8;
    
    /**
     * Action tag passed to DataRequest and checked in notify, so only the replies for this request
     * are handled.
     */
    private static final String INSERT_RESUME = "insert_resume";
    private static final int REQUEST_SUCCESS = 1;
    private static final int REQUEST_FAIL = 2;
    
    /**
     * This Handler is bound to the looper of the thread that constructs the activity. Because
     * notify posts through it, the toast and finish run on that thread whichever thread notify is
     * called on.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case REQUEST_SUCCESS:
                ToastUtil.show(ResumeEditActivity.this, "处理成功");
                ResumeEditActivity.this.finish();
                break;
            case REQUEST_FAIL:
                // On failure, notify puts resultMsg in obj.
                ToastUtil.show(ResumeEditActivity.this, msg.obj.toString());
                break;
            }
        }
    };
    
    /**
     * Index into R.array.sex. It defaults to 1 when no resume is loaded, and the sex chooser
     * replaces it.
     */
    private int sex = 1;
    /**
     * Index into R.array.work_status. It defaults to 0 and is submitted as a string.
     */
    private int workstatus = 0;
    
    /**
     * initView has to run before initData, because initData writes into the views that initView
     * looks up.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume_edit);
        initView();
        initData();
        initViewData();
        initEvent();
    }
    
    @Override
    protected void initData() {
        // Without this extra, the form stays empty and sex and workstatus keep their defaults.
        mResumeInfo = (ResumeInfo) getIntent().getSerializableExtra("resume");
        if(mResumeInfo != null){
            mUserNameEt.setText(mResumeInfo.getName());
            // The string "0" maps to the first label and index 0, and any other value maps to the
            // second label and index 1.
            mSexTv.setText(mResumeInfo.getSex().equals("0")?"女":"男");
            sex = mResumeInfo.getSex().equals("0") ? 0 : 1;
            mBirthdayTv.setText(mResumeInfo.getAge());
            mCityTv.setText(mResumeInfo.getProvinceName() + " " + mResumeInfo.getCityName());
            mStartTimeTv.setText(mResumeInfo.getStartTime());
            mJobTv.setText(mResumeInfo.getNowJobs());
            mIndustryTv.setText(mResumeInfo.getNowIndustry());
            // The stored work status is used directly as an array index and kept as well, so the
            // status chooser opens at it.
            mStatusTv.setText(getResources().getStringArray(R.array.work_status)[mResumeInfo.getWorkStatus()]);
            workstatus = mResumeInfo.getWorkStatus();
            // Same pattern for salary: the stored value indexes R.array.salary and becomes
            // moneyIndexId.
            mMenoyTv.setText(getResources().getStringArray(R.array.salary)[mResumeInfo.getMoney()]);
            moneyIndexId = mResumeInfo.getMoney();
            mSkillsTv.setText(mResumeInfo.getProfessional());
            mDescTv.setText(mResumeInfo.getSynopsisMyself());
            mPhoneEt.setText(mResumeInfo.getTelphone());
            mEmailEt.setText(mResumeInfo.getEmail());
            mCompanyEt.setText(mResumeInfo.getNowCompanyname());
            
            // The hidden codes and names are copied here so that fields the user leaves alone are
            // still submitted with their original codes.
            cityName = mResumeInfo.getCityName();
            provinceName = mResumeInfo.getProvinceName();
            nowindustryCode = mResumeInfo.getNowIndustryCode();
            nowjobsCode = mResumeInfo.getNowjobsCode();
            professionalcode = mResumeInfo.getProfessionalCode();
            
            cityId = mResumeInfo.getCityId();
            provinceId = mResumeInfo.getProvinceId();
        }
    }
    
    @Override
    protected void initView() {
        mBackLayout = (LinearLayout) findViewById(R.id.ll_back);
        mSubmitTv = (TextView) findViewById(R.id.tv_submit);
        mUserNameEt = (EditText) findViewById(R.id.et_userName);
        mSexLayout = (RelativeLayout) findViewById(R.id.rl_sex);
        mSexTv = (TextView) findViewById(R.id.tv_sex);
        mBirthdayLayout = (RelativeLayout) findViewById(R.id.rl_birthday);
        mBirthdayTv = (TextView) findViewById(R.id.tv_birthday);
        mCityLayout = (RelativeLayout) findViewById(R.id.rl_city);
        mCityTv = (TextView) findViewById(R.id.tv_city);
        mStartTimeLayout = (RelativeLayout) findViewById(R.id.rl_startTime);
        mStartTimeTv = (TextView) findViewById(R.id.tv_startTime);
        mJobLayout = (RelativeLayout) findViewById(R.id.rl_job);
        mJobTv = (TextView) findViewById(R.id.tv_job);
        mIndustryLayout = (RelativeLayout) findViewById(R.id.rl_industry);
        mIndustryTv = (TextView) findViewById(R.id.tv_industry);
        mStatusLayout = (RelativeLayout) findViewById(R.id.rl_status);
        mStatusTv = (TextView) findViewById(R.id.tv_status);
        mMenoyLayout = (RelativeLayout) findViewById(R.id.rl_money);
        mMenoyTv = (TextView) findViewById(R.id.tv_money);
        mSkillsLayout = (RelativeLayout) findViewById(R.id.rl_skill);
        mSkillsTv = (TextView) findViewById(R.id.tv_skill);
        mDescLayout = (RelativeLayout) findViewById(R.id.rl_desc);
        mDescTv = (TextView) findViewById(R.id.tv_desc);
        mPhoneEt = (EditText) findViewById(R.id.et_phone);
        mEmailEt = (EditText) findViewById(R.id.et_email);
        mCompanyEt = (EditText) findViewById(R.id.et_company);
    }
    
    @Override
    protected void initViewData() {
        
    }
    
    @Override
    protected void initEvent() {
        mBackLayout.setOnClickListener(this);
        mSubmitTv.setOnClickListener(this);
        mSexLayout.setOnClickListener(this);
        mBirthdayLayout.setOnClickListener(this);
        mStartTimeLayout.setOnClickListener(this);
        mCityLayout.setOnClickListener(this);
        mJobLayout.setOnClickListener(this);
        mIndustryLayout.setOnClickListener(this);
        mStatusLayout.setOnClickListener(this);
        mMenoyLayout.setOnClickListener(this);
        mSkillsLayout.setOnClickListener(this);
        mDescLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by comparing the view's identity against each stored view.
        if(v == mBackLayout) {
            finish();
        }else if(v == mSexLayout) {
            // ListChooseActivity receives a string-array resource id and the current index, and
            // sends the chosen index back as "position".
            Intent mIntent = new Intent(this,ListChooseActivity.class);
            mIntent.putExtra("backTitle", "我的简历");
            mIntent.putExtra("headTitle", "性别");
            mIntent.putExtra("id", R.array.sex);
            mIntent.putExtra("indexId", sex);
            startActivityForResult(mIntent, SEX_REQUST_CODE);
        }else if(v == mBirthdayLayout) {
            // The dialog's callback only sets the displayed text. Submit later reads the birthday
            // straight from this TextView.
            TimeDialog.showTimeDialog(this, new MyOnClickListener() {
                @Override
                public void onClicked(String content) {
                    mBirthdayTv.setText(content);
                }
            });
        }else if(v == mStartTimeLayout) {
            TimeDialog.showTimeDialog(this, new MyOnClickListener() {
                @Override
                public void onClicked(String content) {
                    mStartTimeTv.setText(content);
                }
            });
        }else if(v == mCityLayout) {
            // The chooser opens only when the application-wide province list is loaded; otherwise
            // the tap does nothing. The job, industry, salary and skills rows below follow the
            // same rule.
            if(MTApplication.getInstance().getProvinceInfoList() != null){
                Intent mIntent = new Intent(this,ProvinceActivity.class);
                mIntent.putExtra("provinceIndex", provinceIndex);
                mIntent.putExtra("backTitle", "我的简历");
                startActivityForResult(mIntent, CITY_REQUST_CODE);
            }
        }else if(v == mJobLayout) {
            if(MTApplication.getInstance().getStationInfoList() != null){
                Intent mIntent = new Intent(this,StationActivity.class);
                mIntent.putExtra("indexId", jobIndexId);
                mIntent.putExtra("backTitle", "我的简历");
                startActivityForResult(mIntent, JOB_REQUST_CODE);
            }
        }else if(v == mIndustryLayout) {
            if(MTApplication.getInstance().getIndustryInfoList() != null){
                Intent mIntent = new Intent(this,IndustryActivity.class);
                mIntent.putExtra("indexId", industryIndexId);
                mIntent.putExtra("backTitle", "我的简历");
                startActivityForResult(mIntent, INDUSTRY_REQUST_CODE);
            }
        }else if(v == mStatusLayout) {
            Intent mIntent = new Intent(this,ListChooseActivity.class);
            mIntent.putExtra("backTitle", "我的简历");
            mIntent.putExtra("headTitle", "工作状态");
            mIntent.putExtra("id", R.array.work_status);
            mIntent.putExtra("indexId", workstatus);
            startActivityForResult(mIntent, STATUS_REQUST_CODE);
        }else if(v == mMenoyLayout) {
            if(MTApplication.getInstance().getSalaryInfoList() != null){
                Intent mIntent = new Intent(this,SalaryActivity.class);
                mIntent.putExtra("indexId", moneyIndexId);
                mIntent.putExtra("backTitle", "我的简历");
                startActivityForResult(mIntent, MOENY_REQUST_CODE);
            }
        }else if(v == mSkillsLayout) {
            if(MTApplication.getInstance().getMajorDetailList() != null){
                // Unlike the other choosers, this one gets no current index.
                Intent mIntent = new Intent(this,SkillsActivity.class);
                mIntent.putExtra("backTitle", "我的简历");
                startActivityForResult(mIntent, SKILL_REQUST_CODE);
            }
        }else if(v == mDescLayout) {
            Intent mIntent = new Intent(this,ContentEditActivity.class);
            // The current text is passed along so editing starts from what is already shown.
            mIntent.putExtra("content",mDescTv.getText().toString());
            mIntent.putExtra("backTitle", "我的简历");
            mIntent.putExtra("headTitle", "自我评价");
            startActivityForResult(mIntent, DESC_REQUST_CODE);
        }else if(v == mSubmitTv) {
            // The checks run in order, and the first one that fails shows a toast and returns
            // before any request is made. Sex, work status, salary and the description are not
            // checked.
            String userName = mUserNameEt.getText().toString();
            if(StringUtils.stringIsEmpty(userName)){
                ToastUtil.show(this, "请输入姓名");
                return;
            }
            String birthday = mBirthdayTv.getText().toString();
            if(StringUtils.stringIsEmpty(birthday)){
                ToastUtil.show(this, "请选择出生年月");
                return;
            }
            if(StringUtils.stringIsEmpty(mCityTv.getText().toString())){
                ToastUtil.show(this, "请选择当前城市");
                return;
            }
            String startTime = mStartTimeTv.getText().toString();
            if(StringUtils.stringIsEmpty(startTime)){
                ToastUtil.show(this, "请选择开始工作时间");
                return;
            }
            String phone = mPhoneEt.getText().toString();
            // The phone must be exactly 11 characters. For example, "1380013800" has 10 and is
            // rejected.
            if(StringUtils.stringIsEmpty(phone) || phone.length() != 11){
                ToastUtil.show(this, "请输入正确长度的手机号码");
                return;
            }
            String mail = mEmailEt.getText().toString();
            if(!StringUtils.checkEmail(mail)){
                ToastUtil.show(this, "请输入正确的邮箱");
                return;
            }
            String company = mCompanyEt.getText().toString();
            if(StringUtils.stringIsEmpty(company)){
                ToastUtil.show(this, "请输入当前所在公司");
                return;
            }
            String job = mJobTv.getText().toString();
            if(StringUtils.stringIsEmpty(job)){
                ToastUtil.show(this, "请选择当前职位");
                return;
            }
            String industry = mIndustryTv.getText().toString();
            if(StringUtils.stringIsEmpty(industry)){
                ToastUtil.show(this, "请选择当前行业");
                return;
            }
            String profess = mSkillsTv.getText().toString();
            if(StringUtils.stringIsEmpty(profess)){
                ToastUtil.show(this, "请选择专业技能");
                return;
            }
            // The progress dialog stays up until notify hides it.
            showProgressDialog();
            Map<String,String> valuePairs = new HashMap<String,String>();
            valuePairs.put("user_id", ConfigManager.instance().getUserID());
            valuePairs.put("name", userName);
            valuePairs.put("age", birthday);
            // Indexes are sent as decimal strings; for example, sex 1 becomes "1".
            valuePairs.put("sex", sex + "");
            valuePairs.put("telphone", phone);
            valuePairs.put("province", provinceId);
            valuePairs.put("provincename", provinceName);
            valuePairs.put("city", cityId);
            valuePairs.put("cityname", cityName);
            valuePairs.put("email", mail);
            valuePairs.put("money", moneyIndexId + "");
            valuePairs.put("starttime", startTime);
            valuePairs.put("workstatus", workstatus + "");
            valuePairs.put("nowcompanyname", company);
            valuePairs.put("nowindustry_code", nowindustryCode);
            valuePairs.put("nowindustry", industry);
            valuePairs.put("nowjobs_code", nowjobsCode);
            valuePairs.put("nowjobs", job);
            // professionalcode comes from the loaded resume or from the skills chooser result.
            valuePairs.put("professionalcode", professionalcode);
            valuePairs.put("professional", profess);
            valuePairs.put("synopsismyself", mDescTv.getText().toString());
            
            // The result comes back through notify on this activity, tagged with INSERT_RESUME.
            DataRequest.instance().request(Urls.geInsertResumeUrl(), this, 2, INSERT_RESUME, valuePairs,new ResultHandler());
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled choosers are ignored, so the earlier values stay.
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == SEX_REQUST_CODE){
                // A missing "position" falls back to 0, which is the first entry in the array.
                sex = data.getIntExtra("position", 0);
                mSexTv.setText(StringUtils.getArrString(this, R.array.sex, sex));
            }else if(requestCode == CITY_REQUST_CODE){
                // The province index is kept so the next city chooser opens at the same province.
                provinceIndex = data.getIntExtra("provinceIndex", 0);
                provinceId = data.getStringExtra("provinceId");
                provinceName = data.getStringExtra("provinceName");
                cityId = data.getStringExtra("cityId");
                cityName = data.getStringExtra("cityName");
                mCityTv.setText(provinceName + " " +cityName);
            }else if(requestCode == JOB_REQUST_CODE){
                // Only the job's position, display name and code are taken from the reply.
                jobIndexId = data.getIntExtra("position", 0);
                mJobTv.setText(data.getStringExtra("nowjobsName"));
                nowjobsCode = data.getStringExtra("nowjobsCode");
            }else if(requestCode == INDUSTRY_REQUST_CODE){
                industryIndexId = data.getIntExtra("position", 0);
                mIndustryTv.setText(data.getStringExtra("nowIndustryName"));
                nowindustryCode = data.getStringExtra("nowIndustryCode");
            }else if(requestCode == STATUS_REQUST_CODE){
                // The label is looked up again from R.array.work_status using the returned index.
                workstatus = data.getIntExtra("position", 0);
                mStatusTv.setText(StringUtils.getArrString(this, R.array.work_status, workstatus));
            }else if(requestCode == MOENY_REQUST_CODE){
                // The salary label shown here is the chooser's "money" string, whereas initData
                // builds it from R.array.salary.
                moneyIndexId = data.getIntExtra("position", 0);
                mMenoyTv.setText(data.getStringExtra("money"));
            }else if(requestCode == SKILL_REQUST_CODE){
                // The skill code and label both come from the chooser, replacing whatever the
                // resume supplied.
                professionalcode = data.getStringExtra("professionalcode");
                mSkillsTv.setText(data.getStringExtra("professional"));
            }else if(requestCode == DESC_REQUST_CODE){
                mDescTv.setText(data.getStringExtra("content"));
            }
        }
    }

    @Override
    public void notify(String action, String resultCode, String resultMsg, Object obj) {
        // The dialog is hidden for every action, even ones other than INSERT_RESUME.
        hideProgressDialog();
        if (INSERT_RESUME.equals(action)) {
            // Only the code "1" counts as success; any other code, or null, goes to the failure
            // branch.
            if("1".equals(resultCode)){
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_SUCCESS, obj));
            }else{
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, resultMsg));
            }
        }
    }

    

}
