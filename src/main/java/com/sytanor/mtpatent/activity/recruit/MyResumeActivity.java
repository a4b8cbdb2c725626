/*
 * Shows one user's resume fetched from the server, lets the owner open the screens that edit it,
 * and lets other logged-in users bookmark it or submit a contact request. onCreate reads the
 * target user id from the intent, binds views, attaches three adapters to lists the activity owns,
 * and registers click handlers. onResume reloads the whole resume every time the screen comes to
 * the front, so changes made in the child screens appear. Every network result arrives in notify,
 * which hides the progress dialog and posts a message to mHandler chosen by action tag and result.
 * The handler fills the views and refills the lists in place, masking contact details unless the
 * resume belongs to the logged-in user.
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
import com.sytanor.mtpatent.adapter.recruit.EducationExperienceAdapter;
import com.sytanor.mtpatent.adapter.recruit.LanguageAdapter;
import com.sytanor.mtpatent.adapter.recruit.WorkExperienceAdapter;
import com.sytanor.mtpatent.entity.EducationInfo;
import com.sytanor.mtpatent.entity.LanguageInfo;
import com.sytanor.mtpatent.entity.QiwangInfo;
import com.sytanor.mtpatent.entity.ResumeDetailInfo;
import com.sytanor.mtpatent.entity.ResumeInfo;
import com.sytanor.mtpatent.entity.WorkInfo;
import com.sytanor.mtpatent.http.DataRequest;
import com.sytanor.mtpatent.http.IRequestListener;
import com.sytanor.mtpatent.json.ResultHandler;
import com.sytanor.mtpatent.json.ResumeDetailHandler;
import com.sytanor.mtpatent.utils.ConfigManager;
import com.sytanor.mtpatent.utils.StringUtils;
import com.sytanor.mtpatent.utils.ToastUtil;
import com.sytanor.mtpatent.utils.Urls;
import com.sytanor.mtpatent.widget.NoScorllListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Function:简历详情
 * 
 */
public class MyResumeActivity extends BaseActivity implements View.OnClickListener,IRequestListener {
	//请求成功
	private static final int REQUEST_SUCCESS = 1;
	//请求失败
	private static final int REQUEST_FAIL = 2;
	/**
	 * Message codes for mHandler; ADD_DONE carries a server message that is shown unchanged.
	 */
	private static final int ADD_SHOUCHANG_SUCCESS = 3;
	private static final int ADD_DONE = 4;
	/**
	 * Action tags passed with each request and echoed back to notify, which uses them to tell the
	 * three kinds of response apart.
	 */
	private static final String GET_RESUME_DETAIL = "get_resume_detail";
	private static final String	ADD_SHOUCHANG_REQUEST	= "add_shouchang_request";
	private static final String ADD_QYZPINFO_REQUEST = "add_qyzpinfo_request";
	
 	private TextView mMarkBtn;
 	private TextView mTelphoneTv;
 	private TextView mEmailTv;
 	private TextView mSalaryTv;
 	private TextView mWorkStatusTv;
 	private TextView mDescTv;
 	private TextView mUserNameTv;
 	private TextView mAgeTv;
 	private TextView mCompanyTv;
 	private TextView mYearTv;
 	private TextView mJobTv;
 	private ImageView mWorkAddIv;
 	private ImageView mBackIv;
 	private ImageView mEducationAddIv;
 	private ImageView mLanguageAddIv;
 	private ImageView mIntentionAddIv;
 	private ImageView mUserEditeIv;
 	private TextView mIndustryTv;
 	private TextView mOccupationTv;
 	private TextView mPlaceTv;
 	private TextView mMoneyTv;
 	private LinearLayout mQiwangLayout;
 	private NoScorllListView mWorkListView;  //工作经历的listview
 	private NoScorllListView mEducationListView;
 	private NoScorllListView mLanguageListView;
 	private Button btn_apply;
 	private WorkExperienceAdapter mWorkExperienceAdapter;   //工作经历adapter
 	private EducationExperienceAdapter mEducationExperienceAdapter;
 	private LanguageAdapter mLanguageAdapter;
 	/**
 	 * Null until the first successful load; the edit, bookmark and apply actions read it.
 	 */
 	private ResumeInfo mResumeInfo;  //简历
 	private QiwangInfo mQiwangInfo;  //期望信息
 	private LinearLayout	llayout_bottom;
 	/**
 	 * The adapters keep references to these same list objects, so the lists are cleared and
 	 * refilled, never reassigned; assigning a new list would leave the adapters showing the old
 	 * one.
 	 */
 	private List<WorkInfo> mWorkInfoList = new ArrayList<WorkInfo>();  //工作经历list
 	private List<EducationInfo> mEducationInfoList = new ArrayList<EducationInfo>(); //教育经历list
 	private List<LanguageInfo> mLanguageInfoList = new ArrayList<LanguageInfo>();  //语言能力list
 	
