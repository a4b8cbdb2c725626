/*
 * Records a trade for the item passed in the launching intent: the user enters a buyer name and,
 * unless shuyu is "1", an amount, attaches a picture, and submits. A captured or picked image
 * returns through onActivityResult and is posted to mHandler as UPDATE_IMAGE. It is then re-saved
 * as a temp PNG and uploaded, and the server filename that comes back is kept in paypicture, which
 * submit requires. Network replies arrive in notify, which hides the progress dialog and forwards
 * each outcome to mHandler, so toasts, image display and finish() run on that handler's thread.
 */
package com.sytanor.mtpatent.activity.service;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.activity.BaseActivity;
import com.sytanor.mtpatent.entity.ProInfo;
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

public class IpJyVoucherActivity extends BaseActivity implements View.OnClickListener, IRequestListener {
    private ImageView mBackIv;
    private TextView mNoTv, mNameTv, mTimeTv;
    private EditText mPaymoneyEt, mBuyeridEt;
    private TextView mUploadTv, mDetelTv;
    private ImageView mPaypictureIv;
    private TextView mSubmitTv;

    /**
     * Message codes handled by mHandler's switch; they never reach the permission callback, so
     * sharing the values 1 and 2 with the permission request codes causes no clash.
     */
    private static final int REQUEST_SUCCESS = 1;
    private static final int REQUEST_FAIL = 2;
    private static final int UPDATE_IMAGE = 3;
    private static final int INSERT_TRADING_SUCCESS = 4;
    /**
     * Request codes passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSION_CAMERA_CODE = 1;
    private static final int REQUESTSELECTED_PHOTO_CODE = 2;
    /**
     * Action tags passed with each DataRequest call and echoed back in notify, which uses them to
     * tell the upload reply from the submit reply.
     */
    private static final String UPLOAD_REQUEST = "upload_request";
    private static final String INSERT_TRADING_REQUEST = "insert_trading_request";

