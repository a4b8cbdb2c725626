/*
 * Collects a patent trading listing (application number, name, use, design points, description,
 * one category and one industry, and up to three images) and sends it to the server as a new
 * record or as an update. When started with a GoodsInfo extra, it fills the form, seeds the four
 * static selection maps at key 0 and loads the existing image URLs; for a listing owned by another
 * user the text fields and type selector are disabled. A picked or captured image goes from
 * onActivityResult to an UPDATE_IMAGE message, is uploaded, and on success its returned filename
 * is appended to both mPicUrls and mPhotoInfoList. Each network reply arrives in notify, which
 * forwards it as a message to mHandler so the UI work runs in handleMessage.
 */
package com.sytanor.mtpatent.activity.service;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.activity.BaseActivity;
import com.sytanor.mtpatent.activity.MTApplication;
import com.sytanor.mtpatent.adapter.recruit.PhotoAdapter;
import com.sytanor.mtpatent.entity.GoodsInfo;
import com.sytanor.mtpatent.entity.PhotoInfo;
import com.sytanor.mtpatent.http.DataRequest;
import com.sytanor.mtpatent.http.IRequestListener;
import com.sytanor.mtpatent.json.ResultHandler;
import com.sytanor.mtpatent.json.UpLoadResultHandler;
import com.sytanor.mtpatent.listener.MyClickJyListener;
import com.sytanor.mtpatent.utils.ConfigManager;
import com.sytanor.mtpatent.utils.DialogUtils;
import com.sytanor.mtpatent.utils.StringUtils;
import com.sytanor.mtpatent.utils.ToastUtil;
import com.sytanor.mtpatent.utils.Urls;
import com.sytanor.mtpatent.widget.NoScrollGridView;
import com.sytanor.mtpatent.widget.PickImageWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for back, type and submit, and as the listener passed to DataRequest;
 * notify tells replies apart by the action string given with each request.
 */
public class TransactionActivity extends BaseActivity implements View.OnClickListener, IRequestListener {
    /**
     * Request code sent by requestPhotoPermission and matched in onRequestPermissionsResult.
     */
    private final static int REQUESTSELECTED_PHOTO_CODE = 2; // 请求相册
    private final static int REQUEST_PERMISSION_CAMERA_CODE = 1;
    /**
     * Action tag for the update request; notify routes its reply to UPDATE_IPTRADING_SUCCESS or
     * REQUEST_FAIL.
     */
    private static final String UPDATEIPTRADING_REQUEST = "updateiptrading_request";
    /**
     * Handler message code, kept distinct from codes 1 to 4 below.
     */
    private static final int UPDATE_IPTRADING_SUCCESS = 5;

    private NoScrollGridView mGridView;
    private ImageView mBackIv;
    private EditText mApplicationnoEt;
    private EditText mNameEt;
    private EditText mProuseEt;
    private EditText mProdesignEt;
    private EditText mDescEt;
    private TextView mTypeTv;
    private Button mSubmitBtn;
    private TextView mCategoryTv; //分类

    private PhotoAdapter mPhotoAdapter;
    private PickImageWindow pickImageWindow;

    /**
     * Backs the grid: type "1" entries are images, and getNewList appends a type "2" entry
     * whenever fewer than three entries remain.
     */
    private List<PhotoInfo> mPhotoInfoList = new ArrayList<>();
    private final static String UPLOAD_REQUEST = "upload_request";
    private final static String INSERTIPTRADING_REQUEST = "insertiptrading_request";
    /**
     * Public static, so they are reachable outside this class; the category dialog's onClick reads
     * them back, and onCreate replaces all four with new empty maps on each creation.
     */
    public static Map<Integer, String> selectzlPositinoMap;//专利分类位置集合
    public static Map<Integer, String> selecthyPositinoMap;//行业分类位置集合
    public static Map<Integer, String> selectzlnameMap;//专利分类名称集合
    public static Map<Integer, String> selecthynameMap;//行业分类名称集合

    /**
     * Selected category name and industry code and name start empty; flcode stays null until
     * initData or the dialog sets it.
     */
    private String flname = "";
    private String hycode = "";
    private String hyname = "";

    /**
     * Image URLs in upload order; index 0, 1 and 2 become tradinglogoone, two and three on submit,
     * and removePhoto removes the same index here as in mPhotoInfoList.
     */
    private List<String> mPicUrls = new ArrayList<>();
    private String flcode;
    /**
     * Set only from the GoodsInfo extra; when empty, submit inserts, otherwise it updates this
     * record.
     */
    private String id;

