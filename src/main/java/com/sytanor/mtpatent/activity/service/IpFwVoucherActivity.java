/*
 * Lets the current user, as seller, record a sale of the item passed in the intent as a serialized
 * ProInfo by entering the buyer's member name, attaching a payment-proof picture and submitting.
 * The picture travels in steps: a camera or gallery result reaches onActivityResult, which posts
 * the file path to mHandler; the handler re-encodes the image to a temp file and uploads it. The
 * upload's answer, via notify, stores the server file name in paypicture and shows it. Submit is
 * only sent once proid, the buyer name and paypicture are all non-empty. Both requests share
 * notify, which tells them apart by action tag and routes each outcome through mHandler.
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

/**
 * 知识产权服务-交易
 */
public class IpFwVoucherActivity extends BaseActivity  implements View.OnClickListener,IRequestListener {

	/**
	 * Request codes for the runtime permission prompts; onRequestPermissionsResult compares them
	 * to decide whether to open the camera or the gallery.
	 */
	private static final int REQUESTSELECTED_PHOTO_CODE = 2;
	private static final int REQUEST_PERMISSION_CAMERA_CODE = 1;
	
	private static final String UPLOAD_REQUEST="upload_request";//上传图片
	private static final String INSERT_TRADING_REQUEST="insert_trading_request";//提交交易信息
	
	private static final int REQUEST_SUCCESS=1;
	private static final int REQUEST_FAIL=2;
	/**
	 * Carries a local image path from onActivityResult; the handler re-encodes that image and
	 * uploads it.
	 */
	private static final int UPDATE_IMAGE=3;
	private static final int INSERT_TRADING_SUCCESS=4;
	
	private ImageView mBackIv;
	private TextView mNameTv;
	private TextView mTimeTv;
	private EditText mBuyeridEt;
	private TextView mUploadTv;
	private TextView mDetelTv;
	private ImageView mPaypictureIv;
	private TextView mSubmitTv;
	/**
	 * Created on the first upload click and reused afterwards.
	 */
	private PickImageWindow pickImageWindow;
	
