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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.activity.BaseActivity;
import com.sytanor.mtpatent.activity.ProvinceActivity;
import com.sytanor.mtpatent.entity.StoreInfo;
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

/**
 * 店铺Activity
 */

public class ShopActivity extends BaseActivity implements View.OnClickListener, IRequestListener {

	private ImageView mPhotoIv, mBackIv;
	private Button mSubmitBtn;
	private EditText mNameEt, mPersonEt, mPhoneEt, mTelphoenEt, mAddressEt, mSynopsisEt;
	private TextView mPlaceTv;
	private RelativeLayout mPlaceLayout;
	private static final String INSERT_STORE_REQUEST = "  insertstore_request";
	private static final String UPLOAD_REQUEST = "upload_request";
	private static final int REQUEST_SUCCESS = 1;
	private static final int INSERT_STORE_SUCCESS = 3;
	/**
	 * Permission request codes live apart from the Handler message codes below, even where the
	 * numbers coincide. requestCameraPermission and requestPhotoPermission pass the literals 1 and
	 * 2, which must stay equal to these.
	 */
	private static final int REQUESTSELECTED_PHOTO_CODE = 2;
	private static final int REQUEST_PERMISSION_CAMERA_CODE = 1;
	private static final int REQUEST_FAIL = 2;
	private static final int CITY_REQUST_CODE = 18;
	private PickImageWindow pickImageWindow;
	private String logoUrl, id, provinceName, province, city, cityName;
	private int provinceIndex;
	private String stime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop);
		// initView runs first because initData fills the EditTexts and the button that it finds.
		initView();
		initData();
		initViewData();
		initEvent();
	}

	@Override
	protected void initData() {
		// A StoreInfo extra means editing. The id, place codes and logoUrl are prefilled, so
		// submit can update without picking a city or uploading a logo again.
		StoreInfo mStoreInfo = (StoreInfo) getIntent().getSerializableExtra("StoreInfo");
		if (mStoreInfo != null) {
			id = mStoreInfo.getId();
			mNameEt.setText(mStoreInfo.getSname());
			mPersonEt.setText(mStoreInfo.getSperson());
			mPhoneEt.setText(mStoreInfo.getSphone());
			mTelphoenEt.setText(mStoreInfo.getStelphone());
			mAddressEt.setText(mStoreInfo.getSaddress());
			mSynopsisEt.setText(mStoreInfo.getSsynopsis());
			mPlaceTv.setText(mStoreInfo.getProvinceName() + " " + mStoreInfo.getCityName());
			logoUrl = mStoreInfo.getSlogo();
			provinceName = mStoreInfo.getProvinceName();
			province = mStoreInfo.getProvince();
			city = mStoreInfo.getCity();
			cityName = mStoreInfo.getCityName();
			mSubmitBtn.setText("保持修改");
			ImageLoader.getInstance().displayImage(
					StringUtils.getPicUrl(logoUrl),
					mPhotoIv);
		}
	}

	@Override
	protected void initView() {
		mPhotoIv = (ImageView) findViewById(R.id.iv_logo);
		mSubmitBtn = (Button) findViewById(R.id.btn_shop);
		mNameEt = (EditText) findViewById(R.id.et_name);
		mPersonEt = (EditText) findViewById(R.id.et_person);
		mPhoneEt = (EditText) findViewById(R.id.et_phone);
		mTelphoenEt = (EditText) findViewById(R.id.et_telphone);
		mAddressEt = (EditText) findViewById(R.id.et_address);
		mSynopsisEt = (EditText) findViewById(R.id.et_synopsis);
		mBackIv = (ImageView) findViewById(R.id.iv_back);
		mPlaceTv = (TextView) findViewById(R.id.tv_place);
		mPlaceLayout = (RelativeLayout) findViewById(R.id.rl_place);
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
			if (pickImageWindow == null) {
				pickImageWindow = new PickImageWindow(ShopActivity.this);
			}
			pickImageWindow.show(v);
		} else if (v == mBackIv) {
			finish();
		} else if (v == mPlaceLayout) {
			Intent mIntent = new Intent(ShopActivity.this, ProvinceActivity.class);
			// Sends the index returned by the last pick, or 0 before any pick.
			mIntent.putExtra("provinceIndex", provinceIndex);
			mIntent.putExtra("backTitle", "店铺");
			startActivityForResult(mIntent, CITY_REQUST_CODE);
		} else if (v == mSubmitBtn) {
			// Fields are checked in form order, and the first empty one stops the submit with its
			// own toast. The logo is checked last.
			String sname = mNameEt.getText().toString();
			if (StringUtils.stringIsEmpty(sname)) {
				ToastUtil.show(ShopActivity.this, "请输入店铺名称");
				return;
			}
			String sperson = mPersonEt.getText().toString();
			if (StringUtils.stringIsEmpty(sperson)) {
				ToastUtil.show(ShopActivity.this, "请输入联系人名称");
				return;
			}
			String place = mPlaceTv.getText().toString();
			if (StringUtils.stringIsEmpty(place)) {
				ToastUtil.show(ShopActivity.this, "请输选择所在地");
				return;
			}
			String sphone = mPhoneEt.getText().toString();
			if (StringUtils.stringIsEmpty(sphone)) {
				ToastUtil.show(ShopActivity.this, "请输入联系电话");
				return;
			}
			String stelphone = mTelphoenEt.getText().toString();
			if (StringUtils.stringIsEmpty(stelphone)) {
				ToastUtil.show(ShopActivity.this, "请输入联系手机");
				return;
			}
			String saddress = mAddressEt.getText().toString();
			if (StringUtils.stringIsEmpty(saddress)) {
				ToastUtil.show(ShopActivity.this, "请输入联系地址");
				return;
			}
			String ssynopsis = mSynopsisEt.getText().toString();
			if (StringUtils.stringIsEmpty(ssynopsis)) {
				ToastUtil.show(ShopActivity.this, "请输入店铺简介");
				return;
			}
			// logoUrl is set only by the StoreInfo prefill or by a successful upload, so a new
			// shop cannot be saved until its logo upload has returned.
			if (StringUtils.stringIsEmpty(logoUrl)) {
				ToastUtil.show(ShopActivity.this, "请上传店铺logo");
				return;
			}

			showProgressDialog();

			Map<String, String> valuePairs = new HashMap<String, String>();
			valuePairs.put("id", id);
			valuePairs.put("user_id", ConfigManager.instance().getUserID());
			valuePairs.put("sname", sname);
			valuePairs.put("sperson", sperson);
			valuePairs.put("sphone", sphone);
			valuePairs.put("stelphone", stelphone);
			valuePairs.put("saddress", saddress);
			valuePairs.put("slogo", logoUrl);
			valuePairs.put("ssynopsis", ssynopsis);
			valuePairs.put("province", province);
			valuePairs.put("provincename", provinceName);
			valuePairs.put("city", city);
			valuePairs.put("cityname", cityName);
			// An empty id selects insert, otherwise update. Both report under
			// INSERT_STORE_REQUEST, so one success path finishes the screen.
			if (StringUtils.stringIsEmpty(id)) {
				DataRequest.instance().request(Urls.getInsertStoreUrl(), this, 2,
						INSERT_STORE_REQUEST, valuePairs, new ResultHandler());
			} else {
				DataRequest.instance().request(Urls.getUpdateStoreUrl(), this, 2,
						INSERT_STORE_REQUEST, valuePairs, new ResultHandler());
			}
		}
	}

	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REQUEST_FAIL:
				ToastUtil.show(ShopActivity.this, msg.obj.toString());
				break;

			// This message code is used only for the logo upload. The value kept is the filename
			// returned in the upload result, not the local temp path.
			case REQUEST_SUCCESS:
				UpLoadResultHandler mUpLoadResultHandler = (UpLoadResultHandler) msg.obj;
				if (mUpLoadResultHandler != null) {
					ToastUtil.show(ShopActivity.this, "LOGO上传成功");
					logoUrl = mUpLoadResultHandler.getFilename();
				}
				break;
			case INSERT_STORE_SUCCESS:
				ToastUtil.show(ShopActivity.this, "处理成功");
				finish();
				break;

			}

		}
	};

	@TargetApi(Build.VERSION_CODES.M)
	public void requestCameraPermission() {
		requestPermissions(new String[] { Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);

	}

	@TargetApi(Build.VERSION_CODES.M)
	public void requestPhotoPermission() {
		requestPermissions(new String[] { Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE }, 2);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_PERMISSION_CAMERA_CODE) {
			boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
			if (granted) {
				pickImageWindow.goToCamera();
			}
		} else if (requestCode == REQUESTSELECTED_PHOTO_CODE) {
			// The album needs the storage read result, the second one asked for.
			boolean granted = grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED;
			if (granted) {
				pickImageWindow.goToPhoto();
			}
		}
	}

	/**
	 * 上传店铺logo
	 */
	private void uploadLogo(File mFile) {
		if (mFile != null) {
			// A null file does nothing, so no dialog is left open.
			showProgressDialog("店铺LOGO上传中...");
			DataRequest.instance().request(Urls.getUploadicUrl(), this, 3, UPLOAD_REQUEST, mFile,
					new UpLoadResultHandler());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// 1001: 拍照, 1002: 相册
			if (requestCode == 1001) {
				File mFile = PickImageWindow.imageFile;
				if (mFile != null) {
					// The picked image is compressed, shown, written to temp.png on external
					// storage and uploaded. Every pick overwrites that same file, and nothing is
					// uploaded if the write fails.
					Bitmap bitmap = BitmapFactory.decodeFile(mFile.getAbsolutePath());
					Bitmap mBitmap = CompressUtils.comp(bitmap);
					mPhotoIv.setImageBitmap(mBitmap);
					String fileName = Environment.getExternalStorageDirectory().toString() + "/temp.png";
					boolean success = CompressUtils.saveBitmap2file(mBitmap, fileName);
					if (success) {
						uploadLogo(new File(fileName));
					}
				}
			} else if (requestCode == 1002) {
				// Gallery pick: the content Uri is resolved to a file path before decoding.
				Uri uri = data.getData();
				String filepath = PickImageWindow.getPath(ShopActivity.this, uri);
				Bitmap mBitmap = CompressUtils.comp(BitmapFactory.decodeFile(filepath));
				mPhotoIv.setImageBitmap(mBitmap);
				String fileName = Environment.getExternalStorageDirectory().toString() + "/temp.png";
				boolean success = CompressUtils.saveBitmap2file(mBitmap, fileName);
				if (success) {
					uploadLogo(new File(fileName));
				}
			} else if (requestCode == CITY_REQUST_CODE) {
				// These extra keys must match the ones ProvinceActivity puts in its result.
				// provinceIndex falls back to 0 and is sent back on the next open.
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
		// The progress dialog is hidden for every action before the result is routed. Any other
		// action is ignored.
		hideProgressDialog();
		if (UPLOAD_REQUEST.equals(action)) {
			if ("1".equals(resultCode)) {
				mHandler.sendMessage(mHandler.obtainMessage(REQUEST_SUCCESS, obj));
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, resultMsg));
			}
		}
		if (INSERT_STORE_REQUEST.equals(action)) {
			if ("1".equals(resultCode)) {
				mHandler.sendMessage(mHandler.obtainMessage(INSERT_STORE_SUCCESS, obj));
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, resultMsg));
			}
		}
	}

}
