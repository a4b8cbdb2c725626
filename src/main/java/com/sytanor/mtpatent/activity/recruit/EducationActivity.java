/*
 * Edits one education-history entry for the user and submits it to the server. When the activity
 * is launched with an EducationInfo extra under "education", the form is prefilled and that
 * entry's id is kept, so submitting updates it. Without the extra the id stays null and submitting
 * inserts a new entry. Dates come from TimeDialog, and the degree comes back from
 * ListChooseActivity as a list index. The server reply reaches notify, which posts it to mHandler
 * so the toast and finish run in handleMessage.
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
import com.sytanor.mtpatent.activity.ListChooseActivity;
import com.sytanor.mtpatent.entity.EducationInfo;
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

public class EducationActivity extends BaseActivity implements IRequestListener,View.OnClickListener{

    /**
     * Action tag given to DataRequest and compared in notify, so only replies to this screen's
     * submit are handled.
     */
    private static final String EDUCATION_REQUEST = "education_request";

    /**
     * Message codes that notify sends to mHandler.
     */
    private static final int REQUEST_SUCCESS = 1;
    private static final int REQUEST_FAIL = 2;

    /**
     * Request code for the degree picker, matched in onActivityResult.
     */
    private static final int EDUCATION_CODE = 3;

    private LinearLayout mBackLayout;

    private EditText mSchoolEt;
    private EditText mProfessionEt;
    private RelativeLayout mStarTimeLayout;
    private RelativeLayout mEndTimeLayout;
    private TextView mStarTimeTv;
    private TextView mEndTimeTv;
    private RelativeLayout mEducationLayout;
    private TextView mEducationTv;

    private TextView mSubmitTv;

    /**
     * Id of the entry being edited. It is null for a new entry, and that is what makes submit use
     * the insert URL instead of the update URL.
     */
    private String educationId;
    /**
     * Index into R.array.education of the chosen degree. It is sent as the "education" value and
     * given to the picker as the current selection, and it stays 0 until an entry is loaded or a
     * choice is made.
     */
    private int education;

    /**
     * Receives the outcome posted by notify. Success shows a toast and closes the screen; failure
     * shows the server's message and keeps the form open for another try.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            switch (msg.what){
                case REQUEST_SUCCESS:
                    ToastUtil.show(EducationActivity.this, "处理成功");
                    finish();
                    break;
                case REQUEST_FAIL:
                    ToastUtil.show(EducationActivity.this, msg.obj.toString());
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mp_education);

        // initView must run before initData, because initData writes the loaded entry into the
        // views that initView looks up.
        initView();

        initData();

        initViewData();

        initEvent();
    }

    @Override
    protected void initData() {

        // Only the edit path passes this extra. The stored degree number is used directly as an
        // array index, so 2 shows the third string of R.array.education.
        EducationInfo mEducationInfo = (EducationInfo) getIntent().getSerializableExtra("education");
        if (mEducationInfo != null){
            educationId = mEducationInfo.getId();
            education = mEducationInfo.getEducation();
            mSchoolEt.setText(mEducationInfo.getSchoolName());
            mProfessionEt.setText(mEducationInfo.getProfession());
            mStarTimeTv.setText(mEducationInfo.getStartLearnTime());
            mEndTimeTv.setText(mEducationInfo.getEndLearnTime());
            mEducationTv.setText(getResources().getStringArray(R.array.education)[mEducationInfo.getEducation()]);
        }

    }

    @Override
    protected void initView() {

        mBackLayout = (LinearLayout) findViewById(R.id.ll_back);

        mSubmitTv = (TextView) findViewById(R.id.tv_submit);

        mSchoolEt = (EditText) findViewById(R.id.et_school);
        mProfessionEt = (EditText) findViewById(R.id.et_profession);
        mStarTimeLayout = (RelativeLayout) findViewById(R.id.rl_startTime);
        mEndTimeLayout = (RelativeLayout) findViewById(R.id.rl_endTime);
        mStarTimeTv = (TextView) findViewById(R.id.tv_startTime);
        mEndTimeTv = (TextView) findViewById(R.id.tv_endTime);
        mEducationLayout = (RelativeLayout) findViewById(R.id.rl_education);
        mEducationTv = (TextView) findViewById(R.id.tv_education);
    }

    @Override
    protected void initViewData() {

    }

    @Override
    protected void initEvent() {
        mBackLayout.setOnClickListener(this);
        mSubmitTv.setOnClickListener(this);

        mStarTimeLayout.setOnClickListener(this);
        mEndTimeLayout.setOnClickListener(this);
        mEducationLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if (v == mBackLayout){
            finish();
        }else if (v == mStarTimeLayout){
            // The chosen start date is written as is, with no check against an end date that is
            // already set.
            TimeDialog.showTimeDialog(this, new MyOnClickListener() {
                @Override
                public void onClicked(String content) {
                    mStarTimeTv.setText(content);
                }
            });
        }else if (v == mEndTimeLayout){
            TimeDialog.showTimeDialog(this, new MyOnClickListener() {
                @Override
                public void onClicked(String content) {
                    // An end date is accepted only once a start date exists. If compareDate
                    // returns -1 for end against start, a toast rejects it; any other result sets
                    // it.
                    String startTime = mStarTimeTv.getText().toString();
                    if (!StringUtils.stringIsEmpty(startTime)){
                        int compare = StringUtils.compareDate(content, startTime);
                        if (compare != -1){
                            mEndTimeTv.setText(content);
                        }else {
                            ToastUtil.show(EducationActivity.this, "毕业时间不能早于入学时间");
                        }
                    }else {
                        ToastUtil.show(EducationActivity.this, "请先选择入学时间");
                    }

                }
            });
        }else if (v == mEducationLayout){
            // Opens the shared list picker on the degree array with the current index preselected;
            // the chosen position comes back in onActivityResult.
            Intent mIntent = new Intent(EducationActivity.this, ListChooseActivity.class);
            mIntent.putExtra("backTitle", "教育经历+");
            mIntent.putExtra("headTitle", "学历");
            mIntent.putExtra("id", R.array.education);
            mIntent.putExtra("indexId", education);
            startActivityForResult(mIntent, EDUCATION_CODE);
        }else if (v == mSubmitTv){
            // Fields are checked in form order and the first empty one stops the submit with a
            // toast, so no request is sent until all five are filled.
            String schoolname = mSchoolEt.getText().toString();
            if (StringUtils.stringIsEmpty(schoolname)){
                ToastUtil.show(this, "请选择学校");
                return;
            }

            String profession = mProfessionEt.getText().toString();
            if (StringUtils.stringIsEmpty(profession)){
                ToastUtil.show(this, "请选择专业");
                return;
            }

            String startlearntime = mStarTimeTv.getText().toString();
            if (StringUtils.stringIsEmpty(startlearntime)){
                ToastUtil.show(this, "请选择入学时间");
                return;
            }

            String endlearntime = mEndTimeTv.getText().toString();
            if (StringUtils.stringIsEmpty(endlearntime)){
                ToastUtil.show(this, "请选择毕业时间");
                return;
            }

            String educationName = mEducationTv.getText().toString();
            if (StringUtils.stringIsEmpty(educationName)){
                ToastUtil.show(this, "请选择学历");
                return;
            }

            // The dialog is hidden in notify when the reply arrives.
            showProgressDialog();

            Map<String, String> valuePairs = new HashMap<String, String>();
            valuePairs.put("user_id", ConfigManager.instance().getUserID());
            valuePairs.put("id", educationId);
            valuePairs.put("schoolname", schoolname);
            valuePairs.put("profession", profession);
            valuePairs.put("startlearntime", startlearntime);
            valuePairs.put("endlearntime", endlearntime);
            // The degree is sent as its index, not the displayed text; for example, index 3 is
            // sent as "3".
            valuePairs.put("education", "" + education);

            // An empty educationId means a new entry and picks the insert URL; otherwise the same
            // fields go to the update URL.
            if (StringUtils.stringIsEmpty(educationId)){
                DataRequest.instance().request(Urls.getInsertEducationUrl(), this, 0,
                        EDUCATION_REQUEST, valuePairs, new ResultHandler());
            }else {
                DataRequest.instance().request(Urls.getUpdateEducationUrl(), this, 0,
                        EDUCATION_REQUEST, valuePairs, new ResultHandler());
            }
        }
    }

    @Override
    public void notify(String action, String resultCode, String resultMsg, Object obj) {
        hideProgressDialog();
        // Only a result code of "1" counts as success; any other code sends resultMsg to the
        // handler for display.
        if (EDUCATION_REQUEST.equals(action)){
            if ("1".equals(resultCode)){
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_SUCCESS, obj));
            }else {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, resultMsg));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick leaves the degree unchanged. A returned position updates both the
        // stored index and the label, and falls back to 0 if the extra is absent.
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case EDUCATION_CODE:
                    education = data.getIntExtra("position", 0);
                    mEducationTv.setText(StringUtils.getArrString(this, R.array.education, education));
                    break;
            }
        }
    }
}
