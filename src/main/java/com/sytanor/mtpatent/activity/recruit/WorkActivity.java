/*
 * Edits one work-experience entry and saves it through a server request. initData fills the form
 * when the starting intent carries a WorkInfo under "work". onClick opens pickers (industry,
 * position, skill, description) with startActivityForResult, shows date dialogs for the start and
 * end times, and on submit checks the fields and sends them. onActivityResult copies each picker's
 * reply back into the labels and fields. notify receives the request result and passes it to
 * mHandler, which shows a toast and closes the screen on success. workId decides whether submit
 * inserts a new entry or updates an existing one.
 */
package com.sytanor.mtpatent.activity.recruit;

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
import com.sytanor.mtpatent.activity.MTApplication;
import com.sytanor.mtpatent.entity.WorkInfo;
import com.sytanor.mtpatent.http.DataRequest;
import com.sytanor.mtpatent.http.IRequestListener;
import com.sytanor.mtpatent.json.ResultHandler;
import com.sytanor.mtpatent.listener.MyOnClickListener;
import com.sytanor.mtpatent.utils.ConfigManager;
import com.sytanor.mtpatent.utils.StringUtils;
import com.sytanor.mtpatent.utils.TimeDialog;
import com.sytanor.mtpatent.utils.ToastUtil;
import com.sytanor.mtpatent.utils.Urls;
import com.sytanor.mtpatent.widget.DialogView;

import java.util.HashMap;
import java.util.Map;

public class WorkActivity extends BaseActivity implements View.OnClickListener,IRequestListener{
//定义相关的全局变量
	private static final String WORK_REQUEST = "work_request";
	// 接口请求成功标示位
	private static final int REQUEST_SUCCESS = 1;
	// 接口请求失败标示位
	private static final int REQUEST_FAIL = 2;
	/**
	 * Request codes given to startActivityForResult; onActivityResult compares against them to
	 * tell which picker has returned.
	 */
	private static final int CITY_REQUST_CODE = 2;
	private static final int JOB_REQUST_CODE = 3;
	private static final int INDUSTRY_REQUST_CODE = 4;
	private static final int SKILL_REQUST_CODE=7;
	private static final int DESC_REQUST_CODE=8;
	//定义工作经历相关的变量
	private LinearLayout mBackLayout;
	private RelativeLayout mIndustryLayout,mPlaceLayout,mStarTimeLayout,mEndTimeLayout,mPositionLayout,mSkillLayout,mDescLayout;
	private TextView mSubmitTv,mIndustryTv,mPlaceTv,mStarTimeTv,mEndTimeTv,mPositionTv,mSkillTv,mDescTv;
	private EditText mCompanyEt;
	private String provinceName,cityName;
	/**
	 * Row positions last returned by the industry and position pickers, passed back to them as
	 * "indexId" when they are reopened; both start at 0.
	 */
	private int provinceIndex,industryIndexId,jobIndexId;
	private String provinceId,cityId;
	private String nowjobsCode,nowindustryCode;
	private String professionalcode;
	/**
	 * Id of the entry being edited. It stays null for a new entry, and submit uses its emptiness
	 * to choose the insert URL over the update URL.
	 */
	private String workId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mp_work);
		// initView must run before initData, because initData writes the passed WorkInfo into the
		// views that initView looks up; in the other order those fields would still be null.
		initView();
		initData();
		initViewData();
		initEvent();
	}
	@Override
	protected void initData() {
		// With no "work" extra the form stays empty and workId stays null, so a later submit
		// creates a new entry.
		WorkInfo mWorkInfo=(WorkInfo) getIntent().getSerializableExtra("work");
		if (mWorkInfo!=null){
			//添加工作ID
			workId=mWorkInfo.getId();
			mCompanyEt.setText(mWorkInfo.getCompanyName());
			mIndustryTv.setText(mWorkInfo.getCompanyIndustry());
			mStarTimeTv.setText(mWorkInfo.getStartWorkTime());
			mEndTimeTv.setText(mWorkInfo.getEndworkTime());
			mPositionTv.setText(mWorkInfo.getCompanyJobs());
			mSkillTv.setText(mWorkInfo.getProfessional());
			// The skill code is held in a field apart from its shown label, because submit sends
			// both.
			professionalcode=mWorkInfo.getProfessionalCode();
			mDescTv.setText(mWorkInfo.getDescription());
		}
	}
	@Override
	protected void initView() {
		mCompanyEt=(EditText) this.findViewById(R.id.et_company);
		mSubmitTv=(TextView) this.findViewById(R.id.tv_submit);
		mBackLayout=(LinearLayout) this.findViewById(R.id.ll_back);
		//相关点击事件状态
		mIndustryLayout=(RelativeLayout) this.findViewById(R.id.rl_industry);
		mPlaceLayout=(RelativeLayout) this.findViewById(R.id.rl_place);
		mStarTimeLayout=(RelativeLayout) this.findViewById(R.id.rl_starTime);
		mEndTimeLayout=(RelativeLayout) this.findViewById(R.id.rl_endTime);
		mPositionLayout=(RelativeLayout) this.findViewById(R.id.rl_position);
		mSkillLayout=(RelativeLayout) this.findViewById(R.id.rl_skill);
		mDescLayout=(RelativeLayout) this.findViewById(R.id.rl_desc);
		//相关显示内容
		mIndustryTv=(TextView) this.findViewById(R.id.tv_industry);
		mPlaceTv=(TextView) this.findViewById(R.id.tv_place);
		mStarTimeTv=(TextView) this.findViewById(R.id.tv_startTime);
		mEndTimeTv=(TextView) this.findViewById(R.id.tv_endTime);
		mPositionTv=(TextView) this.findViewById(R.id.tv_position);
		mSkillTv=(TextView) this.findViewById(R.id.tv_skill);
		mDescTv=(TextView)this.findViewById(R.id.tv_desc);
	}
	@Override
	protected void initViewData() {
	}
	@Override
	protected void initEvent() {
		mIndustryLayout.setOnClickListener(this);
		mPlaceLayout.setOnClickListener(this);
		mStarTimeLayout.setOnClickListener(this);
		mEndTimeLayout.setOnClickListener(this);
		mPositionLayout.setOnClickListener(this);
		mSkillLayout.setOnClickListener(this);
		mDescLayout.setOnClickListener(this);
		mSubmitTv.setOnClickListener(this);
		mBackLayout.setOnClickListener(this);
	}