    /**
     * Message codes for mHandler; they share values with request codes, but the two sets are never
     * compared with each other.
     */
    private final static int REQUEST_SUCCESS = 1;
    private final static int REQUEST_FAIL = 2;

    private final static int UPLOAD_SUCCESS = 3;
    private final static int UPDATE_IMAGE = 4;
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transcation);
        // The maps must exist before initData, which clears them and writes into them.
        selectzlPositinoMap = new HashMap<Integer, String>();
        selecthyPositinoMap = new HashMap<Integer, String>();
        selectzlnameMap = new HashMap<Integer, String>();
        selecthynameMap = new HashMap<Integer, String>();
        // initView must run first because initData writes into the views, and initViewData comes
        // after initData so the adapter wraps a list that already holds the prefilled images and
        // placeholder.
        initView();
        initData();
        initViewData();
        initEvent();
    }

    @Override
    protected void initData() {
        // Without the extra, the form stays empty and only the placeholder is added by getNewList.
        GoodsInfo mGoodsInfo = (GoodsInfo) getIntent().getSerializableExtra("GoodsInfo");
        if (mGoodsInfo != null) {
            id = mGoodsInfo.getId();
            flcode = mGoodsInfo.getFlCode();
            mCategoryTv.setText(mGoodsInfo.getFlName());
            mApplicationnoEt.setText(mGoodsInfo.getApplicationNo());
            mNameEt.setText(mGoodsInfo.getPname());
            mProuseEt.setText(mGoodsInfo.getProuse());
            mProdesignEt.setText(mGoodsInfo.getProdesign());
            mDescEt.setText(mGoodsInfo.getPdescription());

            // Each map then holds exactly key 0, so the dialog's onClick reads back these values
            // unless the maps are changed.
            selectzlPositinoMap.clear();
            selecthyPositinoMap.clear();
            selectzlnameMap.clear();
            selecthynameMap.clear();

            selectzlPositinoMap.put(0,mGoodsInfo.getFlCode());
            selecthyPositinoMap.put(0,mGoodsInfo.getIndustrycode());
            selectzlnameMap.put(0,mGoodsInfo.getFlName());
            selecthynameMap.put(0,mGoodsInfo.getIndustry());
            flcode = mGoodsInfo.getFlCode();
            flname = mGoodsInfo.getFlName();
            hycode = mGoodsInfo.getIndustrycode();
            hyname = mGoodsInfo.getIndustry();

            // Each non-empty logo adds a type "1" entry and the same URL to mPicUrls, so both
            // lists line up; for example, if only logos one and three are set, they land at index
            // 0 and 1 and are later sent as tradinglogoone and tradinglogotwo.
            if (!StringUtils.stringIsEmpty(mGoodsInfo.getTradinglogoOne())) {
                PhotoInfo mPhotoInfo = new PhotoInfo();
                mPhotoInfo.setType("1");
                mPhotoInfo.setPath(mGoodsInfo.getTradinglogoOne());
                mPhotoInfoList.add(mPhotoInfo);
                mPicUrls.add(mGoodsInfo.getTradinglogoOne());
            }

            if (!StringUtils.stringIsEmpty(mGoodsInfo.getTradinglogoTwo())) {
                PhotoInfo mPhotoInfo = new PhotoInfo();
                mPhotoInfo.setType("1");
                mPhotoInfo.setPath(mGoodsInfo.getTradinglogoTwo());
                mPhotoInfoList.add(mPhotoInfo);
                mPicUrls.add(mGoodsInfo.getTradinglogoTwo());
            }

            if (!StringUtils.stringIsEmpty(mGoodsInfo.getTradinglogoThree())) {
                PhotoInfo mPhotoInfo = new PhotoInfo();
                mPhotoInfo.setType("1");
                mPhotoInfo.setPath(mGoodsInfo.getTradinglogoThree());
                mPhotoInfoList.add(mPhotoInfo);
                mPicUrls.add(mGoodsInfo.getTradinglogoThree());
            }

            // Only the owner gets the "确定修改" button text, which onKeyDown and the back icon use as
            // the sign of edit mode; the submit button itself stays enabled in both cases.
            if (!ConfigManager.instance().getUserID().equals(mGoodsInfo.getUserId())) {
                mTypeTv.setEnabled(false);
                mApplicationnoEt.setEnabled(false);
                mNameEt.setEnabled(false);
                mProuseEt.setEnabled(false);
                mProdesignEt.setEnabled(false);
                mDescEt.setEnabled(false);
            } else {
                mSubmitBtn.setText("确定修改");
            }
        }
        // Appends the add-image placeholder when fewer than three images were loaded.
        getNewList();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 makes a held key act only once, and returning true stops the default
        // back handling; in edit mode StoreActivity is reopened for the current user before this
        // activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if(mSubmitBtn.getText().toString().equals("确定修改")){
                startActivity(new Intent(this, StoreActivity.class).putExtra("userId", ConfigManager.instance().getUserID()));
                finish();
            }else{
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void initView() {
        mGridView = (NoScrollGridView) findViewById(R.id.gv_pic);

        mBackIv = (ImageView) findViewById(R.id.iv_back);
        mCategoryTv = (TextView) findViewById(R.id.tv_category);
        mTypeTv = (TextView) findViewById(R.id.tv_type);
        mApplicationnoEt = (EditText) findViewById(R.id.et_applicationno);
        mNameEt = (EditText) findViewById(R.id.et_name);
        mProuseEt = (EditText) findViewById(R.id.et_prouse);
        mProdesignEt = (EditText) findViewById(R.id.et_prodesign);
        mDescEt = (EditText) findViewById(R.id.et_pdescription);
        mSubmitBtn = (Button) findViewById(R.id.btn_submit);
        // The category label stays hidden here and in the dialog's item callback, although
        // initData and that callback still set its text.
        mCategoryTv.setVisibility(View.GONE);
    }

    @Override
    protected void initViewData() {

        // The adapter holds this same list instance, so every later change to it is followed by
        // notifyDataSetChanged.
        mPhotoAdapter = new PhotoAdapter(this, mPhotoInfoList);
        mGridView.setAdapter(mPhotoAdapter);
    }

    @Override
    protected void initEvent() {
        mBackIv.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
        mTypeTv.setOnClickListener(this);
    }

    private void uploadLogo(File mFile) {
        // A null file is ignored; otherwise the progress dialog shown here is hidden by notify
        // when the reply arrives.
        if (mFile != null) {
            showProgressDialog("图片上传中...");
            DataRequest.instance().request(Urls.getUploadicUrl(), TransactionActivity.this, 3, UPLOAD_REQUEST, mFile, new UpLoadResultHandler());
        }
    }

    private String getTradinglogo(int position) {
        String url = "";
        // Returns "" when the position is past the list; for example, with two URLs, position 2
        // gives 2 >= 3, which is false, so "" is returned.
        if (mPicUrls.size() >= position + 1) {
            url = mPicUrls.get(position);
        }
        return url;
    }

    @Override
    public void onClick(View v) {
        if (v == mBackIv) {
            if(mSubmitBtn.getText().toString().equals("确定修改")){
                startActivity(new Intent(this, StoreActivity.class).putExtra("userId", ConfigManager.instance().getUserID()));
                finish();
            }else{
                finish();
            }
        } else if (v == mTypeTv) {
            // The dialog opens only once MTApplication holds a category list; otherwise the tap
            // does nothing.
            if (null != MTApplication.getInstance().getMjyCategoryInfoList()) {
                DialogUtils.showRadioCategoryDialog(this,
                        MTApplication.getInstance().getMjyCategoryInfoList()
                        , MTApplication.getInstance().getmNewIndustryInfoList(),
                        new MyClickJyListener() {
                            @Override
                            public void onItemClick(View v, int position) {
                                mCategoryTv.setVisibility(View.GONE);
                                mCategoryTv.setText(MTApplication.getInstance().getMjyCategoryInfoList()
                                        .get(position).getCategoryName());
                            }

                            @Override
                            public void onClick(View v) {
                                // Each loop overwrites the code and name on every pass, so the
                                // result is the last entry in HashMap iteration order, looked up
                                // by the same key in the name map (null if that key is missing).
                                // Any exception is swallowed, leaving whatever values were set
                                // before it.
                                try{
                                    Iterator it = selectzlPositinoMap.entrySet().iterator();
                                    while(it.hasNext()){
                                        Map.Entry<Integer,String> entry = (Map.Entry<Integer,String>)it.next();
                                        flcode =  selectzlPositinoMap.get(entry.getKey());
                                        flname = selectzlnameMap.get(entry.getKey());
                                    }
                                    Iterator ith = selecthyPositinoMap.entrySet().iterator();
                                    while(ith.hasNext()){
                                        Map.Entry<Integer,String> entry = (Map.Entry<Integer,String>)ith.next();
                                        hycode =  selecthyPositinoMap.get(entry.getKey());
                                        hyname = selecthynameMap.get(entry.getKey());
                                    }
                                }catch (Exception e){

                                }

                            }
                        }
                );


            }
        } else if (v == mSubmitBtn) {
            String applicationno = mApplicationnoEt.getText().toString();
            String pname = mNameEt.getText().toString();
            String prouse = mProuseEt.getText().toString();
            String prodesign = mProdesignEt.getText().toString();
            String pdescription = mDescEt.getText().toString();
            // The checks run in order and only the first empty field is reported; a missing
            // category and a missing industry show the same message, and the description is not
            // checked.
            if (StringUtils.stringIsEmpty(applicationno)) {
                ToastUtil.show(this, "请输入申请单号");
            } else if (StringUtils.stringIsEmpty(pname)) {
                ToastUtil.show(this, "请输入名称");
            } else if (StringUtils.stringIsEmpty(prouse)) {
                ToastUtil.show(this, "请输入产品用途");
            } else if (StringUtils.stringIsEmpty(prodesign)) {
                ToastUtil.show(this, "请输入产品设计要点");
            } else if (StringUtils.stringIsEmpty(flcode)) {
                ToastUtil.show(this, "请选择分类");
            } else if (StringUtils.stringIsEmpty(hycode)) {
                ToastUtil.show(this, "请选择分类");
            } else if (mPicUrls.isEmpty()) {
                ToastUtil.show(this, "请选至少上传一张图片");
            } else {
                showProgressDialog("数据上传中...");
                // All three logo keys are always sent, with "" for any slot that has no image.
                Map<String, String> valuePairs = new HashMap<>();
                valuePairs.put("user_id", ConfigManager.instance().getUserID());
                valuePairs.put("applicationno", applicationno);
                valuePairs.put("pname", pname);
                valuePairs.put("prouse", prouse);
                valuePairs.put("prodesign", prodesign);
                valuePairs.put("flcode", flcode);
                valuePairs.put("flname", flname);
                valuePairs.put("tradinglogoone", getTradinglogo(0));
                valuePairs.put("tradinglogotwo", getTradinglogo(1));
                valuePairs.put("tradinglogothree", getTradinglogo(2));
                valuePairs.put("pdescription", pdescription);

                valuePairs.put("industrycode", hycode);
                valuePairs.put("industry", hyname);

                // The id decides insert or update; an update also sends the id and uses its own
                // action tag so notify can route the reply.
                if (StringUtils.stringIsEmpty(id)) {
                    DataRequest.instance().request(Urls.getInsertIpTradingUrl(), this, 2, INSERTIPTRADING_REQUEST, valuePairs, new ResultHandler());
                } else {
                    valuePairs.put("id", id);
                    DataRequest.instance().request(Urls.getUpIpTradingUrl(), this, 2, UPDATEIPTRADING_REQUEST, valuePairs, new ResultHandler());
                }

            }

        }
    }

    @Override
    public void notify(String action, String resultCode, String resultMsg, Object obj) {
        // The dialog is hidden on every callback; a result code of "1" counts as success, and an
        // unknown action does nothing more.
        hideProgressDialog();
        if (UPLOAD_REQUEST.equals(action)) {
            if ("1".equals(resultCode)) {
                mHandler.sendMessage(mHandler.obtainMessage(UPLOAD_SUCCESS, obj));
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, resultMsg));
            }
        } else if (INSERTIPTRADING_REQUEST.equals(action)) {
            if ("1".equals(resultCode)) {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_SUCCESS, obj));
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, resultMsg));
            }
        } else if (UPDATEIPTRADING_REQUEST.equals(action)) {
            if ("1".equals(resultCode)) {
                mHandler.sendMessage(mHandler.obtainMessage(UPDATE_IPTRADING_SUCCESS, obj));
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, resultMsg));
            }
        }
    }

    /**
     * 消息处理Handler
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs on the thread that created the handler, so toasts, list changes and navigation
            // here stay on the UI thread.
            switch (msg.what) {
                // An insert only shows a toast and finishes, while a successful update reopens
                // StoreActivity first.
                case REQUEST_SUCCESS:
                    ToastUtil.show(TransactionActivity.this, "处理成功");
                    finish();
                    break;
                case REQUEST_FAIL:
                    // obj carries the server's resultMsg from notify.
                    ToastUtil.show(TransactionActivity.this, msg.obj.toString());
                    break;
                case UPLOAD_SUCCESS:
                    // The upload handler itself is the message object; its URL is added to
                    // mPicUrls before addPhotoInfo so indexes in both lists stay equal.
                    UpLoadResultHandler mUpLoadResultHandler = (UpLoadResultHandler) msg.obj;
                    if (mUpLoadResultHandler != null) {
                        ToastUtil.show(TransactionActivity.this, "图片上传成功");
                        String url = mUpLoadResultHandler.getFilename();
                        mPicUrls.add(url);
                        addPhotoInfo(url);
                    }
                    break;
                case UPDATE_IPTRADING_SUCCESS:
                    startActivity(new Intent(TransactionActivity.this, StoreActivity.class).putExtra("userId", ConfigManager.instance().getUserID()));
                    finish();
                    break;
                // Posted by onActivityResult with an absolute file path for both camera and album.
                case UPDATE_IMAGE:
                    // 上传选中的图片
                    String path = (String) msg.obj;
                    uploadLogo(new File(path));
                    break;
                default:
                    break;
            }
        }
    };


    private void getNewList() {
        // Removes type "2" entries, then appends one new placeholder if fewer than three entries
        // remain, keeping it last; for example, two images plus a placeholder become two images
        // followed by a new placeholder, while three images get none.
        for (int i = 0; i < mPhotoInfoList.size(); i++) {
            if ("2".equals(mPhotoInfoList.get(i).getType())) {
                mPhotoInfoList.remove(i);
            }
        }
        if (mPhotoInfoList.size() < 3) {
            PhotoInfo mPhotoInfo = new PhotoInfo();
            mPhotoInfo.setType("2");
            mPhotoInfoList.add(mPhotoInfo);
        }
    }

    public void showPickImageWindow() {
        // Created once and reused, and shown anchored to the ll_fbjy view.
        if (pickImageWindow == null) {
            pickImageWindow = new PickImageWindow(this);
        }
        pickImageWindow.show(findViewById(R.id.ll_fbjy));
    }

    public void removePhoto(int position) {
        // The position must index an image entry, because the same index is then removed from
        // mPicUrls.
        mPhotoInfoList.remove(position);
        getNewList();
        mPhotoAdapter.notifyDataSetChanged();
        mPicUrls.remove(position);
    }

    /**
     * requestPermissions exists from API 23, so this and requestPhotoPermission may only be called
     * on such devices; the camera path asks for CAMERA and WRITE_EXTERNAL_STORAGE.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void requestCameraPermission() {
        requestPermissions(new String[]{Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CAMERA_CODE);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void requestPhotoPermission() {
        requestPermissions(new String[]{Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE}, REQUESTSELECTED_PHOTO_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The camera needs the first grant result, CAMERA, and the album the second one,
        // READ_EXTERNAL_STORAGE. pickImageWindow must already exist, and it is only created in
        // showPickImageWindow.
        if (requestCode == REQUEST_PERMISSION_CAMERA_CODE) {
            // The length checks cover an empty result array, which Android returns when the
            // request is interrupted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickImageWindow.goToCamera();
            }

        } else if (requestCode == REQUESTSELECTED_PHOTO_CODE) {
            if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                pickImageWindow.goToPhoto();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PickImageWindow.CAMERA_CODE) { // 相机
                // The camera writes to the static PickImageWindow.imageFile, so its path is read
                // from there rather than from the intent.
                File file = PickImageWindow.imageFile;
                if (file != null) {
                    String path = file.getAbsolutePath();
                    Message msg = new Message();
                    msg.what = UPDATE_IMAGE;
                    msg.obj = path;
                    mHandler.sendMessage(msg);
                }
            } else if (requestCode == PickImageWindow.PHOTO_CODE) {// 相册
                // For the album, the URI comes from the result intent and PickImageWindow.getPath
                // turns it into a file path.
                Uri uri = data.getData();
                String path = PickImageWindow.getPath(this, uri);
                Message msg = new Message();
                msg.what = UPDATE_IMAGE;
                msg.obj = path;
                mHandler.sendMessage(msg);
            }
        }
    }

    //添加到集合中
    private void addPhotoInfo(String path) {
        // Appends the image after the current placeholder, and getNewList then moves the
        // placeholder to the end; for example, [img, placeholder] becomes [img, placeholder, img2]
        // and then [img, img2, placeholder].
        PhotoInfo mPhotoInfo = new PhotoInfo();
        mPhotoInfo.setType("1");
        mPhotoInfo.setPath(path);
        mPhotoInfoList.add(mPhotoInfo);
        getNewList();
        mPhotoAdapter.notifyDataSetChanged();
    }
}