 	/**
 	 * Id of the user whose resume is shown, read from the "userId" extra and compared with the
 	 * logged-in id to decide what is editable.
 	 */
 	private String userId;   //用户id
      
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mp_wdjl);
		// initData must run before initViewData, which compares userId with the logged-in user.
		initData();
		initView();
		initViewData();
		initEvent();
		
	}
	@Override
	protected void initData() {
		userId = this.getIntent().getStringExtra("userId");  
		
	}
	@Override
	protected void initView() {
		llayout_bottom = (LinearLayout)findViewById(R.id.ll_bottom);
		btn_apply = (Button) findViewById(R.id.btn_apply);
		mMarkBtn = (TextView) findViewById(R.id.btn_mark);
		mBackIv = (ImageView) findViewById(R.id.iv_back);
		mEducationAddIv = (ImageView) findViewById(R.id.iv_education_add);
		mLanguageAddIv = (ImageView) findViewById(R.id.iv_language_add);
		mIntentionAddIv = (ImageView) findViewById(R.id.iv_intention_add);
		mUserNameTv = (TextView) findViewById(R.id.tv_userName);
		mAgeTv = (TextView) findViewById(R.id.tv_age);
		mCompanyTv = (TextView) findViewById(R.id.tv_company_name);
		mYearTv = (TextView) findViewById(R.id.tv_year);
		mJobTv = (TextView) findViewById(R.id.tv_job);
		mEmailTv = (TextView) findViewById(R.id.tv_email);
		mTelphoneTv = (TextView) findViewById(R.id.tv_telephone);
		mSalaryTv = (TextView) findViewById(R.id.tv_salary);
		mWorkStatusTv = (TextView) findViewById(R.id.tv_workStatus);
		mDescTv = (TextView) findViewById(R.id.tv_desc);
		mUserEditeIv = (ImageView) findViewById(R.id.iv_user_edit);
		mWorkListView = (NoScorllListView) findViewById(R.id.lv_gzjl);
		mEducationListView = (NoScorllListView) findViewById(R.id.lv_jyjl);
		mWorkAddIv = (ImageView) findViewById(R.id.iv_work_add);
		mLanguageListView = (NoScorllListView) findViewById(R.id.lv_yynl);
		mIndustryTv = (TextView) findViewById(R.id.tv_industry);
		mOccupationTv = (TextView) findViewById(R.id.tv_occupation);
		mPlaceTv = (TextView) findViewById(R.id.tv_place);
		mMoneyTv = (TextView) findViewById(R.id.tv_money);
		mQiwangLayout = (LinearLayout) findViewById(R.id.ll_qiwang);
		
		
	}
	@Override
	protected void initViewData() {
		//更改显示效果
		if (!ConfigManager.instance().getUserID().equals(userId)) {
			
			// Hides the add and edit icons when the resume is not the logged-in user's; a missing
			// "userId" extra makes equals false, so they are hidden then too.
			mWorkAddIv.setVisibility(View.GONE);
			mEducationAddIv.setVisibility(View.GONE);
			mLanguageAddIv.setVisibility(View.GONE);
			mIntentionAddIv.setVisibility(View.GONE);
			mUserEditeIv.setVisibility(View.GONE);
		}
		
		// Each adapter starts on an empty list and is filled later by mHandler.
		mWorkExperienceAdapter = new WorkExperienceAdapter(this, mWorkInfoList);
		mWorkListView.setAdapter(mWorkExperienceAdapter);
		
		mEducationExperienceAdapter = new EducationExperienceAdapter(this, mEducationInfoList);
		mEducationListView.setAdapter(mEducationExperienceAdapter);
		
		mLanguageAdapter = new LanguageAdapter(this, mLanguageInfoList);
		mLanguageListView.setAdapter(mLanguageAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and again on each return from the edit screens; the dialog opened
		// here is hidden in notify whatever the outcome.
		showProgressDialog();
		Map<String, String> valuePairs = new HashMap<String, String>();
		valuePairs.put("user_id", userId);
		DataRequest.instance().request(Urls.getQueryResumeAllUrl(), this,
				0, GET_RESUME_DETAIL, valuePairs,
				new ResumeDetailHandler());
	}
	
	
	@Override
	protected void initEvent() {
		mWorkAddIv.setOnClickListener(this);
		mUserEditeIv.setOnClickListener(this);
		mEducationAddIv.setOnClickListener(this);
		mLanguageAddIv.setOnClickListener(this);
		mIntentionAddIv.setOnClickListener(this);
		mBackIv.setOnClickListener(this);
 		mMarkBtn.setOnClickListener(this);
 		btn_apply.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity, so each branch serves exactly one of the registered
		// views.
		if (v == mBackIv) {
			finish();
		} else if (v == mWorkAddIv) {
			startActivity(new Intent(this, WorkActivity.class));
		} else if (v == mUserEditeIv) {
			// Edit opens only once a resume has loaded; before that the tap does nothing.
			if (mResumeInfo != null) {
				Intent intent = new Intent(this, ResumeEditActivity.class);
				intent.putExtra("resume",mResumeInfo);
				startActivity(intent);
			}

		} else if (v == mEducationAddIv) {
			startActivity(new Intent(this, EducationActivity.class));
		} else if (v == mLanguageAddIv) {
			startActivity(new Intent(this, LanguageActivity.class));
		} else if (v == mIntentionAddIv) {
			Intent mIntent = new Intent(this, QiwangActivity.class);
			// The extra is added only when intention data exists, so QiwangActivity gets no
			// "qiwang" extra for a first entry.
			if (mQiwangInfo != null) {
				mIntent.putExtra("qiwang", mQiwangInfo);
			}
			startActivity(mIntent);
		}else if (v == mMarkBtn) {
			// A user who is not logged in is sent to LoginActivity instead of sending the bookmark
			// request.
			if (MTApplication.getInstance().isLogin()) {
				Map<String, String> valuePairs = new HashMap<String, String>();
				valuePairs.put("user_id", ConfigManager.instance()
						.getUserID());
				valuePairs.put("proid", mResumeInfo.getId());
				valuePairs.put("type", "2");
				DataRequest.instance().request(Urls.getAddShouchangUrl(),
						this, 0,
						ADD_SHOUCHANG_REQUEST, valuePairs,
						new ResultHandler());
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}

		}else if(v == btn_apply){
			// The apply request sends the logged-in id together with both the resume id and its
			// owner's id.
			if (MTApplication.getInstance().isLogin()) {
				Map<String, String> valuePairs  = new HashMap<String, String>();
				valuePairs.put("user_id", ConfigManager.instance().getUserID());
				valuePairs.put("resumeid", mResumeInfo.getId());
				valuePairs.put("resumeUserId", mResumeInfo.getUserId());
				DataRequest.instance().request(Urls.getAddqyzpjlUrl(), this, 0,
						ADD_QYZPINFO_REQUEST, valuePairs, new ResultHandler());
			}else {
				startActivity(new Intent(this,LoginActivity.class));
			}
			
		}
	}

	/**
	 * Handler() with no arguments binds to the looper of the thread that builds the activity, the
	 * main thread here, so view updates in handleMessage run there whichever thread calls notify.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REQUEST_SUCCESS:
				ResumeDetailHandler mResumeDetailHandler = (ResumeDetailHandler) msg.obj;
				ResumeDetailInfo resumeDetailInfo = mResumeDetailHandler.getResumeDetailInfo();
				mResumeInfo = resumeDetailInfo.getResumeInfo();
				mQiwangInfo = resumeDetailInfo.getQiwangInfo();  
				if (mResumeInfo != null) {
					// A sex value of "0" gives the first label; any other value gives the second.
					String sex = (mResumeInfo.getSex()).equals("0") ? "女" : "男";
					String age = StringUtils.getAge(mResumeInfo.getAge());
					mAgeTv.setText(sex + "/" + age + " "+ mResumeInfo.getCityName());
					mCompanyTv.setText(mResumeInfo.getNowCompanyname());  //公司名字
					mYearTv.setText("  工作经历" + StringUtils.getWorkYears(mResumeInfo.getStartTime()) + "年");
					mJobTv.setText("  " + mResumeInfo.getNowJobs());
					// Ownership is decided by the resume's own user id, not by the userId extra.
					if(mResumeInfo.getUserId().equals(ConfigManager.instance().getUserID())){
						mEmailTv.setText("  " + mResumeInfo.getEmail());
						mTelphoneTv.setText("   " + mResumeInfo.getTelphone());
						mUserNameTv.setText(mResumeInfo.getName());
						mMarkBtn.setVisibility(View.GONE);
						llayout_bottom.setVisibility(View.GONE);
					}else {
						llayout_bottom.setVisibility(View.VISIBLE);
						mMarkBtn.setVisibility(View.VISIBLE);
						mEmailTv.setText("  ********");
						mTelphoneTv.setText("   ********");
						String userName = mResumeInfo.getName();
						if(!StringUtils.stringIsEmpty(userName)){
							// A masked name keeps only its first character, so a three-character
							// name becomes that character followed by "**"; an empty name leaves
							// the view as it was.
							mUserNameTv.setText(userName.substring(0, 1)+"**");
						}
					}

					// getMoney and getWorkStatus are indices into the salary and work_status
					// resource arrays; for example a money value of 2 shows the third salary
					// entry, and each value must be below its array's length.
					mSalaryTv.setText("  "+ getResources().getStringArray(R.array.salary)[mResumeInfo.getMoney()]);
					mWorkStatusTv.setText("    "+ getResources().getStringArray(R.array.work_status)[mResumeInfo.getWorkStatus()]);
					mDescTv.setText(mResumeInfo.getSynopsisMyself());
				}
				if (mQiwangInfo != null) {
					mIndustryTv.setText(mQiwangInfo.getLikeIndustry());
					mOccupationTv.setText(mQiwangInfo.getLikeJobs());
					mPlaceTv.setText(mQiwangInfo.getLikeAddress());
					mMoneyTv.setText(mQiwangInfo.getLikeMoney());
					mQiwangLayout.setVisibility(View.VISIBLE);
				}else {
					// The intention section is hidden entirely when the server returns none.
					mQiwangLayout.setVisibility(View.GONE);
				}
					
				
				// Clear, refill, then notify, in that order, so each adapter redraws from the new
				// contents exactly once.
				mWorkInfoList.clear();
				mEducationInfoList.clear();
				mLanguageInfoList.clear();
				mWorkInfoList.addAll(resumeDetailInfo.getWorkList());// 更新工作信息
				mEducationInfoList.addAll(resumeDetailInfo.getEducationList()); // 更新教育信息
				mLanguageInfoList.addAll(resumeDetailInfo.getLanguageList());  // 更新语言列表信息
				mWorkExperienceAdapter.notifyDataSetChanged();
				mEducationExperienceAdapter.notifyDataSetChanged();
				mLanguageAdapter.notifyDataSetChanged();
				// At most one prompt is shown: a missing work history takes precedence over a
				// missing intention.
				if (mWorkInfoList.isEmpty()) {
					ToastUtil.show(MyResumeActivity.this, "请添加工作经历");
				}else if(mQiwangInfo == null){
					ToastUtil.show(MyResumeActivity.this, "请添加职业意向");	
				}
				break;

			case REQUEST_FAIL:
				// msg.obj is the server's resultMsg, shown as is.
				ToastUtil.show(MyResumeActivity.this, msg.obj.toString());
				break;
				
			case ADD_SHOUCHANG_SUCCESS:
				ToastUtil.show(MyResumeActivity.this, "收藏成功");
				break;
			case ADD_DONE:
				// Same display as REQUEST_FAIL; the separate code only marks replies to the apply
				// request.
				ToastUtil.show(MyResumeActivity.this, msg.obj.toString());
			default:
				break;
			}
		}

	};


	/**
	 * A resultCode of "1" marks a handled request; the bookmark and apply replies are then told
	 * apart by exact comparison of resultMsg with fixed server messages.
	 */
	@Override
	public void notify(String action, String resultCode, String resultMsg,
			Object obj) {
		hideProgressDialog();
		// A successful load passes the parsed ResumeDetailHandler as obj, which the handler casts
		// back.
		if (GET_RESUME_DETAIL.equals(action)) {
			if ("1".equals(resultCode)) {
				mHandler.sendMessage(mHandler.obtainMessage(REQUEST_SUCCESS,obj));
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL,resultMsg));
			}
		}else if (ADD_SHOUCHANG_REQUEST.equals(action)) {
			if ("1".equals(resultCode)) {
				// Two known messages are reported through REQUEST_FAIL and only the success
				// message through ADD_SHOUCHANG_SUCCESS; any other message with code "1" shows no
				// toast.
				if (resultMsg.equals("您已经收藏过")) {
					mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL,resultMsg));
				}
				if (resultMsg.equals("未知错误")) {
					mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL,resultMsg));
				}
				if (resultMsg.equals("收藏成功")) {
					mHandler.sendMessage(mHandler.obtainMessage(ADD_SHOUCHANG_SUCCESS,resultMsg));
				}
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL,resultMsg));
			}
		}else if (ADD_QYZPINFO_REQUEST.equals(action)) {
			if ("1".equals(resultCode)) {
				// The first three apply messages are all shown through ADD_DONE.
				if (resultMsg.equals("不可以联系自己的简历")) {
					mHandler.sendMessage(mHandler.obtainMessage(ADD_DONE,resultMsg));
				}
				if (resultMsg.equals("已提交此联系")) {
					mHandler.sendMessage(mHandler.obtainMessage(ADD_DONE,resultMsg));
				}
				if (resultMsg.equals("提交成功")) {
					mHandler.sendMessage(mHandler.obtainMessage(ADD_DONE,resultMsg));
				}
				// Only this apply message goes through REQUEST_FAIL; any unlisted message with
				// code "1" shows nothing.
				if (resultMsg.equals("获取参数失败")) {
					mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL,resultMsg));
				}
			} else {
				// Any code other than "1" shows resultMsg through REQUEST_FAIL.
				mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL,resultMsg));
			}	
		}
		
	}
}