//点击事件的实现
	@Override
	public void onClick(View v) {
		if (v==mBackLayout){
			this.finish();
		}else if (v==mIndustryLayout){
			// The picker opens only once the shared industry list has been loaded into
			// MTApplication; until then the tap does nothing. The skill and position rows below
			// follow the same rule with their own lists.
			if (MTApplication.getInstance().getIndustryInfoList()!=null){
				Intent mIntent=new Intent(this,IndustryActivity.class);
				mIntent.putExtra("indexId", industryIndexId);
				mIntent.putExtra("backTitle","工作经历+");
				startActivityForResult(mIntent, INDUSTRY_REQUST_CODE);
			}
		}else if (v==mStarTimeLayout){
			TimeDialog.showTimeDialog(this, new MyOnClickListener(){
				@Override
				public void onClicked(String content) {
					mStarTimeTv.setText(content);
				}
			});
		}else if (v==mEndTimeLayout){
			// The end-time dialog has two paths: the tv_zwlz view sets a fixed text, while any
			// other choice opens a date picker whose result is checked against the start time.
			DialogView.showQuitTime(this,new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (v.getId()==R.id.tv_zwlz){
						mEndTimeTv.setText("暂未离职");
					}else{
						TimeDialog.showTimeDialog(WorkActivity.this, new MyOnClickListener() {
							@Override
							public void onClicked(String content) {
								String startTime=mStarTimeTv.getText().toString();
								// A start time must be chosen first. Then compareDate(end, start)
								// returning -1 rejects the end date with a toast, and any other
								// result is accepted.
								if (!StringUtils.stringIsEmpty(startTime)) {
									int compare = StringUtils.compareDate(content,
											startTime);
									if (compare != -1) {
										mEndTimeTv.setText(content);
									} else {
										ToastUtil.show(WorkActivity.this,
												"离职时间不能早于入职时间");
									}
								} else {
									ToastUtil.show(WorkActivity.this, "请先选择入职时间");
								}
							}
						});
					}
				}
			}).show();
		}else if (v==mSkillLayout){
			if (MTApplication.getInstance().getMajorDetailList()!=null){
				Intent mIntent=new Intent(this,SkillsActivity.class);
				mIntent.putExtra("backTitle","工作经历+");
				startActivityForResult(mIntent, SKILL_REQUST_CODE);
			}
		}else if (v==mPositionLayout){
			if (MTApplication.getInstance().getStationInfoList()!=null){
				Intent mIntent=new Intent(this,StationActivity.class);
				mIntent.putExtra("indexId", jobIndexId);
				mIntent.putExtra("backTitle","工作经历+");
				startActivityForResult(mIntent, JOB_REQUST_CODE);
			}	
		}else if (v==mDescLayout){
			Intent mIntent=new Intent(this,ContentEditActivity.class);
			mIntent.putExtra("content", mDescTv.getText().toString());
			mIntent.putExtra("backTitle", "工作经历+");
			mIntent.putExtra("headTitle", "补充描述");
			startActivityForResult(mIntent, DESC_REQUST_CODE);
		}else if (v==mSubmitTv){
			// Required fields are checked in order (company, industry, position, start time, end
			// time), and only the first empty one is reported. Description and skill may be empty.
			String companyname=mCompanyEt.getText().toString();
			if (StringUtils.stringIsEmpty(companyname)){
				ToastUtil.show(this,"请输入公司名称");
			}else{
				String companyindustry=mIndustryTv.getText().toString();
				if (StringUtils.stringIsEmpty(companyindustry)){
					ToastUtil.show(this, "请选择公司行业");
				}else{
					String companyjobs=mPositionTv.getText().toString();
					if (StringUtils.stringIsEmpty(companyjobs)) {
						ToastUtil.show(this, "请选择公司岗位");
					} else {
						String startworktime = mStarTimeTv.getText().toString();
						if (StringUtils.stringIsEmpty(startworktime)) {
							ToastUtil.show(this, "请选开始工作时间");
						} else {
							String endworktime = mEndTimeTv.getText().toString();
							if (StringUtils.stringIsEmpty(endworktime)) {
								ToastUtil.show(this, "请选结束工作时间");
							} else {
								// This progress dialog is hidden in notify when the request
								// reports back.
								this.showProgressDialog();
								Map<String, String> valuePairs = new HashMap<String, String>();
								valuePairs.put("user_id",ConfigManager.instance().getUserID());
								// For a new entry workId is null, so "id" is put with a null
								// value.
								valuePairs.put("id",workId);
								valuePairs.put("companyname", companyname);
								valuePairs.put("companyindustry",companyindustry);
								valuePairs.put("companyjobs", companyjobs);
								valuePairs.put("startworktime", startworktime);
								valuePairs.put("endworktime", endworktime);
								valuePairs.put("description",mDescTv.getText().toString());
								valuePairs.put("professional", mSkillTv.getText().toString());
								valuePairs.put("professionalcode", professionalcode);
								// 没有工作ID时新增，否则更新
								if (StringUtils.stringIsEmpty(workId)){
									// An empty workId means the entry is new and goes to the
									// insert URL; otherwise the same fields go to the update URL.
									// Both requests carry the WORK_REQUEST tag.
									DataRequest.instance().request(Urls.getInsertWorkExperienceUrl(),this, 2,WORK_REQUEST, valuePairs, new ResultHandler());
								}else{
									DataRequest.instance().request(Urls.getUptWorkExperienceUrl(),this, 2,WORK_REQUEST, valuePairs, new ResultHandler());
								}
							}
						}
					}
				}
			}
		}
	}
	/**
	 * Runs the screen side of the save result. Success shows a toast and finishes the activity;
	 * failure shows the message in msg.obj and leaves the form open for another try.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REQUEST_SUCCESS:
				ToastUtil.show(WorkActivity.this, "处理成功");
				WorkActivity.this.finish();
				break;
			case REQUEST_FAIL:
				ToastUtil.show(WorkActivity.this, msg.obj.toString());
				break;
			}
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK leave the form as it was.
		if (resultCode==RESULT_OK){
			if (requestCode==JOB_REQUST_CODE){
				// Each picker reply replaces both the label and its stored index or code, and a
				// missing "position" extra falls back to 0.
				jobIndexId=data.getIntExtra("position", 0);
				mPositionTv.setText(data.getStringExtra("nowjobsName"));
				nowjobsCode = data.getStringExtra("nowjobsCode");
			}else if (requestCode==INDUSTRY_REQUST_CODE){
				industryIndexId=data.getIntExtra("position", 0);
				mIndustryTv.setText(data.getStringExtra("nowIndustryName"));
				nowindustryCode=data.getStringExtra("nowIndustryCode");
			}else if (requestCode==SKILL_REQUST_CODE){
				professionalcode=data.getStringExtra("professionalcode");
				mSkillTv.setText(data.getStringExtra("professional"));
			}else if (requestCode==DESC_REQUST_CODE){
				mDescTv.setText(data.getStringExtra("content"));
			}
		}
	}
	@Override
	public void notify(String action, String resultCode, String resultMsg,
			Object obj) {
		// The dialog is hidden before the action is checked, so any reply ends the wait. Only
		// WORK_REQUEST replies are acted on: result code "1" counts as success, and everything
		// else is a failure carrying resultMsg.
		this.hideProgressDialog();
		if (WORK_REQUEST.equals(action)) {
			if ("1".equals(resultCode)) {
				mHandler.sendMessage(mHandler.obtainMessage(REQUEST_SUCCESS,obj));
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL,resultMsg));
			}
		}
	}

}