	private String proid;
	private String shuyu;
	/**
	 * 交易凭证
	 */
	private String paypicture;
	
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);			
			switch (msg.what) {				
				case REQUEST_SUCCESS:
					// obj is the UpLoadResultHandler that parsed the upload reply; its file name
					// becomes paypicture and is displayed through StringUtils.getPicUrl.
					UpLoadResultHandler mUpLoadResultHandler=(UpLoadResultHandler)msg.obj;
					if(mUpLoadResultHandler!=null){
						ToastUtil.show(IpFwVoucherActivity.this, "图片上传成功");
						paypicture=mUpLoadResultHandler.getFilename();
						ImageLoader.getInstance().displayImage(StringUtils.getPicUrl(paypicture), mPaypictureIv);
					}
					break;
				case REQUEST_FAIL:
					ToastUtil.show(IpFwVoucherActivity.this, msg.obj.toString());
					break;
				case UPDATE_IMAGE:
					String path=(String) msg.obj;
					// Each pick is decoded and written to the same temp.png on external storage,
					// overwriting the previous one. The upload starts only when CompressUtils
					// reports the save succeeded; otherwise nothing happens and no message is
					// shown.
					Bitmap bm=BitmapFactory.decodeFile(path);
					String iconpath=Environment.getExternalStorageDirectory()+"/temp.png";
					boolean result=CompressUtils.saveBitmap2file(bm, iconpath);
					if(result){
						uploadLogo(new File(iconpath));
					}
					break;
				// Only the trading submission ends here; a successful upload uses REQUEST_SUCCESS
				// instead and keeps the screen open.
				case INSERT_TRADING_SUCCESS:
					ToastUtil.show(IpFwVoucherActivity.this, "处理成功");
					finish();
					break;
			}
		}		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ipfw_voucher);
		initView();
		initData();
		initViewData();
		initEvent();
	}

	@Override
	protected void initData() {
		ProInfo mProInfo=(ProInfo)getIntent().getSerializableExtra("ProInfo");//传递过来的具体Pro
		if(mProInfo!=null){
			// The item id is sent as proid; if the extra is missing it stays null and submit stops
			// with a data-error toast.
			proid=mProInfo.getId();
			shuyu=mProInfo.getShuyu();
			mNameTv.setText(mProInfo.getPname());
			String time=mProInfo.getReleaseTime();
			if(!StringUtils.stringIsEmpty(time)&&(time.length()>=10)){
				mTimeTv.setText(time.substring(2, 10).replace("-", "/"));
			}
		}
	}

	@Override
	protected void initView() {
		mBackIv=(ImageView)findViewById(R.id.iv_back);
		mNameTv=(TextView)findViewById(R.id.tv_name);
		mBuyeridEt=(EditText)findViewById(R.id.et_buyerid);
		mUploadTv=(TextView)findViewById(R.id.tv_upload);
		mDetelTv=(TextView)findViewById(R.id.tv_delete);
		mPaypictureIv=(ImageView)findViewById(R.id.iv_paypicture);
		mTimeTv=(TextView)findViewById(R.id.tv_time);
		mSubmitTv=(TextView)findViewById(R.id.tv_submit);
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
		if(v==mBackIv){
			finish();
		}else if(v==mSubmitTv){
			if(StringUtils.stringIsEmpty(proid)){
				ToastUtil.show(this, "数据异常");
				return;
			}
			String buyerid=mBuyeridEt.getText().toString();
			if(StringUtils.stringIsEmpty(buyerid)){
				ToastUtil.show(this, "请输入购买方会员名");
			}else if(StringUtils.stringIsEmpty(paypicture)){
				ToastUtil.show(this, "请上传交易凭证图片路径");
			}else{
				// The dialog stays up until notify hides it.
				showProgressDialog("交易凭证上传中...");
				Map<String,String> valuePairs=new HashMap<String,String>();
				valuePairs.put("sellerid", ConfigManager.instance().getUserID());
				valuePairs.put("buyerid", buyerid);
				valuePairs.put("paypicture", paypicture);
				valuePairs.put("shuyu", shuyu);
				valuePairs.put("proid", proid);
				DataRequest.instance().request(Urls.getInsertTradingUrl(), this, 2, INSERT_TRADING_REQUEST, valuePairs, new ResultHandler());
			}
		}else if(v==mDetelTv){
			// Clearing paypicture makes the next submit ask for a picture again, and the preview
			// goes back to the placeholder drawable.
			paypicture="";
			mPaypictureIv.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_file_bg));
		}
		else if(v==mUploadTv){
			if(pickImageWindow==null){
				pickImageWindow=new PickImageWindow(this);
			}
			pickImageWindow.show(v);
		}
	}

	@Override
	public void notify(String action, String resultCode, String resultMsg, Object obj) {
		// Hidden before the action check, so any callback, even one with an unknown tag, dismisses
		// the dialog.
		hideProgressDialog();		
		if(UPLOAD_REQUEST.equals(action)){
			if("1".equals(resultCode)){
				mHandler.sendMessage(mHandler.obtainMessage(REQUEST_SUCCESS, obj));
			}else{
				mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, resultMsg));
			}
		}else if(INSERT_TRADING_REQUEST.equals(action)){
			if("1".equals(resultCode)){
				mHandler.sendMessage(mHandler.obtainMessage(INSERT_TRADING_SUCCESS, obj));
			}else{
				mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, resultMsg));
			}
		}
	}
	
	/**
	 * Asks for camera and storage-write access under REQUEST_PERMISSION_CAMERA_CODE;
	 * requestPermissions exists only from API 23.
	 */
	@TargetApi(23)
	public void requestCameraPermission() {
		requestPermissions(new String[] { Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE }, REQUEST_PERMISSION_CAMERA_CODE);
	}

	/**
	 * Asks for camera and storage-read access under REQUESTSELECTED_PHOTO_CODE; the read
	 * permission sits at index 1 of the result array.
	 */
	@TargetApi(23)
	public void requestPhotoPermission() {
		requestPermissions(new String[] { Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE }, REQUESTSELECTED_PHOTO_CODE);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_PERMISSION_CAMERA_CODE) {
			// The camera needs the first result, CAMERA, and the album the second one,
			// READ_EXTERNAL_STORAGE; an interrupted request gives no results. This relies on
			// pickImageWindow already having been created by the upload click.
			boolean cameraAccepted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;

			if (cameraAccepted) {
				pickImageWindow.goToCamera();
			}
		} else if (requestCode == REQUESTSELECTED_PHOTO_CODE) {
			// Checking length > 1 keeps index 1 in range when fewer results arrive.
			boolean photoAccepted = grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED;

			if (photoAccepted) {
				pickImageWindow.goToPhoto();
			}
		}
	}
	
	/**
	 * A null file is ignored; otherwise the dialog shows and the file goes out under
	 * UPLOAD_REQUEST, parsed by a new UpLoadResultHandler.
	 */
	private void uploadLogo(File mFile) {
		if(mFile!=null){
			showProgressDialog("图片上传中...");
			DataRequest.instance().request(Urls.getUploadicUrl(), this, 3, UPLOAD_REQUEST, mFile,new UpLoadResultHandler());
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks are ignored. Both branches end in the same UPDATE_IMAGE message, so
		// decoding and uploading happen only inside the handler.
		if(resultCode==RESULT_OK){
			if (requestCode == PickImageWindow.CAMERA_CODE) {			
				// Camera output is read from the static PickImageWindow.imageFile; when it is
				// null, no message is sent.
				File file = PickImageWindow.imageFile;
				if(file!=null){
					String path=file.getAbsolutePath();
					Message msg=new Message();
					msg.what=UPDATE_IMAGE;
					msg.obj=path;
					mHandler.sendMessage(msg);
				}
			} else if (requestCode == PickImageWindow.PHOTO_CODE) {		
				Uri selectedImageData= data.getData();
				// The gallery returns a Uri, which PickImageWindow.getPath turns into a file path
				// for BitmapFactory to decode.
				String path=PickImageWindow.getPath(this, selectedImageData);//Android查找方式
				Message msg=new Message();
				msg.what=UPDATE_IMAGE;
				msg.obj=path;
				mHandler.sendMessage(msg);
			}
		}
	}
	
}
