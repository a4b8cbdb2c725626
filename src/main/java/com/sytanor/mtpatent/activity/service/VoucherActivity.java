/*
 * Records a trade voucher for the product passed in the "ProInfo" extra: a buyer member name, an
 * amount and a payment picture, which are then submitted to the insert-trading URL. The picture
 * comes from PickImageWindow by camera or album. onActivityResult passes its path to mHandler,
 * which re-encodes it to temp.png and uploads it, and the filename the server returns is kept in
 * paypicture. DataRequest replies come back through notify, which closes the progress dialog and
 * posts a message so that toasts, image display and finish all run in mHandler. Submission is
 * possible only while paypicture is non-empty, and the delete button clears it.
 */
package com.sytanor.mtpatent.activity.service;

import android.Manifest;
import android.annotation.TargetApi;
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

public class VoucherActivity extends BaseActivity implements View.OnClickListener, IRequestListener {

    private ImageView mBackIv;
    private EditText mBuyeridEt;
    private EditText mPaymoneyEt;
    private TextView mTimeTv;
    private ImageView mPaypictureIv;
    private TextView mNoTv;
    private TextView mNameTv;
    private TextView mUploadTv;
    private TextView mDetelTv;

    private PickImageWindow pickImageWindow;

    /**
     * Request codes for the two permission sets; onRequestPermissionsResult uses them to decide
     * whether to open the camera or the album.
     */
    private static final int REQUEST_PERMISSION_CAMERA_CODE = 1;
    private static final int REQUESTSELECTED_PHOTO_CODE = 2;

    /**
     * Action tags given to DataRequest and passed back to notify, which uses them to tell an
     * upload reply from a submission reply.
     */
    private static final String UPLOAD_REQUEST = "upload_request";
    private static final String INSERT_TRADING_REQUEST = "insert_trading_request";

    /**
     * mHandler message codes; REQUEST_FAIL is shared by failed uploads and failed submissions.
     */
    private static final int REQUEST_SUCCESS = 1;
    private static final int REQUEST_FAIL = 2;
    private static final int UPDATE_IMAGE = 3;
    private static final int INSERT_TRADING_SUCCESS = 4;

    //产品主键
    private String proid;
    /**
     * Copied from ProInfo and sent unchanged with the submission.
     */
    private String shuyu;
    /**
     * Server filename from the last successful upload; null or empty means there is no picture and
     * blocks submission.
     */
    private String paypicture;

    /**
     * Created without a Looper, so it is bound to the thread that constructs the activity, and its
     * switch runs the UI work for every request result.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REQUEST_SUCCESS:
                    UpLoadResultHandler uploadResultHandler = (UpLoadResultHandler) msg.obj;
                    if (uploadResultHandler != null) {
                        ToastUtil.show(VoucherActivity.this, "图片上传成功");
                        // The submission sends this server-side filename, not the local file path.
                        paypicture = uploadResultHandler.getFilename();
                        ImageLoader.getInstance().displayImage(StringUtils.getPicUrl(paypicture), mPaypictureIv);
                    }
                    break;
                case REQUEST_FAIL:
                    ToastUtil.show(VoucherActivity.this, msg.obj.toString());
                    break;
                case UPDATE_IMAGE:
                    String imagePath = (String) msg.obj;
                    // The file is re-encoded to one fixed path, which each pick overwrites; if
                    // saving fails nothing is uploaded and no message is shown.
                    Bitmap bmp = BitmapFactory.decodeFile(imagePath);
                    String path = Environment.getExternalStorageDirectory() + "/temp.png";
                    boolean compressResult = CompressUtils.saveBitmap2file(bmp, path);
                    if (compressResult) {
                        uploadLogo(new File(path));
                    }
                    break;
                case INSERT_TRADING_SUCCESS:
                    ToastUtil.show(VoucherActivity.this, "处理成功");
                    // A successful submission closes the screen.
                    finish();
                    break;
            }
        }
    };

    /**
     * Replies carry UPLOAD_REQUEST, so notify routes them here and closes the dialog opened below;
     * a null file does nothing.
     */
    private void uploadLogo(File file) {
        if (file != null) {
            showProgressDialog("图片上传中...");
            DataRequest.instance().request(Urls.getUploadicUrl(), this, 3, UPLOAD_REQUEST, file, new UpLoadResultHandler());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher);

        // initView must run before initData, because initData writes into mNoTv, mNameTv and
        // mTimeTv.
        initView();
        initData();
        initViewData();
        initEvent();
    }

