/*
 * Form for creating or editing an enterprise record, including its logo and its province and city.
 * When the launch intent carries an EnterpriseInfo, the fields, location and logo are filled from
 * it and its id marks the submit as an update; otherwise the id stays null and the submit creates
 * a record. The logo is picked with PickImageWindow from the camera or gallery, compressed,
 * written to a temporary file and uploaded, and the server's file name is kept in logoUrl for the
 * submit. Location comes back from ProvinceActivity through onActivityResult. Network replies
 * arrive in notify, which turns them into messages for mHandler; there the upload stores logoUrl
 * and a successful save closes the screen.
 */
package com.sytanor.mtpatent.activity.service;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.activity.BaseActivity;
import com.sytanor.mtpatent.activity.ProvinceActivity;
import com.sytanor.mtpatent.entity.EnterpriseInfo;
import com.sytanor.mtpatent.http.DataRequest;
import com.sytanor.mtpatent.http.IRequestListener;
import com.sytanor.mtpatent.json.ResultHandler;
import com.sytanor.mtpatent.json.UpLoadResultHandler;
import com.sytanor.mtpatent.utils.CompressUtils;
import com.sytanor.mtpatent.utils.ConfigManager;
import com.sytanor.mtpatent.utils.StringUtils;
import com.sytanor.mtpatent.utils.ToastUtil;
import com.sytanor.mtpatent.utils.Urls;
import com.sytanor.mtpatent.widget.PickImageWindow;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class EnterpriseActivity extends BaseActivity implements View.OnClickListener, IRequestListener {

    /**
     * Shared by the insert and update requests, so one branch in notify covers both.
     */
    private static final String INSERT_EP_REQUEST = "insert_ep_request";

    /**
     * Codes for mHandler only: REQUEST_SUCCESS is used just for the logo upload, and
     * INSERT_EP_SUCCESS for the save.
     */
    private static final int REQUEST_SUCCESS = 0X000001;
    private static final int REQUEST_FAIL = 0X000002;
    private static final int INSERT_EP_SUCCESS = 0X000003;

    /**
     * Request codes for requestPermissions, matched in onRequestPermissionsResult to choose
     * between camera and gallery.
     */
    private static final int REQUEST_PERMISSION_CAMERA_CODE = 1;
    private static final int REQUESTSELECTED_PHOTO_CODE = 2;

    private static final String UPLOAD_REQUEST = "upload_request";

    /**
     * Request code for ProvinceActivity, matched in onActivityResult. It must stay distinct from
     * PickImageWindow.CAMERA_CODE and PHOTO_CODE, which are tested before it there.
     */
    private static final int CITY_REQUST_CODE = 18;

    private ImageView mBackIv;
    private ImageView mPhotoIv;

    private EditText mNameEt;
    private EditText mPersonEt;
    private EditText mPhoneEt;
    private EditText mTelphoenEt;
    private EditText mAddressEt;
    private EditText mSynopsisEt;
    private EditText mBusinessEt;

    private RelativeLayout mPlaceLayout;
    private TextView mPlaceTv;

    private Button mSubmitBtn;
    private PickImageWindow pickImageWindow;

    /**
     * Null for a new enterprise and set only from the launch intent; whether it is empty decides
     * insert versus update on submit.
     */
    private String id;
    private String province;
    private String provinceName;
    private String city;
    private String cityName;
    /**
     * Server file name of the logo. It is empty until loaded from the intent or set by a
     * successful upload, and submit is refused while it is empty.
     */
    private String logoUrl;

    /**
     * Last position picked in ProvinceActivity, passed back to it on the next visit; 0 until a
     * pick returns one.
     */
    private int provinceIndex;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REQUEST_SUCCESS:
                    UpLoadResultHandler mUpLoadResultHandler = (UpLoadResultHandler) msg.obj;
                    // A success reply with no parsed handler leaves logoUrl as it was.
                    if (mUpLoadResultHandler != null) {
                        ToastUtil.show(EnterpriseActivity.this, "LOGO上传成功");
                        logoUrl = mUpLoadResultHandler.getFilename();
                    }
                    break;
                case INSERT_EP_SUCCESS:
                    ToastUtil.show(EnterpriseActivity.this, "处理成功");
                    // Closes the form only after the server accepts the save; a failure leaves it
                    // open with a toast.
                    finish();
                    break;
                case REQUEST_FAIL:
                    ToastUtil.show(EnterpriseActivity.this, msg.obj.toString());
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise);
        // Runs before initData here because initData writes the intent's values into the views
        // that initView finds.
        initView();
        initData();
        initViewData();
        initEvent();
    }

    @Override
    protected void initData() {
        EnterpriseInfo mEnterpriseInfo = (EnterpriseInfo) getIntent().getSerializableExtra("EnterpriseInfo");
        // Without an EnterpriseInfo extra the form starts empty and id stays null, so submit
        // inserts.
        if (mEnterpriseInfo != null) {
            id = mEnterpriseInfo.getId();
            mNameEt.setText(mEnterpriseInfo.getEpName());
            mPersonEt.setText(mEnterpriseInfo.getEpPerson());
            mPhoneEt.setText(mEnterpriseInfo.getEpPhone());
            mTelphoenEt.setText(mEnterpriseInfo.getEpTelphone());
            mAddressEt.setText(mEnterpriseInfo.getEpAddress());
            mSynopsisEt.setText(mEnterpriseInfo.getEpSynopsis());
            mBusinessEt.setText(mEnterpriseInfo.getBusiness());
            // Shown as the province name, a space, then the city name, the same format
            // onActivityResult uses after a pick.
            mPlaceTv.setText(mEnterpriseInfo.getProvinceName() + " " + mEnterpriseInfo.getCityName());
            logoUrl = mEnterpriseInfo.getEpLogo();

            // Keeps the existing ids and names, so an edit that skips the place picker still sends
            // them.
            provinceName = mEnterpriseInfo.getProvinceName();
            province = mEnterpriseInfo.getProvince();
            city = mEnterpriseInfo.getCity();
            cityName = mEnterpriseInfo.getCityName();
            ImageLoader.getInstance().displayImage(StringUtils.getPicUrl(logoUrl), mPhotoIv);
        }
    }

    @Override
    protected void initView() {
        mPhotoIv = (ImageView) findViewById(R.id.iv_logo);
        mSubmitBtn = (Button) findViewById(R.id.btn_submit);
        mNameEt = (EditText) findViewById(R.id.et_name);
        mPersonEt = (EditText) findViewById(R.id.et_person);
        mPhoneEt = (EditText) findViewById(R.id.et_phone);
        mTelphoenEt = (EditText) findViewById(R.id.et_telphone);
        mAddressEt = (EditText) findViewById(R.id.et_address);
        mSynopsisEt = (EditText) findViewById(R.id.et_synopsis);
        mBackIv = (ImageView) findViewById(R.id.iv_back);

        mPlaceTv = (TextView) findViewById(R.id.tv_place);
        mPlaceLayout = (RelativeLayout) findViewById(R.id.rl_place);
        mBusinessEt = (EditText) findViewById(R.id.et_business);
    }

    @Override
    protected void initViewData() {

    }

    @Override
    protected void initEvent() {
        mPhotoIv.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
        mPlaceLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mPhotoIv) {
            // Created on the first tap and reused afterwards; onRequestPermissionsResult calls
            // into this same instance.
            if (pickImageWindow == null) {
                pickImageWindow = new PickImageWindow(this);
            }
            pickImageWindow.show(v);
        } else if (v == mBackIv) {
            finish();
        } else if (v == mPlaceLayout) {
            Intent mIntent = new Intent(this, ProvinceActivity.class);
            mIntent.putExtra("provinceIndex", provinceIndex);
            mIntent.putExtra("backTitle", "企业");
            startActivityForResult(mIntent, CITY_REQUST_CODE);
        } else if (v == mSubmitBtn) {
            // Fields are checked in screen order, and the first empty one stops the submit with
            // its own toast. For example, with a name but no contact person, only the
            // contact-person message shows and nothing is sent.
            String sname = mNameEt.getText().toString();
            if (StringUtils.stringIsEmpty(sname)) {
                ToastUtil.show(this, "请输入企业名称");
            } else {
                String sperson = mPersonEt.getText().toString();
                if (StringUtils.stringIsEmpty(sperson)) {
                    ToastUtil.show(this, "请输入联系人名称");
                } else {
                    // The place check reads the label, which is filled after a pick or when
                    // editing, rather than the province and city fields.
                    String place = mPlaceTv.getText().toString();
                    if (StringUtils.stringIsEmpty(place)) {
                        ToastUtil.show(this, "请输选择所在地");
                    } else {
                        String sphone = mPhoneEt.getText().toString();
                        if (StringUtils.stringIsEmpty(sphone)) {
                            ToastUtil.show(this, "请输入联系电话");
                        } else {
                            String stelphone = mTelphoenEt.getText().toString();
                            if (StringUtils.stringIsEmpty(stelphone)) {
                                ToastUtil.show(this, "请输入联系手机");
                            } else {
                                String saddress = mAddressEt.getText().toString();
                                if (StringUtils.stringIsEmpty(saddress)) {
                                    ToastUtil.show(this, "请输入联系地址");
                                } else {
                                    String ssynopsis = mSynopsisEt.getText().toString();
                                    if (StringUtils.stringIsEmpty(ssynopsis)) {
                                        ToastUtil.show(this, "请输入企业简介");
                                    } else {
                                        String business = mBusinessEt.getText().toString();
                                        if (StringUtils.stringIsEmpty(business)) {
                                            ToastUtil.show(this, "请输入企业主业务");
                                        } else if (StringUtils.stringIsEmpty(logoUrl)) {
                                            ToastUtil.show(this, "请上传企业logo");
                                        } else {

                                            showProgressDialog();
                                            Map<String, String> valuePairs = new HashMap<>();
                                            // For a new enterprise id is null and goes into the
                                            // map as is.
                                            valuePairs.put("id", id);
                                            valuePairs.put("user_id", ConfigManager.instance().getUserID());
                                            valuePairs.put("epname", sname);
                                            valuePairs.put("epperson", sperson);
                                            valuePairs.put("epphone", sphone);
                                            valuePairs.put("eptelphone", stelphone);
                                            valuePairs.put("epaddress", saddress);
                                            valuePairs.put("eplogo", logoUrl);
                                            valuePairs.put("epsynopsis", ssynopsis);

                                            valuePairs.put("province", province);
                                            valuePairs.put("provincename", provinceName);
                                            valuePairs.put("city", city);
                                            valuePairs.put("cityname", cityName);
                                            valuePairs.put("business", business);

                                            // no id yet: create a new enterprise, otherwise update it
                                            if (StringUtils.stringIsEmpty(id)) {
                                                DataRequest.instance().request(Urls.getInsertEPUrl(), this,
                                                        2, INSERT_EP_REQUEST, valuePairs, new ResultHandler());
                                            } else {
                                                DataRequest.instance().request(Urls.getUpdateEPEPUrl(), this,
                                                        2, INSERT_EP_REQUEST, valuePairs, new ResultHandler());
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

    /**
     * requestPermissions exists only from API level 23, which the annotation acknowledges.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void requestCameraPermission() {
        // Camera capture asks for the camera plus write access to external storage; the result
        // handler checks only the camera grant at index 0.
        final String permissions[] = {
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        requestPermissions(permissions, REQUEST_PERMISSION_CAMERA_CODE);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void requestPhotoPermission() {
        // Order matters here, because onRequestPermissionsResult reads the grants by their
        // position in this array.
        final String permissions[] = {
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        requestPermissions(permissions, REQUESTSELECTED_PHOTO_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CAMERA_CODE) {
            // Index 0 is the CAMERA grant, first in requestCameraPermission's array; a denied or
            // empty result does nothing.
            boolean isAllGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (isAllGranted) {
                pickImageWindow.goToCamera();
            } else {
                return;
            }
        } else if (requestCode == REQUESTSELECTED_PHOTO_CODE) {
            // The album needs the storage read result, the second one asked for.
            boolean isAllGranted = grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED;
            if (isAllGranted) {
                pickImageWindow.goToPhoto();
            } else {
                return;
            }
        }
    }

    /**
     * Does nothing for a null file; otherwise the reply comes back to notify tagged
     * UPLOAD_REQUEST.
     */
    private void uploadLogo(File mFile) {
        if (mFile != null) {
            showProgressDialog("店铺LOGO上传中...");
            DataRequest.instance().request(Urls.getUploadicUrl(), this, 3, UPLOAD_REQUEST, mFile,
                    new UpLoadResultHandler());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers are ignored here.
        if (resultCode == Activity.RESULT_OK) {
            // 1001: picture taken with the camera
            if (requestCode == PickImageWindow.CAMERA_CODE) {
                // The camera writes to the file PickImageWindow keeps in its static imageFile, so
                // the path comes from there, not from the result intent.
                File file = PickImageWindow.imageFile;
                if (file != null) {
                    // The bitmap is passed through CompressUtils.comp, shown as the preview, then
                    // saved to the temp path before upload.
                    Bitmap bitmap = CompressUtils.comp(BitmapFactory.decodeFile(file.getAbsolutePath()));
                    mPhotoIv.setImageBitmap(bitmap);
                    // Both picker branches write to the same temp path in the external storage
                    // root, so each new picture replaces the previous temp file.
                    String path = Environment.getExternalStorageDirectory() + "/temp" + ".png";
                    if (CompressUtils.saveBitmap2file(bitmap, path)) {
                        uploadLogo(new File(path));
                    }
                }
            // 1002: picture picked from the gallery
            } else if (requestCode == PickImageWindow.PHOTO_CODE) {
                // The gallery returns a URI, which PickImageWindow.getPath turns into the path
                // that BitmapFactory decodes.
                Uri uri = data.getData();
                String path = PickImageWindow.getPath(this, uri);
                Bitmap bitmap = CompressUtils.comp(BitmapFactory.decodeFile(path));
                mPhotoIv.setImageBitmap(bitmap);
                String tempPath = Environment.getExternalStorageDirectory() + "/temp" + ".png";
                if (CompressUtils.saveBitmap2file(bitmap, tempPath)) {
                    uploadLogo(new File(tempPath));
                }
            } else if (requestCode == CITY_REQUST_CODE) {
                // Stores the pick, so the next ProvinceActivity launch receives it and submit
                // sends the new ids and names.
                provinceIndex = data.getIntExtra("provinceIndex", 0);

                province = data.getStringExtra("provinceId");
                provinceName = data.getStringExtra("provinceName");
                city = data.getStringExtra("cityId");
                cityName = data.getStringExtra("cityName");

                mPlaceTv.setText(provinceName + " " + cityName);
            }
        }
    }

    @Override
    public void notify(String action, String resultCode, String resultMsg, Object obj) {
        // The dialog is hidden for every reply, whichever request it answers.
        hideProgressDialog();
        if (UPLOAD_REQUEST.equals(action)) {
            // Result code "1" is success. Other codes send resultMsg to the handler for a toast,
            // leaving logoUrl and the open form unchanged.
            if ("1".equals(resultCode)) {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_SUCCESS, obj));
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, resultMsg));
            }
        } else if (INSERT_EP_REQUEST.equals(action)) {
            if ("1".equals(resultCode)) {
                mHandler.sendMessage(mHandler.obtainMessage(INSERT_EP_SUCCESS, obj));
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, resultMsg));
            }
        }
    }
}
