/*
 * Shows and edits the signed-in member's profile, uploads a new avatar, and links to related
 * screens. onCreate builds the views, then initViewData locks the form and requests the profile.
 * Each network reply arrives through notify, which hides the progress dialog and posts a message
 * to mHandler, where the views are updated. An avatar change is a chain: the picked or captured
 * image is compressed to a temp file and uploaded, and the returned file name is then saved to the
 * profile by a second request. Editing is switched by editTrue and editFalse, and a successful
 * save switches it off again.
 */
package com.sytanor.mtpatent.activity.recruit;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.activity.AboutUsActivity;
import com.sytanor.mtpatent.activity.BaseActivity;
import com.sytanor.mtpatent.activity.MessageActivity;
import com.sytanor.mtpatent.activity.TsjyActivity;
import com.sytanor.mtpatent.activity.service.MarkClassifyActivity;
import com.sytanor.mtpatent.activity.service.WdjyActivity;
import com.sytanor.mtpatent.activity.service.WdpjActivity;
import com.sytanor.mtpatent.entity.MemUserInfo;
import com.sytanor.mtpatent.http.DataRequest;
import com.sytanor.mtpatent.http.IRequestListener;
import com.sytanor.mtpatent.json.MenUserHandler;
import com.sytanor.mtpatent.json.ResultHandler;
import com.sytanor.mtpatent.json.UpLoadResultHandler;
import com.sytanor.mtpatent.utils.CompressUtils;
import com.sytanor.mtpatent.utils.ConfigManager;
import com.sytanor.mtpatent.utils.StringUtils;
import com.sytanor.mtpatent.utils.ToastUtil;
import com.sytanor.mtpatent.utils.Urls;
import com.sytanor.mtpatent.widget.DialogView;
import com.sytanor.mtpatent.widget.PickImageWindow;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MemberActivity extends BaseActivity implements View.OnClickListener, IRequestListener {

    /**
     * Request code for the photo permission request, value 2, distinct from
     * REQUEST_PERMISSION_CAMERA_CODE (1) so onRequestPermissionsResult can tell the two requests
     * apart.
     */
    private final static int REQUESTSELECTED_PHOTO_CODE = 2;

    /**
     * Action tags passed with each request and handed back to notify as its action argument, which
     * is how each reply is routed to the matching message.
     */
    private static final String GET_MENUSER_REQUEST = "get_menuser_request";
    private static final String UPDATE_MENUSER_REQUEST = "update_menuser_request";
    private static final String UPLOAD_REQUEST = "upload_request";
    private static final String UPDATE_PICTURE_REQUEST = "update_menuser_pictrue";

    /**
     * Message what codes read by mHandler.handleMessage; REQUEST_FAIL is shared by all four
     * actions and carries the server's error text as its object.
     */
    private static final int REQUEST_SUCCESS = 1;
    private static final int REQUEST_FAIL = 2;
    private static final int UPLOAD_SUCCESS = 3;
    private static final int UPDATE_MENUSER_SUCCESS = 4;
    private static final int UPDATE_PICTURE_SUCCESS = 5;

    private ImageView mBackIv;
    private ImageView mLogoutIv;
    private EditText mUserNameEt;
    private EditText mProfessionalEt;
    private EditText mPhoneEt;
    private EditText mCompanEt;
    private ImageView mMemberPictureIv;
    private Button mEditBtn;
    private Button mSaveBtn;
    /**
     * Server-side picture path from the last profile load, turned into a display URL by
     * StringUtils.getPicUrl.
     */
    private String mMemberPictureUrl;

    private LinearLayout mMessageLayout;
    private LinearLayout mCollectionLayout;
    private LinearLayout mTransactionLayout;
    private LinearLayout mEvaluateLayout;
    private LinearLayout mWdypLayout;
    private LinearLayout mWdzpLayout;

    private TextView mLogoutTv;
    /**
     * Local path of the compressed avatar, set just before upload and read again on
     * UPDATE_PICTURE_SUCCESS to show the new image without downloading it.
     */
    private String photoPath;
    /**
     * Created on the first avatar tap and reused for later taps.
     */
    private PickImageWindow pickImageWindow;
    private Button btnitemcount;
    private TextView tvgywm;
    private TextView tvtsjl;

    /**
     * Preferences file holding the flag that decides whether the btnitemcount badge is shown.
     */
    private SharedPreferences spinfo;

    private final static int REQUEST_PERMISSION_CAMERA_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mp_member);
        // initView must run before initViewData and initEvent, since both use the views it looks
        // up.
        initData();
        initView();
        initViewData();
        initEvent();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        tvtsjl = (TextView) findViewById(R.id.tvtsjl);
        tvgywm = (TextView) findViewById(R.id.tvgywm);
        mBackIv = (ImageView) findViewById(R.id.iv_back);
        mLogoutIv = (ImageView) findViewById(R.id.iv_logout);
        mUserNameEt = (EditText) findViewById(R.id.et_userName);
        mProfessionalEt = (EditText) findViewById(R.id.et_professional);
        mPhoneEt = (EditText) findViewById(R.id.et_phone);
        mCompanEt = (EditText) findViewById(R.id.et_company);
        mMessageLayout = (LinearLayout) findViewById(R.id.ll_message);
        mCollectionLayout = (LinearLayout) findViewById(R.id.ll_collection);
        mTransactionLayout = (LinearLayout) findViewById(R.id.ll_transaction);
        mEvaluateLayout = (LinearLayout) findViewById(R.id.ll_evaluate);
        mWdypLayout = (LinearLayout) findViewById(R.id.ll_wdyp);
        mWdzpLayout = (LinearLayout) findViewById(R.id.ll_wdzp);
        mMemberPictureIv = (ImageView) findViewById(R.id.iv_memberPicture);
        mEditBtn = (Button) findViewById(R.id.btn_edit);
        mSaveBtn = (Button) findViewById(R.id.btn_save);
        mLogoutTv = (TextView) findViewById(R.id.tv_logout);
        btnitemcount = (Button) findViewById(R.id.btnitemcount);

        spinfo   =  getSharedPreferences("readinfo", MODE_PRIVATE);
        // The empty default keeps the comparison below valid when the read throws.
        String readflag="";
        try {
            readflag = spinfo.getString("haveread","");
        } catch (Exception e) {
        }
        // The badge shows only when the stored flag equals the marker value; the flag is then
        // cleared with commit, a synchronous write, so the badge appears on one visit and stays
        // hidden on the next unless the flag is set again.
        if (readflag.equals("未读")) {
            btnitemcount.setVisibility(View.VISIBLE);
            spinfo.edit().putString("haveread","").commit();
        }else {
            btnitemcount.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initViewData() {
        // The form starts read-only, and only the edit button unlocks it.
        editFalse();
        // Fetches the profile for the stored user id; the reply reaches notify as
        // GET_MENUSER_REQUEST and fills the fields in mHandler.
        showProgressDialog();
        Map<String, String> valuePairs = new HashMap<String, String>();
        valuePairs.put("user_id", ConfigManager.instance().getUserID());
        DataRequest.instance().request(Urls.getToUserCenterUrl(), this, 0,
                GET_MENUSER_REQUEST, valuePairs, new MenUserHandler());
    }

    @Override
    protected void initEvent() {
        // Every clickable view shares this one listener, and onClick tells them apart by object
        // identity.
        mMessageLayout.setOnClickListener(this);
        mEditBtn.setOnClickListener(this);
        mSaveBtn.setOnClickListener(this);
        mMemberPictureIv.setOnClickListener(this);
        mCollectionLayout.setOnClickListener(this);
        mTransactionLayout.setOnClickListener(this);
        mEvaluateLayout.setOnClickListener(this);
        mWdypLayout.setOnClickListener(this);
        mWdzpLayout.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
        mLogoutIv.setOnClickListener(this);
        mLogoutTv.setOnClickListener(this);
        tvgywm.setOnClickListener(this);
        tvtsjl.setOnClickListener(this);
    }

    /**
     * Second step of an avatar change: stores the uploaded file name as the member picture. Called
     * only from the UPLOAD_SUCCESS branch, with the name the upload returned.
     */
    private void uptmemberPicture(String url){
        showProgressDialog();
        Map<String, String> valuePairs = new HashMap<String, String>();
        valuePairs.put("user_id", ConfigManager.instance().getUserID());
        valuePairs.put("member_picture", url);
        DataRequest.instance().request(Urls.getUptmemberPictureUrl(), this, 2,
                UPDATE_PICTURE_REQUEST, valuePairs, new ResultHandler());
    }

    @Override
    public void onClick(View v) {
        // Fields are checked in the order name, position, phone, company, and the first empty one
        // gets a toast and nothing is sent; with a filled name and empty position and phone, only
        // the position prompt appears.
        if (v == mSaveBtn) {
            String userName = mUserNameEt.getText().toString();
            String professional = mProfessionalEt.getText().toString();
            String phone = mPhoneEt.getText().toString();
            String company = mCompanEt.getText().toString();
            if (StringUtils.stringIsEmpty(userName)) {
                ToastUtil.show(MemberActivity.this, "请输入用户姓名");
            } else if (StringUtils.stringIsEmpty(professional)) {
                ToastUtil.show(MemberActivity.this, "请输入职位");
            } else if (StringUtils.stringIsEmpty(phone)) {
                ToastUtil.show(MemberActivity.this, "请输入联系方式");
            } else if (StringUtils.stringIsEmpty(company)) {
                ToastUtil.show(MemberActivity.this, "请输入公司名称");
            } else {
                // The phone field is sent under the mobile_phone key; success returns as
                // UPDATE_MENUSER_SUCCESS, which locks the form again.
                showProgressDialog();
                Map<String, String> valuePairs = new HashMap<String, String>();
                valuePairs.put("user_id", ConfigManager.instance().getUserID());
                valuePairs.put("user_name", userName);
                valuePairs.put("professional", professional);
                valuePairs.put("company", company);
                valuePairs.put("mobile_phone", phone);
                DataRequest.instance().request(Urls.getUptMemUserUrl(), this, 2,
                        UPDATE_MENUSER_REQUEST, valuePairs, new ResultHandler());
            }
        } else if (v == mCollectionLayout) {
            startActivity(new Intent(this,MarkClassifyActivity.class));
        } else if (v == mTransactionLayout) {
            startActivity(new Intent(this,WdjyActivity.class));
        } else if (v == mEvaluateLayout) {
            startActivity(new Intent(this,WdpjActivity.class));
        } else if (v == mWdypLayout) {
            startActivity(new Intent(this,WdypActivity.class));
        } else if (v == mWdzpLayout) {
            startActivity(new Intent(this,MyRecruitActivity.class));
        } else if (v == mEditBtn) {
            editTrue();
        } else if (v == mMemberPictureIv) {
            // This branch only fires while editing, since editFalse disables the image view.
            if(pickImageWindow == null) {
                pickImageWindow = new PickImageWindow(this);
            }
            pickImageWindow.show(v);

        } else if (v == mMessageLayout) {
            startActivity(new Intent(this, MessageActivity.class));
            // Hiding the badge here changes only the view; the stored flag was already cleared in
            // initView.
            btnitemcount.setVisibility(View.GONE);
        }else if (v == mBackIv) {
            finish();
        }else if(v == mLogoutIv || v == mLogoutTv) {
            // On confirm, the saved id, password and name are blanked in ConfigManager and this
            // screen closes; no other screen is opened here.
            DialogView.showToastDialog2Button(this, "温馨提示", "确定退出么？", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConfigManager.instance().setUserId("");
                    ConfigManager.instance().setUserPwd("");
                    ConfigManager.instance().setUserName("");
                    finish();
                }
            }).show();
        } else if(v == tvgywm) {
            startActivity(new Intent(this,AboutUsActivity.class));
        } else if(v == tvtsjl) {
            startActivity(new Intent(this,TsjyActivity.class));
        }
    }

    /**
     * Unlocks the four text fields, the avatar image and Save; the edit button itself is never
     * disabled, so edit mode can always be entered again.
     */
    private void editTrue() {
        mUserNameEt.setEnabled(true);
        mProfessionalEt.setEnabled(true);
        mPhoneEt.setEnabled(true);
        mCompanEt.setEnabled(true);
        mMemberPictureIv.setEnabled(true);
        mSaveBtn.setEnabled(true);
    }
    /**
     * Reverse of editTrue, run when the screen starts and after a successful save.
     */
    private void editFalse() {
        mUserNameEt.setEnabled(false);
        mProfessionalEt.setEnabled(false);
        mPhoneEt.setEnabled(false);
        mCompanEt.setEnabled(false);
        mMemberPictureIv.setEnabled(false);
        mSaveBtn.setEnabled(false);
    }

    /**
     * 请求摄像头和写存储权限
     */
    @TargetApi(23)
    public void requestCameraPermission() {
        // The answer comes back to onRequestPermissionsResult with code 1, which opens the camera
        // through pickImageWindow.
        requestPermissions(new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE},
                REQUEST_PERMISSION_CAMERA_CODE);
    }


    /**
     * 请求摄像头和读存储权限
     */
    @TargetApi(23)
    public void requestPhotoPermission() {
        // The answer comes back with code 2, which opens the gallery through pickImageWindow.
        requestPermissions(new String[]{Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE},
                REQUESTSELECTED_PHOTO_CODE);
    }


    /**
     * 请求权限后回调的方法
     * @param requestCode  是我们自己定义的权限请求码
     * @param permissions   是我们请求的权限名称数组
     * @param grantResults  是我们在弹出页面后是否允许权限的标识数组，数组的长度对应着权限
     *                      名称数组的长度，数组的数据0表示允许权限，-1表示我们点击了禁止权限
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // an empty result means the request was cancelled
        boolean hasPermission = grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED;

        // Only the first result is checked, so with CAMERA granted and the storage permission
        // denied the request still counts as granted.
        if (requestCode == REQUEST_PERMISSION_CAMERA_CODE) {
            if (hasPermission) {
                pickImageWindow.goToCamera();
            }
        } else if (requestCode == REQUESTSELECTED_PHOTO_CODE) {
            if (hasPermission) {
                pickImageWindow.goToPhoto();
            }
        }
    }

    /**
     * A null file is skipped; otherwise the file goes to the upload URL and the reply reaches
     * notify as UPLOAD_REQUEST.
     */
    private void uploadLogo(File mFile){
        if(mFile != null) {
            showProgressDialog("用户头像上传中...");
            DataRequest.instance().request(Urls.getUploadicUrl(), this,
                    3, UPLOAD_REQUEST, mFile , new UpLoadResultHandler());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled camera or gallery, is ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == PickImageWindow.CAMERA_CODE) {
                // The camera writes to the file held in the static PickImageWindow.imageFile, so
                // the path is read from there rather than from data.
                File imageFile = PickImageWindow.imageFile;
                if(imageFile != null) {
                    Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                    // The decoded image is compressed before saving; both branches write to the
                    // same temp.png on external storage, so each new pick overwrites the previous
                    // one.
                    bitmap = CompressUtils.comp(bitmap);
                    photoPath = Environment.getExternalStorageDirectory() + "/temp.png";
                    // The upload starts only if the save reports success.
                    if (CompressUtils.saveBitmap2file(bitmap, photoPath)) {
                        File file = new File(photoPath);
                        uploadLogo(file);
                    }
                }
            } else if (requestCode == PickImageWindow.PHOTO_CODE) {
                // For the gallery, the image location comes from the returned URI, resolved to a
                // file path by PickImageWindow.getPath.
                Uri uri = data.getData();
                String filepath = PickImageWindow.getPath(this, uri);

                Bitmap bitmap = BitmapFactory.decodeFile(filepath);
                bitmap = CompressUtils.comp(bitmap);

                photoPath = Environment.getExternalStorageDirectory() + "/temp.png";
                if (CompressUtils.saveBitmap2file(bitmap, photoPath)) {
                    File file = new File(photoPath);
                    uploadLogo(file);
                }
            }
        }
    }


    @Override
    public void notify(String action, String resultCode, String errorMsg, Object result) {
        // The dialog is hidden for every reply, including actions not matched below.
        hideProgressDialog();
        // Each action maps to its own success code when resultCode is the string 1, and any other
        // code sends REQUEST_FAIL with the error text; for example UPLOAD_REQUEST with 1 posts
        // UPLOAD_SUCCESS carrying the UpLoadResultHandler.
        if(UPLOAD_REQUEST.equals(action)) {
            if("1".equals(resultCode)) {
                mHandler.sendMessage(mHandler.obtainMessage(UPLOAD_SUCCESS, result));
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, errorMsg));
            }
        } else if (GET_MENUSER_REQUEST.equals(action)) {
            if("1".equals(resultCode)) {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_SUCCESS, result));
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, errorMsg));
            }
        } else if (UPDATE_MENUSER_REQUEST.equals(action)) {
            if("1".equals(resultCode)) {
                mHandler.sendMessage(mHandler.obtainMessage(UPDATE_MENUSER_SUCCESS, result));
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, errorMsg));
            }
        } else if (UPDATE_PICTURE_REQUEST.equals(action)) {
            if("1".equals(resultCode)) {
                mHandler.sendMessage(mHandler.obtainMessage(UPDATE_PICTURE_SUCCESS, result));
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, errorMsg));
            }
        }
    }

    /**
     * Built while the activity is constructed, so it is bound to that thread's looper; every view
     * change after a request happens here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case REQUEST_SUCCESS:
                    // The result object is the handler that was passed to the request, cast back
                    // to read the parsed profile; a null profile leaves the fields unchanged.
                    MenUserHandler mMenUserHandler = (MenUserHandler) msg.obj;
                    MemUserInfo mMemUserInfo = mMenUserHandler.getMemUserInfo();
                    if (mMemUserInfo != null) {
                        mMemberPictureUrl = mMemUserInfo.getMemberPicture();
                        mUserNameEt.setText(mMemUserInfo.getUserName());
                        mProfessionalEt.setText(mMemUserInfo.getProfessional());
                        mPhoneEt.setText(mMemUserInfo.getMobilePhone());
                        mCompanEt.setText(mMemUserInfo.getCompany());
                        ImageLoader.getInstance().displayImage(StringUtils.getPicUrl(mMemberPictureUrl), mMemberPictureIv);
                    }
                    break;
                case REQUEST_FAIL:
                    // All failed actions end here, so the toast text is the only sign of which
                    // request failed.
                    ToastUtil.show(MemberActivity.this, msg.obj.toString());
                    break;
                case UPLOAD_SUCCESS:
                    UpLoadResultHandler mUpLoadResultHandler = (UpLoadResultHandler) msg.obj;
                    if(mUpLoadResultHandler != null) {
                        // Chains the second request, making the uploaded file's name the new
                        // member picture.
                        uptmemberPicture(mUpLoadResultHandler.getFilename());
                    }
                    break;
                case UPDATE_MENUSER_SUCCESS:
                    // Locks the form again; the fields keep the values as typed, and no reload is
                    // made.
                    editFalse();
                    ToastUtil.show(MemberActivity.this,"用户信息修改成功");
                    break;
                case UPDATE_PICTURE_SUCCESS:
                    // Shows the local compressed file that was uploaded, using photoPath from
                    // onActivityResult.
                    if(!StringUtils.stringIsEmpty(photoPath)){
                        Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
                        mMemberPictureIv.setImageBitmap(bitmap);
                    }
                    ToastUtil.show(MemberActivity.this,"头像上传成功");
                    break;
            }
        }
    };
}
