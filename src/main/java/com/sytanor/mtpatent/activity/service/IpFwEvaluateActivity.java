/*
 * Lets the current user rate one item, handed over in the launching intent as a serialized
 * ProInfo, by choosing one of three rating rows and typing a comment, then posts the rating to the
 * server. onCreate must bind views in initView before initData writes into them and before
 * initViewData builds the checkbox list that setCheckBoxStatus walks. Clicks on the rows and the
 * submit button drive the flow. The server's answer comes back through notify, which passes it to
 * mHandler so the toast and finish run on the thread that created the activity.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 知识产权服务评价中心
 */
public class IpFwEvaluateActivity extends BaseActivity implements View.OnClickListener,IRequestListener {
	
	private static final int REQUEST_SUCCESS=1;
	private static final int REQUEST_FAIL=2;
	
	/**
	 * Action tag sent with the request and echoed back to notify, which ignores callbacks carrying
	 * any other tag.
	 */
	private static final String INSERT_COMMENTPRO_REQUEST="insert_commentpro_request";
	
	private ImageView mBackIv;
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

	/**
	 * Holds the three checkboxes in row order, so a row's position here is the index
	 * setCheckBoxStatus receives.
	 */
	private List<CheckBox> checkBoxList=new ArrayList<CheckBox>();
	/**
	 * Set only by setCheckBoxStatus; it starts at "5" because initViewData selects row 0.
	 */
	private String commentStar;//评星
	private String commentProId;//服务Id
	private String id;
	private String shuyu;
	
	/**
	 * Created with the activity, so messages run on that thread's looper. Success toasts and
	 * closes the screen; failure shows the server message and keeps the form for another try.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);			
			switch (msg.what) {				
				case REQUEST_SUCCESS:
					ToastUtil.show(IpFwEvaluateActivity.this, "处理成功");
					finish();
					break;
				case REQUEST_FAIL:
					ToastUtil.show(IpFwEvaluateActivity.this, msg.obj.toString());
					break;
			}
		}		
	};	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ipfw_evaluate);
		initView();
		initData();
		initViewData();
		initEvent();
	}

	@Override
	protected void initData() {	
		// A missing extra leaves id, shuyu and commentProId null and the text views unset.
		ProInfo mProInfo=(ProInfo)getIntent().getSerializableExtra("ProInfo");//传递过来的具体Pro
		if(mProInfo!=null){
			id=mProInfo.getId();
			shuyu=mProInfo.getShuyu();
			commentProId=mProInfo.getProId();
			mNameTv.setText(mProInfo.getPname());
			// Only the state "1" shows the sold label; any other value, null included, shows the
			// unsold label.
			mStatusTv.setText("1".equals(mProInfo.getMcState())?"已售出":"未售出");
			String time=mProInfo.getReleaseTime();
			// At least 10 characters keeps substring(2, 10) in range, so a value shaped
			// yyyy-MM-dd... becomes yy/MM/dd. Shorter or empty values leave the time label blank.
			if(!StringUtils.stringIsEmpty(time)&&(time.length()>=10)){
				mTimeTv.setText(time.substring(2, 10).replace("-", "/"));
			}
		}
	}

	@Override
	protected void initView() {
		mBackIv=(ImageView)findViewById(R.id.iv_back);
		mNameTv=(TextView)findViewById(R.id.tv_name);
		mStatusTv=(TextView)findViewById(R.id.tv_status);
		mTimeTv=(TextView)findViewById(R.id.tv_time);
		mContentEt=(EditText)findViewById(R.id.et_content);
		mCheckBox1=(CheckBox)findViewById(R.id.cb_evaluate1);
		mCheckBox2=(CheckBox)findViewById(R.id.cb_evaluate2);
		mCheckBox3=(CheckBox)findViewById(R.id.cb_evaluate3);
		mSubmitBtn=(Button)findViewById(R.id.btn_submit);
		mEvaluateLayout1=(LinearLayout)findViewById(R.id.ll_evaluate1);
		mEvaluateLayout2=(LinearLayout)findViewById(R.id.ll_evaluate2);
		mEvaluateLayout3=(LinearLayout)findViewById(R.id.ll_evaluate3);
	}

	@Override
	protected void initViewData() {
		checkBoxList.add(mCheckBox1);
		checkBoxList.add(mCheckBox2);
		checkBoxList.add(mCheckBox3);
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
	 * Maps a row index to its rating and checks only that row's box: 0 gives "5", 1 gives "2", 2
	 * gives "1". Any other index keeps the previous rating and unchecks all three boxes.
	 */
	private void setCheckBoxStatus(int index){
		switch (index) {
			case 0:
				commentStar="5";
				break;
			case 1:
				commentStar="2";
				break;
			case 2:
				commentStar="1";
				break;
		}
		for (int i = 0; i < checkBoxList.size(); i++) {
			if(i==index){
				checkBoxList.get(i).setChecked(true);
			}else{
				checkBoxList.get(i).setChecked(false);
			}
		}
	}
	@Override
	public void onClick(View v) {
		if(v==mBackIv){
			finish();
		}else if(v==mEvaluateLayout1){
			setCheckBoxStatus(0);
		}else if(v==mEvaluateLayout2){
			setCheckBoxStatus(1);
		}else if(v==mEvaluateLayout3){
			setCheckBoxStatus(2);
		}else if(v==mSubmitBtn){
			String commentContent=mContentEt.getText().toString();//评论内容
			// Only the comment text is checked here; the rating always has a value because a row
			// is preselected.
			if(StringUtils.stringIsEmpty(commentContent)){
				ToastUtil.show(this, "请输入评价内容");
			}else{
				Map<String,String> valuePairs=new HashMap<String,String>();
				valuePairs.put("id", id);
				valuePairs.put("shuyu", shuyu);
				valuePairs.put("mem_user_id", ConfigManager.instance().getUserID());
				valuePairs.put("comment_star", commentStar);//评多少颗星
				valuePairs.put("comment_pro_id", commentProId);//专利ID
				valuePairs.put("comment_content", commentContent);//评价内容
				// The activity is its own listener, so the result returns through notify under
				// INSERT_COMMENTPRO_REQUEST.
				DataRequest.instance().request(Urls.getInsertCommentProUrl(), this, 2, INSERT_COMMENTPRO_REQUEST, valuePairs, new ResultHandler());				
			}
		}
	}

	@Override
	public void notify(String action, String resultCode, String resultMsg, Object obj) {
		if(INSERT_COMMENTPRO_REQUEST.equals(action)){
			// Result code "1" counts as success; any other code forwards resultMsg for the failure
			// toast.
			if("1".equals(resultCode)){
				mHandler.sendMessage(mHandler.obtainMessage(REQUEST_SUCCESS, obj));
			}else{
				mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, resultMsg));
			}
		}
	}
}
