/*
 * Edits a recruitment post: initData copies an optional RecruitmentInfo extra into the text
 * fields, the picker labels and the hidden code and index fields. Each picker row opens a chooser
 * activity for result, and onActivityResult stores the returned code or index alongside the
 * visible label. Submit checks the fields in a fixed order and builds a fresh RecruitmentInfo from
 * the labels plus the stored codes. It then either returns that object to the caller or opens
 * CompanyDetailActivity and finishes once that screen reports RESULT_OK.
 */
package com.sytanor.mtpatent.activity.recruit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.activity.BaseActivity;
import com.sytanor.mtpatent.activity.ListChooseActivity;
import com.sytanor.mtpatent.activity.MTApplication;
import com.sytanor.mtpatent.activity.ProvinceActivity;
import com.sytanor.mtpatent.entity.RecruitmentInfo;
import com.sytanor.mtpatent.utils.StringUtils;
import com.sytanor.mtpatent.utils.ToastUtil;

/**
 * 招聘信息编辑
 * 
 */
public class JobEditActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Request codes 18 to 24 tell onActivityResult which chooser answered; each must stay distinct
	 * from the others and from the literal 99 used for CompanyDetailActivity.
	 */
	private static final int CITY_REQUST_CODE = 18;
	private static final int JOB_REQUST_CODE = 19;
	private static final int INDUSTRY_REQUST_CODE = 20;
	private static final int MOENY_REQUST_CODE = 21;
	private static final int SKILL_REQUST_CODE = 22;
	private static final int WELFARE_REQUST_CODE = 23;
	private static final int REQUIREKNOWLEDGE_REQUST_CODE = 24;
	private LinearLayout mBackLayout;// 返回按钮
	private Button mSubmitBtn;// 提交按钮

	private EditText mCompanyEt;
	private EditText mFirstEt;
	private EditText mRtelphoneEt;
	private EditText mRaddressEt;
	private EditText mRpersonEt;
	private EditText mRequirepeoplenoEt;
	private EditText mWorkAgeEt;
	private EditText mRequirelanguageEt;

	private RelativeLayout mCityLayout;// 工作地点
	private TextView mCityTv;

	/**
	 * Selected row of the province list, passed back to ProvinceActivity so it opens on the
	 * previous choice; it starts at 0 and is only changed by a city result, never loaded from the
	 * incoming RecruitmentInfo.
	 */
	private int provinceIndex;
	private String provinceId;
	private String provinceName;
	private String cityId;
	private String cityName;

	private RelativeLayout mJobLayout;// 职位
	private TextView mJobTv;

	/**
	 * Last chosen job row, sent as "indexId" to preselect StationActivity; nowjobsCode is the code
	 * actually submitted.
	 */
	private int jobIndexId;
	private String nowjobsCode;

	private RelativeLayout mIndustryLayout;// 行业
	private TextView mIndustryTv;

	/**
	 * 行业角标
	 */
	private int industryIndexId;

	private RelativeLayout mMenoyLayout;// 薪金
	private TextView mMenoyTv;
	/**
	 * 薪金角标
	 */
	private int moneyIndexId;

	private RelativeLayout mRequireknowledgeLayout;// 学历
	private TextView mRequireknowledgeTv;
	/**
	 * Index into R.array.requireknowledge, used both to show the label and as the submitted
	 * education value.
	 */
	private int requireknowledge;

	private RelativeLayout mSkillsLayout;// 专业
	private TextView mSkillsTv;
	private String professionalcode;

	private RelativeLayout mWelfareLayout;// 福利
	private TextView mWelfareTv;
	/**
	 * 福利
	 */
	private String welfareId;

	/**
	 * Post id taken from the incoming RecruitmentInfo; it stays null when no post was passed in,
	 * and either way it is copied unchanged into the submitted object.
	 */
	private String id;
	/**
	 * Name of the launching screen, read from the "activityname" extra and checked on submit to
	 * pick between returning a result and starting a new screen.
	 */
	private String activityName;
	private String nowindustryCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job_edit);
		// initView must run before initData, because initData writes straight into the views it
		// looks up.
		initView();
		initData();
		initViewData();
		initEvent();
	}

	@Override
	protected void initData() {
		RecruitmentInfo mRecruitmentInfo = (RecruitmentInfo) getIntent()
				.getSerializableExtra("RecruitmentInfo");
		activityName = getIntent().getStringExtra("activityname");
		// Without a RecruitmentInfo extra every field keeps its default (null codes, index 0) and
		// the form starts blank.
		if (mRecruitmentInfo != null) {
			id = mRecruitmentInfo.getId();
			provinceId = mRecruitmentInfo.getProvinceId();
			provinceName = mRecruitmentInfo.getProvinceName();
			cityId = mRecruitmentInfo.getCityId();
			cityName = mRecruitmentInfo.getCityName();
			nowjobsCode = mRecruitmentInfo.getJobsCode();
			nowindustryCode = mRecruitmentInfo.getIndustryCode();
			professionalcode = mRecruitmentInfo.getProfessionalCode();
			welfareId = mRecruitmentInfo.getWelfareid();
			requireknowledge = mRecruitmentInfo.getRequireknowledge();
			moneyIndexId = mRecruitmentInfo.getMoneyId();

			mCompanyEt.setText(mRecruitmentInfo.getCompany());
			mRtelphoneEt.setText(mRecruitmentInfo.getRtelphone());
			mRaddressEt.setText(mRecruitmentInfo.getRaddress());
			mRpersonEt.setText(mRecruitmentInfo.getRperson());
			mRequirepeoplenoEt.setText(mRecruitmentInfo.getRequirepeopleno());
			mWorkAgeEt.setText(mRecruitmentInfo.getWorkAge());
			mRequirelanguageEt.setText(mRecruitmentInfo.getRequireLanguage());

			mCityTv.setText(mRecruitmentInfo.getAddress());
			mJobTv.setText(mRecruitmentInfo.getJobs());
			mIndustryTv.setText(mRecruitmentInfo.getIndustry());
			mSkillsTv.setText(mRecruitmentInfo.getProfessional());
			mMenoyTv.setText(mRecruitmentInfo.getMoney());
			mWelfareTv.setText(mRecruitmentInfo.getWelfare());
			// The education label is not stored as text but looked up by index, e.g.
			// getRequireknowledge() == 2 shows the third entry of R.array.requireknowledge.
			mRequireknowledgeTv.setText(getResources().getStringArray(
					R.array.requireknowledge)[mRecruitmentInfo
					.getRequireknowledge()]);
		}

	}

	@Override
	protected void initView() {
		mBackLayout = (LinearLayout) findViewById(R.id.ll_back);
		mSubmitBtn = (Button) findViewById(R.id.btn_submit);
		mCompanyEt = (EditText) findViewById(R.id.et_company);
		mFirstEt = (EditText) findViewById(R.id.et_first);
		mRtelphoneEt = (EditText) findViewById(R.id.et_rtelphone);
		mRaddressEt = (EditText) findViewById(R.id.et_raddress);
		mRpersonEt = (EditText) findViewById(R.id.et_rperson);
		mRequirepeoplenoEt = (EditText) findViewById(R.id.et_requirepeopleno);
		mWorkAgeEt = (EditText) findViewById(R.id.et_workAge);
		mRequirelanguageEt = (EditText) findViewById(R.id.et_requirelanguage);
		// 地区
		mCityLayout = (RelativeLayout) findViewById(R.id.rl_city);
		mCityTv = (TextView) findViewById(R.id.tv_city);
		// 职位
		mJobLayout = (RelativeLayout) findViewById(R.id.rl_job);
		mJobTv = (TextView) findViewById(R.id.tv_job);
		// 行业
		mIndustryLayout = (RelativeLayout) findViewById(R.id.rl_industry);
		mIndustryTv = (TextView) findViewById(R.id.tv_industry);
		// 专业
		mSkillsLayout = (RelativeLayout) findViewById(R.id.rl_skill);
		mSkillsTv = (TextView) findViewById(R.id.tv_skill);
		// 薪金
		mMenoyLayout = (RelativeLayout) findViewById(R.id.rl_money);
		mMenoyTv = (TextView) findViewById(R.id.tv_money);
		// 福利
		mWelfareLayout = (RelativeLayout) findViewById(R.id.rl_welfare);
		mWelfareTv = (TextView) findViewById(R.id.tv_welfare);
		// 学历
		mRequireknowledgeLayout = (RelativeLayout) findViewById(R.id.rl_requireknowledge);
		mRequireknowledgeTv = (TextView) findViewById(R.id.tv_requireknowledge);
	}

	@Override
	protected void initViewData() {
		
	}

	@Override
	protected void initEvent() {
		mBackLayout.setOnClickListener(this);
		mSubmitBtn.setOnClickListener(this);
		mCityLayout.setOnClickListener(this);
		mJobLayout.setOnClickListener(this);
		mIndustryLayout.setOnClickListener(this);
		mSkillsLayout.setOnClickListener(this);
		mWelfareLayout.setOnClickListener(this);
		mRequireknowledgeLayout.setOnClickListener(this);
		mMenoyLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == mBackLayout) {
			finish();
		} else if (v == mCityLayout) {
			// Each chooser is opened only when its list is already cached in MTApplication; if the
			// list is null the tap does nothing.
			if (MTApplication.getInstance().getProvinceInfoList() != null) {
				Intent mIntent = new Intent(this, ProvinceActivity.class);
				mIntent.putExtra("provinceIndex", provinceIndex);
				mIntent.putExtra("backTitle", "岗位编辑");
				startActivityForResult(mIntent, CITY_REQUST_CODE);
			}

		} else if (v == mJobLayout) {
			if (MTApplication.getInstance().getStationInfoList() != null) {
				Intent mIntent = new Intent(this, StationActivity.class);
				mIntent.putExtra("indexId", jobIndexId);
				mIntent.putExtra("backTitle", "岗位编辑");
				startActivityForResult(mIntent, JOB_REQUST_CODE);
			}

		} else if (v == mIndustryLayout) {
			if (MTApplication.getInstance().getIndustryInfoList() != null) {
				Intent mIntent = new Intent(this, IndustryActivity.class);
				mIntent.putExtra("indexId", industryIndexId);
				mIntent.putExtra("backTitle", "岗位编辑");
				startActivityForResult(mIntent, INDUSTRY_REQUST_CODE);
			}

		} else if (v == mMenoyLayout) {
			if (MTApplication.getInstance().getSalaryInfoList() != null) {
				Intent mIntent = new Intent(this, SalaryActivity.class);
				mIntent.putExtra("indexId", moneyIndexId);
				mIntent.putExtra("backTitle", "岗位编辑");
				startActivityForResult(mIntent, MOENY_REQUST_CODE);
			}
		} else if (v == mSkillsLayout) {
			if (MTApplication.getInstance().getMajorDetailList() != null) {
				// Unlike the other pickers, no current index is sent, so SkillsActivity gets no
				// preselection.
				Intent mIntent = new Intent(this, SkillsActivity.class);
				mIntent.putExtra("backTitle", "岗位编辑");
				startActivityForResult(mIntent, SKILL_REQUST_CODE);
			}
		} else if (v == mWelfareLayout) {
			// The welfare chooser has no cache check and receives no back title or index.
			Intent mIntent = new Intent(this, WelfareActivity.class);
			startActivityForResult(mIntent, WELFARE_REQUST_CODE);
		} else if (v == mRequireknowledgeLayout) {
			Intent mIntent = new Intent(this, ListChooseActivity.class);
			mIntent.putExtra("backTitle", "岗位编辑");
			mIntent.putExtra("headTitle", "学历");
			// ListChooseActivity is generic: it is given the string-array resource to list and the
			// index to highlight, and returns the picked row as "position".
			mIntent.putExtra("id", R.array.requireknowledge);
			mIntent.putExtra("indexId", requireknowledge);
			startActivityForResult(mIntent, REQUIREKNOWLEDGE_REQUST_CODE);
		} else if (v == mSubmitBtn) {
			// Validation runs in a fixed order and stops at the first failure, showing one toast
			// for that field only; the address field is never checked.
			String company = mCompanyEt.getText().toString();
			if (StringUtils.stringIsEmpty(company)) {
				ToastUtil.show(this, "请输入公司名称");
			} else {
				String city = mCityTv.getText().toString();
				if (StringUtils.stringIsEmpty(city)) {
					ToastUtil.show(this, "请选择地区");
				} else {
					String jobs = mJobTv.getText().toString();
					if (StringUtils.stringIsEmpty(jobs)) {
						ToastUtil.show(this, "请选择职位");
					} else {
						String industry = mIndustryTv.getText().toString();
						if (StringUtils.stringIsEmpty(industry)) {
							ToastUtil.show(this, "请选择行业");
						} else {
							String professional = mSkillsTv.getText()
									.toString();
							if (StringUtils.stringIsEmpty(professional)) {
								ToastUtil.show(this, "请选择专业");
							} else {
								String money = mMenoyTv.getText().toString();
								if (StringUtils.stringIsEmpty(money)) {
									ToastUtil.show(this, "请选择年薪");
								} else {
									String welfare = mWelfareTv.getText()
											.toString();
									if (StringUtils.stringIsEmpty(welfare)) {
										ToastUtil.show(this, "请选择福利");
									} else {
										String requirelanguage = mRequirelanguageEt
												.getText().toString();
										if (StringUtils
												.stringIsEmpty(requirelanguage)) {
											ToastUtil.show(this, "请输入需要的语言");
										} else {
											String workage = mWorkAgeEt
													.getText().toString();
											// Work age and head count go through isNumeric rather
											// than an emptiness check, so they must pass
											// StringUtils' numeric rule.
											if (!StringUtils
													.isNumeric(workage)) {
												ToastUtil.show(this,
														"请输入正确相关工作时长");
											} else {
												String requirepeopleno = mRequirepeoplenoEt
														.getText().toString();
												if (!StringUtils
														.isNumeric(requirepeopleno)) {
													ToastUtil.show(this,
															"请输正确的招聘人数");
												} else {
													String rperson = mRpersonEt
															.getText()
															.toString();
													if (StringUtils
															.stringIsEmpty(rperson)) {
														ToastUtil.show(this,
																"请输入联系人");
													} else {
														String rtelphone = mRtelphoneEt
																.getText()
																.toString();
														if (StringUtils
																.stringIsEmpty(rtelphone)) {
															ToastUtil.show(
																	this,
																	"请输联系电话");

														} else {
															Intent mIntent = new Intent(
																	this,
																	CompanyDetailActivity.class);
															RecruitmentInfo mRecruitmentInfo = new RecruitmentInfo();
															mRecruitmentInfo
																	.setId(id);
															mRecruitmentInfo
																	.setCompany(company);
															mRecruitmentInfo
																	.setJobs(jobs);
															mRecruitmentInfo
																	.setJobsCode(nowjobsCode);
															mRecruitmentInfo
																	.setIndustry(industry);
															mRecruitmentInfo
																	.setIndustryCode(nowindustryCode);
															mRecruitmentInfo
																	.setProfessional(professional);
															mRecruitmentInfo
																	.setProfessionalCode(professionalcode);
															mRecruitmentInfo
																	.setProvinceId(provinceId);
															mRecruitmentInfo
																	.setProvinceName(provinceName);
															mRecruitmentInfo
																	.setCityId(cityId);
															mRecruitmentInfo
																	.setCityName(cityName);
															// The address is set to the city name alone, while
															// the label set in onActivityResult shows "province
															// city".
															mRecruitmentInfo
																	.setAddress(cityName);
															// Codes and indexes come from fields filled by
															// initData or by chooser results, while the display
															// texts come from the labels, so both must be kept
															// in step when a picker is added.
															mRecruitmentInfo
																	.setMoneyId(moneyIndexId);
															mRecruitmentInfo
																	.setMoney(money);
															mRecruitmentInfo
																	.setWelfareid(welfareId);
															mRecruitmentInfo
																	.setWelfare(welfare);
															mRecruitmentInfo
																	.setRequireknowledge(requireknowledge);
															mRecruitmentInfo
																	.setRequireLanguage(requirelanguage);
															mRecruitmentInfo
																	.setWorkAge(workage);
															mRecruitmentInfo
																	.setRperson(rperson);
															mRecruitmentInfo
																	.setRequirepeopleno(requirepeopleno);
															mRecruitmentInfo
																	.setRaddress(mRaddressEt
																			.getText()
																			.toString());
															mRecruitmentInfo
																	.setRtelphone(rtelphone);
															mIntent.putExtra(
																	"RecruitmentInfo",
																	mRecruitmentInfo);
															mIntent.putExtra(
																	"type", "1");
															// When the caller is CompanyDetailActivity, the new
															// object is handed back with type "1" and this
															// screen closes; otherwise the same key is
															// overwritten with "3" and CompanyDetailActivity is
															// started with request code 99.
															if (activityName
																	.equals("CompanyDetailActivity")) {
																setResult(
																		RESULT_OK,
																		mIntent);
																finish();
															} else {
																mIntent.putExtra(
																		"type",
																		"3");
																startActivityForResult(
																		mIntent,
																		99);
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, such as a chooser closed with back, leaves the previous
		// selection and label untouched.
		if (resultCode == RESULT_OK) {
			if (requestCode == CITY_REQUST_CODE) {
				// Missing int extras default to 0, which would select the first row the next time
				// that chooser opens.
				provinceIndex = data.getIntExtra("provinceIndex", 0);

				provinceId = data.getStringExtra("provinceId");
				provinceName = data.getStringExtra("provinceName");
				cityId = data.getStringExtra("cityId");
				cityName = data.getStringExtra("cityName");
				// The label joins both names with a space, e.g. "ProvinceA CityB", and the
				// separate ids are kept for submission.
				mCityTv.setText(provinceName + " " + cityName);
			} else if (requestCode == JOB_REQUST_CODE) {
				jobIndexId = data.getIntExtra("position", 0);
				mJobTv.setText(data.getStringExtra("nowjobsName"));
				nowjobsCode = data.getStringExtra("nowjobsCode");
			} else if (requestCode == INDUSTRY_REQUST_CODE) {
				industryIndexId = data.getIntExtra("position", 0);
				mIndustryTv.setText(data.getStringExtra("nowIndustryName"));
				nowindustryCode = data.getStringExtra("nowIndustryCode");
			} else if (requestCode == MOENY_REQUST_CODE) {
				moneyIndexId = data.getIntExtra("position", 0);
				mMenoyTv.setText(data.getStringExtra("money"));
			} else if (requestCode == SKILL_REQUST_CODE) {
				professionalcode = data.getStringExtra("professionalcode");
				mSkillsTv.setText(data.getStringExtra("professional"));
			} else if (requestCode == WELFARE_REQUST_CODE) {
				welfareId = data.getStringExtra("welfareId");
				mWelfareTv.setText(data.getStringExtra("welfare"));
			} else if (requestCode == REQUIREKNOWLEDGE_REQUST_CODE) {
				// The education chooser returns only a row index, so the label is rebuilt from the
				// same string array that was passed in.
				requireknowledge = data.getIntExtra("position", 0);
				mRequireknowledgeTv.setText(StringUtils.getArrString(this,
						R.array.requireknowledge, requireknowledge));
			} else if (requestCode == 99) {
				finish();
			}
		}

	}
}