    /**
     * paypicture holds the server-side filename of the uploaded image, and an empty or null value
     * means no picture; proid and shuyu are copied from the intent's ProInfo and sent back
     * unchanged on submit.
     */
    private String paypicture, proid, shuyu;
    private PickImageWindow pickImageWindow;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * view updates posted from notify run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REQUEST_SUCCESS:
                    // obj is the parser passed to uploadLogo; a null obj gives no toast and leaves
                    // paypicture unchanged.
                    UpLoadResultHandler mUpLoadResultHandler = (UpLoadResultHandler) msg.obj;
                    if (mUpLoadResultHandler != null) {
                        ToastUtil.show(IpJyVoucherActivity.this, "图片上传成功");
                        // Storing the returned filename is what lets the submit check on
                        // paypicture pass.
                        paypicture = mUpLoadResultHandler.getFilename();
                        ImageLoader.getInstance().displayImage(StringUtils.getPicUrl(paypicture), mPaypictureIv);
                    }
                    break;
                case REQUEST_FAIL:
                    ToastUtil.show(IpJyVoucherActivity.this, msg.obj.toString());
                    break;
                case UPDATE_IMAGE:
                    String path = (String) msg.obj;
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    // Every pick overwrites the same temp.png at the external storage root, so
                    // only the latest image is ever uploaded.
                    String tempPath = Environment.getExternalStorageDirectory() + "/temp.png";
                    boolean isSaveSuccess = CompressUtils.saveBitmap2file(bitmap, tempPath);
                    // If decoding or saving fails, nothing is uploaded and the user gets no
                    // message.
                    if (isSaveSuccess) {
                        uploadLogo(new File(tempPath));
                    }
                    break;
                case INSERT_TRADING_SUCCESS:
                    ToastUtil.show(IpJyVoucherActivity.this, "处理成功");
                    // Closing the screen is the only feedback after a successful trade submission
                    // besides the toast.
                    finish();
                    break;
            }
        }
    };

    /**
     * Shows a progress dialog that notify hides when the UPLOAD_REQUEST reply arrives; a null file
     * starts nothing.
     */
    private void uploadLogo(File mFile) {
        if (mFile != null) {
            showProgressDialog("图片上传中...");
            DataRequest.instance().request(Urls.getUploadicUrl(), IpJyVoucherActivity.this, 3, UPLOAD_REQUEST, mFile, new UpLoadResultHandler());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ipjy_voucher);
        // initView must run before initData, because initData writes into the text views that
        // initView looks up.
        initView();
        initData();
        initViewData();
        initEvent();
    }

    @Override
    protected void initData() {
        // Without a "ProInfo" extra, proid stays null, so every submit stops at the item id check.
        ProInfo mProInfo = (ProInfo) getIntent().getSerializableExtra("ProInfo");
        if (mProInfo != null) {
            proid = mProInfo.getId();
            shuyu = mProInfo.getShuyu();
            mNoTv.setText(mProInfo.getApplicationNo());
            mNameTv.setText(mProInfo.getPname());
            String time = mProInfo.getReleaseTime();
            // For a value shaped yyyy-MM-dd..., characters 2 to 9 give yy-MM-dd, shown as
            // yy/MM/dd; the length check keeps substring(2, 10) in range.
            if (!StringUtils.stringIsEmpty(time) && time.length() >= 10) {
                mTimeTv.setText(time.substring(2, 10).replace("-", "/"));
            }
            // When shuyu is "1", the amount rows are hidden and submit asks for no amount.
            if ("1".equals(shuyu)) {
                findViewById(R.id.ll_money).setVisibility(View.GONE);
                findViewById(R.id.tv_money).setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initView() {
        mBackIv = (ImageView) findViewById(R.id.iv_back);
        mNoTv = (TextView) findViewById(R.id.tv_no);
        mNameTv = (TextView) findViewById(R.id.tv_name);
        mPaymoneyEt = (EditText) findViewById(R.id.et_paymoney);
        mBuyeridEt = (EditText) findViewById(R.id.et_buyerid);
        mUploadTv = (TextView) findViewById(R.id.tv_upload);
        mDetelTv = (TextView) findViewById(R.id.tv_delete);
        mPaypictureIv = (ImageView) findViewById(R.id.iv_paypicture);
        mTimeTv = (TextView) findViewById(R.id.tv_time);
        mSubmitTv = (TextView) findViewById(R.id.tv_submit);
    }

    @Override
    protected void initViewData() {

    }

    @Override
    protected void initEvent() {
        mBackIv.setOnClickListener(this);
        mUploadTv.setOnClickListener(this);
        mDetelTv.setOnClickListener(this);
        mPaypictureIv.setOnClickListener(this);
        mSubmitTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mBackIv) {
            finish();
        } else if (v == mSubmitTv) {
            // Checks run in a fixed order: item id, amount (unless its rows are hidden), buyer,
            // then the uploaded image. Only the first failing check is reported.
            if (StringUtils.stringIsEmpty(proid)) {
                ToastUtil.show(IpJyVoucherActivity.this, "数据异常");
            } else {
                // Both fields are read as typed, without trimming, so a value of only spaces
                // counts as filled in if stringIsEmpty does not trim.
                String buyerid = mBuyeridEt.getText().toString();
                String paymoney = mPaymoneyEt.getText().toString();
                if (StringUtils.stringIsEmpty(paymoney) && !"1".equals(shuyu)) {
                    ToastUtil.show(IpJyVoucherActivity.this, "请输入交易金额");
                } else if (StringUtils.stringIsEmpty(buyerid)) {
                    ToastUtil.show(IpJyVoucherActivity.this, "请输入购买方会员名");
                } else if (StringUtils.stringIsEmpty(paypicture)) {
                    ToastUtil.show(IpJyVoucherActivity.this, "请上传交易凭证图片路径");
                } else {
                    showProgressDialog("交易凭证上传中...");
                    // When shuyu is "1" an empty amount passes the check and is sent as an empty
                    // string.
                    Map<String, String> valuePairs = new HashMap<>();
                    valuePairs.put("sellerid", ConfigManager.instance().getUserID());
                    valuePairs.put("buyerid", buyerid);
                    valuePairs.put("paymoney", paymoney);
                    valuePairs.put("paypicture", paypicture);
                    valuePairs.put("shuyu", shuyu);
                    valuePairs.put("proid", proid);

                    // The reply comes back in notify under INSERT_TRADING_REQUEST, and on success
                    // the handler closes the activity.
                    DataRequest.instance().request(Urls.getInsertTradingUrl(), IpJyVoucherActivity.this, 2, INSERT_TRADING_REQUEST, valuePairs, new ResultHandler());
                }
            }
        } else if (v == mDetelTv) {
            // Clearing paypicture makes submit refuse until a new image is uploaded; the
            // placeholder drawable replaces the shown picture.
            paypicture = "";
            mPaypictureIv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_file_bg));
        } else if (v == mUploadTv) {
            // The window is built once on the first upload tap and reused afterwards.
            if (pickImageWindow == null)
                pickImageWindow = new PickImageWindow(IpJyVoucherActivity.this);

            pickImageWindow.show(v);
        }

    }

    @Override
    public void notify(String action, String resultCode, String resultMsg, Object obj) {
        // Runs for every reply, so the dialog opened by either uploadLogo or submit is closed
        // before the result is handled.
        hideProgressDialog();
        if (UPLOAD_REQUEST.equals(action)) {
            if ("1".equals(resultCode)) {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_SUCCESS, obj));
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, resultMsg));
            }
        } else if (INSERT_TRADING_REQUEST.equals(action)) {
            if ("1".equals(resultCode)) {
                mHandler.sendMessage(mHandler.obtainMessage(INSERT_TRADING_SUCCESS, obj));
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, resultMsg));
            }
        }
    }

    //android6.0调用相机
    @TargetApi(23)
    public void requestCameraPermission() {
        // The grant results come back in onRequestPermissionsResult under
        // REQUEST_PERMISSION_CAMERA_CODE, in the same order as this array.
        requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CAMERA_CODE);
    }

    //android6.0调用相册
    @TargetApi(23)
    public void requestPhotoPermission() {
        // The grant results come back under REQUESTSELECTED_PHOTO_CODE; READ_EXTERNAL_STORAGE is
        // the second entry, at index 1.
        requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUESTSELECTED_PHOTO_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSION_CAMERA_CODE:
                // The camera goes on when CAMERA (grantResults[0]) is granted, the album when
                // READ_EXTERNAL_STORAGE (grantResults[1]) is; an interrupted request gives no
                // results. pickImageWindow must already exist from the upload click.
                boolean cameraGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (cameraGranted) {
                    pickImageWindow.goToCamera();
                }
                break;
            case REQUESTSELECTED_PHOTO_CODE:
                boolean photoGranted = grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED;
                if (photoGranted) {
                    pickImageWindow.goToPhoto();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, so paypicture keeps any earlier upload.
        if (resultCode == RESULT_OK) {
            // 1001: camera capture, 1002: gallery pick
            if (requestCode == PickImageWindow.CAMERA_CODE) {
                // The camera branch reads the capture file from PickImageWindow's static field
                // rather than from the returned intent.
                File file = PickImageWindow.imageFile;
                if (file != null) {
                    String path = file.getAbsolutePath();
                    Message msg = new Message();
                    msg.what = UPDATE_IMAGE;
                    msg.obj = path;
                    mHandler.sendMessage(msg);
                }
            } else if (requestCode == PickImageWindow.PHOTO_CODE) {
                // The gallery branch resolves the returned content Uri to a file path through
                // PickImageWindow.getPath before the same UPDATE_IMAGE path runs.
                Uri uri = data.getData();
                String path = PickImageWindow.getPath(this, uri);
                Message msg = new Message();
                msg.what = UPDATE_IMAGE;
                msg.obj = path;
                mHandler.sendMessage(msg);
            }
        }
    }
}
