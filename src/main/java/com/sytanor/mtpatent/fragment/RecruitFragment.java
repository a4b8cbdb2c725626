package com.sytanor.mtpatent.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.activity.LoginActivity;
import com.sytanor.mtpatent.activity.MTApplication;
import com.sytanor.mtpatent.activity.recruit.JltjActivity;
import com.sytanor.mtpatent.activity.recruit.MemberActivity;
import com.sytanor.mtpatent.activity.recruit.MyRecruitActivity;
import com.sytanor.mtpatent.activity.recruit.MyResumeActivity;
import com.sytanor.mtpatent.activity.recruit.ResumeEditActivity;
import com.sytanor.mtpatent.activity.recruit.WdypActivity;
import com.sytanor.mtpatent.activity.recruit.ZwtjActivity;
import com.sytanor.mtpatent.entity.ResumeDetailInfo;
import com.sytanor.mtpatent.entity.ResumeInfo;
import com.sytanor.mtpatent.http.DataRequest;
import com.sytanor.mtpatent.http.IRequestListener;
import com.sytanor.mtpatent.json.ResumeDetailHandler;
import com.sytanor.mtpatent.utils.ConfigManager;
import com.sytanor.mtpatent.utils.ToastUtil;
import com.sytanor.mtpatent.utils.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 人才网
 */
public class RecruitFragment extends BaseFragment implements View.OnClickListener, IRequestListener {

	private ImageView mZwtjIv; //职位推荐
	private ImageView mJltjIv; //简历推荐
	private ImageView mWdypIv; //我的邀聘
	private ImageView mWdjlIv; //我的简历
	private ImageView mWdzpIv; //我的招聘
    private View rootView;
    private Button btnitemcount;
    private ImageView mUserTv;
    private SharedPreferences spinfo;

	private final static String GET_RESUME_DETAIL = "get_resume_detail";

	private final static int REQUEST_FAIL = 2;
	private final static int REQUEST_SUCCESS = 1;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across onCreateView calls, so the init steps run once and
		// later calls reuse the same views.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_recruit, null);
			initView();
			initViewData();
			initData();
			initEvent();
		}
		// The cached view may still be attached to its previous container and must be detached
		// before it is returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		// Re-evaluated on every onCreateView so the badge reflects the stored flag each time the
		// view is shown again.
		checkread();
		return rootView;
	}

	@Override
	protected void initData() { }

	@Override
	protected void initView() {
		mWdjlIv = (ImageView)rootView.findViewById(R.id.iv_wdjl);
		mZwtjIv = (ImageView)rootView.findViewById(R.id.iv_zwtj);
		mJltjIv = (ImageView)rootView.findViewById(R.id.iv_jltj);
		mWdypIv = (ImageView)rootView.findViewById(R.id.iv_wdyp);
		mWdzpIv = (ImageView)rootView.findViewById(R.id.iv_wdzp);
		mUserTv = (ImageView)rootView.findViewById(R.id.iv_userCenter);
		btnitemcount = (Button) rootView.findViewById(R.id.btnitemcount);
		// Same preferences file and key as NewspaperFragment, so both badges follow one shared
		// flag. spinfo and btnitemcount must be set before the checkread call below.
		spinfo = getActivity().getSharedPreferences("readinfo", Context.MODE_PRIVATE);
		checkread();
		
	}
	/**
	 * The badge shows only for the exact value "未读". A missing key gives the empty string and
	 * hides it.
	 */
	public void checkread()
	{
		String readflag = "";
		try {
			readflag = spinfo.getString("haveread", "").toString();
		} catch (Exception e) {
			
		}
		if(readflag.equals("未读"))
		{
			btnitemcount.setVisibility(View.VISIBLE);
		}
		else {
			btnitemcount.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initViewData() {
	}
	
	@Override
	protected void initEvent() {
		//监听
		mWdjlIv.setOnClickListener(this);
		mZwtjIv.setOnClickListener(this);
		mJltjIv.setOnClickListener(this);
		mWdypIv.setOnClickListener(this);
		mWdzpIv.setOnClickListener(this);
		mUserTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v==mZwtjIv){ //职位推荐
			startActivity(new Intent(getActivity(),ZwtjActivity.class));
		}else if(v==mJltjIv){ //简历推荐
			startActivity(new Intent(getActivity(),JltjActivity.class));
		}else if(v==mWdypIv){ //我的邀聘
			// Login-gated entries send logged-out users to LoginActivity instead.
			if (MTApplication.getInstance().isLogin()) {
		       startActivity(new Intent(getActivity(),WdypActivity.class));
			}else {
				startActivity(new Intent(getActivity(),LoginActivity.class));
			}
		}else if(v==mWdjlIv){ //我的简历
			if (MTApplication.getInstance().isLogin()) {
				// Opening the resume needs a server lookup first. Which screen opens is decided
				// when the response reaches mHandler.
				Map<String, String> valuePairs = new HashMap<String, String>();
				valuePairs.put("user_id", ConfigManager.instance().getUserID());
				DataRequest.instance().request(Urls.getQueryResumeAllUrl(), this,
						0, GET_RESUME_DETAIL, valuePairs,
						new ResumeDetailHandler());
			} else {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
		}else if(v==mWdzpIv){ //我的招聘
			if(MTApplication.getInstance().isLogin()){
				startActivity(new Intent(getActivity(),MyRecruitActivity.class));
			}else{
				startActivity(new Intent(getActivity(),LoginActivity.class));
			}
			
		}
		else if(v==mUserTv)
        {
			if (MTApplication.getInstance().isLogin()) {
				// Opening the member page hides the badge on this screen only; the stored flag is
				// left unchanged.
				btnitemcount.setVisibility(View.GONE);
				startActivity(new Intent(getActivity(), MemberActivity.class));
			} else {
				startActivity(new Intent(getActivity(),LoginActivity.class));
			}
        }
	}

	@Override
	public void notify(String action, String resultCode, String resultMsg,
			Object obj) {
		// 处理返回结果
		if (GET_RESUME_DETAIL.equals(action)) { // 查询我的简历
			// A resultCode of "1" means success. Any other code shows resultMsg as a toast.
			if ("1".equals(resultCode)) {
				mHandler.sendMessage(mHandler.obtainMessage(REQUEST_SUCCESS,
						obj));
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL,
						resultMsg));
			}
		}
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
				case REQUEST_SUCCESS: // 获取简历详情
					ResumeDetailHandler mResumeDetailHandler = (ResumeDetailHandler) msg.obj;
					ResumeDetailInfo resumeDetailInfo = mResumeDetailHandler.getResumeDetailInfo();
					ResumeInfo mResumeInfo = resumeDetailInfo.getResumeInfo();
					// With no resume on record the editor opens. Otherwise the resume view opens
					// for the current user id.
					if (mResumeInfo == null) { // 未填写个人简历
						startActivity(new Intent(getActivity(), ResumeEditActivity.class));
					} else {
						startActivity(new Intent(getActivity(), MyResumeActivity.class)
								.putExtra("userId", ConfigManager.instance().getUserID()));
					}

					break;
				case REQUEST_FAIL:
					ToastUtil.show(getActivity(), msg.obj.toString());
					break;
			}
		}
	};


}