    @Override
    protected void initData() {
        // If the extra is missing, proid stays null and every submit attempt stops at the "数据异常"
        // toast.
        ProInfo mProInfo = (ProInfo) getIntent().getSerializableExtra("ProInfo");
        if (mProInfo != null) {
            proid = mProInfo.getId();
            shuyu = mProInfo.getShuyu();
            mNoTv.setText(mProInfo.getApplicationNo());
            mNameTv.setText(mProInfo.getPname());
            String time = mProInfo.getReleaseTime();
            // A value shaped like yyyy-MM-dd... gives yy-MM-dd from characters 2 to 9 and is shown
            // as yy/MM/dd; a value shorter than 10 characters leaves the view as it is.
            if (!StringUtils.stringIsEmpty(time) && time.length() >= 10) {
                mTimeTv.setText(time.substring(2, 10).replace("-", "/"));
            }
            // When shuyu is "1", the amount row and its label are hidden and submit asks for no
            // amount.
            if ("1".equals(shuyu)) {
                //隐藏成交金额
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
    }

    @Override
    protected void initViewData() {
    }

    @Override
    protected void initEvent() {
        // All four clickable views share onClick, which tells them apart by identity.
        mBackIv.setOnClickListener(this);
        mUploadTv.setOnClickListener(this);
        mDetelTv.setOnClickListener(this);
        mPaypictureIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if (v == mBackIv) {
            finish();
        } else if (v == mUploadTv) {
            // Checks run in order: product id, amount (unless its row is hidden), buyer id, then
            // picture. The first missing one shows its toast and nothing is sent.
            if (StringUtils.stringIsEmpty(proid)) {
                ToastUtil.show(VoucherActivity.this, "数据异常");
            } else {
                String buyerid = mBuyeridEt.getText().toString();
                String paymoney = mPaymoneyEt.getText().toString();
                if (StringUtils.stringIsEmpty(paymoney) && !"1".equals(shuyu)) {
                    ToastUtil.show(this, "请输入交易金额");
                } else if (StringUtils.stringIsEmpty(buyerid)) {
                    ToastUtil.show(this, "请输入购买方会员名");
                } else if (StringUtils.stringIsEmpty(paypicture)) {
                    ToastUtil.show(this, "请上传交易凭证图片路径");
                } else {
                    showProgressDialog("交易凭证上传中...");
                    Map<String, String> valuePairs = new HashMap<>();
                    // The seller is always the logged-in user from ConfigManager.
                    valuePairs.put("sellerid", ConfigManager.instance().getUserID());
                    valuePairs.put("buyerid", buyerid);
                    // May be an empty string when shuyu is "1".
                    valuePairs.put("paymoney", paymoney);
                    valuePairs.put("paypicture", paypicture);
                    valuePairs.put("shuyu", shuyu);
                    valuePairs.put("proid", proid);
                    DataRequest.instance().request(Urls.getInsertTradingUrl(), this, 2, INSERT_TRADING_REQUEST, valuePairs, new ResultHandler());
                }
            }
        } else if (v == mDetelTv) {
            // Clearing the filename blocks submission until another upload succeeds, and the
            // placeholder image comes back.
            paypicture = "";
            mPaypictureIv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_file_bg));

        } else if (v == mPaypictureIv) {
            // Created on first tap and reused; onRequestPermissionsResult calls into this same
            // instance.
            if (pickImageWindow == null) {
                pickImageWindow = new PickImageWindow(this);
            }
            pickImageWindow.show(v);
        }
    }

    @Override
    public void notify(String action, String resultCode, String resultMsg, Object obj) {
        // The dialog closes on every reply, even for unrecognised actions.
        hideProgressDialog();
        if (UPLOAD_REQUEST.equals(action)) {
            // "1" is the success code for both requests; on any other code the server's message is
            // shown.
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

    /**
     * Asks for CAMERA and WRITE_EXTERNAL_STORAGE under code 1; requestPermissions exists only from
     * API 23.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void requestCameraPermission() {
        requestPermissions(
                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                REQUEST_PERMISSION_CAMERA_CODE);
    }

    /**
     * Asks for CAMERA and READ_EXTERNAL_STORAGE under code 2; only the storage result decides
     * whether the album opens.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void requestPhotoPermission() {
        requestPermissions(
                new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                REQUESTSELECTED_PHOTO_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each request code resumes its own PickImageWindow action: the camera once CAMERA (the
        // first result) is granted, the album once READ_EXTERNAL_STORAGE (the second) is; an
        // interrupted request gives no results. pickImageWindow must already exist from an earlier
        // tap.
        if (requestCode == REQUEST_PERMISSION_CAMERA_CODE) {
            // Index 0 is CAMERA, the first name in the requested array.
            boolean isGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (isGranted) {
                pickImageWindow.goToCamera();
            }
        } else if (requestCode == REQUESTSELECTED_PHOTO_CODE) {
            // Index 1 is READ_EXTERNAL_STORAGE; requiring length > 1 guards an empty or short
            // result.
            boolean isGranted = grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED;
            if (isGranted) {
                pickImageWindow.goToPhoto();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The camera result has no data to read, so the path comes from the static file
            // PickImageWindow set up for the capture.
            if (requestCode == PickImageWindow.CAMERA_CODE) {
                File imageFile = PickImageWindow.imageFile;
                if (imageFile != null) {
                    String path = imageFile.getAbsolutePath();
                    //交给 Handler 压缩并上传图片
                    Message msg = new Message();
                    msg.what = UPDATE_IMAGE;
                    msg.obj = path;
                    mHandler.sendMessage(msg);
                }
            } else if (requestCode == PickImageWindow.PHOTO_CODE) {
                Uri uri = data.getData();
                // The album result's Uri is turned into a file path by PickImageWindow.getPath,
                // and that path is passed to BitmapFactory.decodeFile.
                String path = PickImageWindow.getPath(this, uri);
                //交给 Handler 压缩并上传图片
                Message msg = new Message();
                msg.what = UPDATE_IMAGE;
                msg.obj = path;
                mHandler.sendMessage(msg);
            }
        }
    }
}
