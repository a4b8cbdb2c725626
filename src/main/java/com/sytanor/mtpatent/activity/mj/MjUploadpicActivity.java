/*
 * Lets the user view, add and delete up to three pictures for one of two categories chosen by the
 * "FromMj" intent extra: "财务报表" uses the sndcwbbpic slots, and any other value uses the
 * businesspic slots. Each category keeps its uploaded file names in three slots of the
 * "mj_pic_url" SharedPreferences, and initspBanner rebuilds the CycleViewPager banner from those
 * slots. Adding runs from btngo to PickImageWindow to onActivityResult, which compresses the
 * picture to temp.png and uploads it. notify passes the reply to mHandler, which calls initBanner
 * with the returned name and rewrites the slots from infos. Deleting blanks the matching slot and
 * rebuilds the banner, and leaving by the back key or the title icon returns serverPicUrls to the
 * caller.
 */
package com.sytanor.mtpatent.activity.mj;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.activity.BaseActivity;
import com.sytanor.mtpatent.http.DataRequest;
import com.sytanor.mtpatent.http.IRequestListener;
import com.sytanor.mtpatent.json.UpLoadResultHandler;
import com.sytanor.mtpatent.utils.CompressUtils;
import com.sytanor.mtpatent.utils.StringUtils;
import com.sytanor.mtpatent.utils.ToastUtil;
import com.sytanor.mtpatent.utils.Urls;
import com.sytanor.mtpatent.widget.PickImageWindow;
import com.sytanor.mtpatent.widget.banner.ADInfo;
import com.sytanor.mtpatent.widget.banner.CycleViewPager;
import com.sytanor.mtpatent.widget.banner.ViewFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own IRequestListener so upload replies arrive in notify; the buttons get their own
 * anonymous listeners rather than the activity's onClick.
 */
public class MjUploadpicActivity extends BaseActivity implements OnClickListener, IRequestListener {

    /**
     * Tag sent with the upload request and compared with the action in notify, so replies to any
     * other request are passed over.
     */
    private static final String UPLOAD_REQUEST = "upload_request";
    /**
     * Message codes for mHandler; notify picks one from the server's result code.
     */
    private static final int REQUEST_SUCCESS = 1;
    private static final int REQUEST_FAIL = 2;
    private Button btntitle;//标题栏
    private ImageView iv_icon;
    private String currentpic = "第一张";//当前要添加的图片索引
    /**
     * Stored file names of the shown pictures, index-aligned with picUrls, which holds the display
     * URLs built from them by StringUtils.getPicUrl; serverPicUrls is also what backToMjMain hands
     * back.
     */
    private ArrayList serverPicUrls;
    private ArrayList picUrls;
    private CycleViewPager cycleViewPager;
    /**
     * One ADInfo per shown picture in slot order; the delete button maps the pager position back
     * into this list.
     */
    private List<ADInfo> infos = new ArrayList<ADInfo>();
    /**
     * Pager pages: the pictures of infos plus one wrap-around copy at each end, so once built it
     * is two longer than infos.
     */
    private List<ImageView> views = new ArrayList<ImageView>();
    private String[] imageUrls = {"http://203.0.113.10:8080/uploadfile/2016-03/14/1457952011665.jpg",
            "http://203.0.113.10:8080/uploadfile/2016-03/14/1457952011665.jpg",
            "http://203.0.113.10:8080/uploadfile/2016-03/14/1457952011665.jpg"};
    private Button btngo;//添加图片
    int curdelid = 0;
    /**
     * Created on the first add click and then reused; the permission callbacks call into it.
     */
    private PickImageWindow pickImageWindow;
    /**
     * Request codes checked in onRequestPermissionsResult: 2 for the album request, 1 for the
     * camera request.
     */
    private static final int REQUESTSELECTED_PHOTO_CODE = 2;
    private static final int REQUEST_PERMISSION_CAMERA_CODE = 1;
    String FromMj = "";//从营业执照还是年报财务跳转过来的
    private Button btndel;
    private String logoUrl;//上传之后返回的图片文件名
    /**
     * Opened in onCreate from "mj_pic_url"; every slot read and write goes through it.
     */
    private SharedPreferences sp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mj_scpic_activity);

        btntitle = (Button) findViewById(R.id.btntitle);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
//删除按钮事件
        btndel = (Button) findViewById(R.id.btndel);
        btndel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                ToastUtil.show(MjUploadpicActivity.this, cycleViewPager.getCurrentPostion() - 1 + "");

                // Any exception in the lookup or rebuild is swallowed, so the click then has no
                // further effect.
                try {
                    // Pager position 0 is the wrap-around copy of the last picture, so position
                    // minus one is the infos index; the first picture, shown at position 1, gives
                    // index 0.
                    String delurl = infos.get(cycleViewPager.getCurrentPostion() - 1).getNetUrl();
                    // Any slot holding the same stored name as the viewed picture is blanked, and
                    // the other slots keep their places, so slots "a", "b", "c" become "a", "" and
                    // "c" after deleting "b".
                    if (FromMj.equals("财务报表")) {
                        for (int i = 0; i < 3; i++) {
                            if (delurl.equals(sp.getString("sndcwbbpic1", ""))) {
                                sp.edit().putString("sndcwbbpic1", "").commit();
                            }
                            if (delurl.equals(sp.getString("sndcwbbpic2", ""))) {
                                sp.edit().putString("sndcwbbpic2", "").commit();
                            }
                            if (delurl.equals(sp.getString("sndcwbbpic3", ""))) {
                                sp.edit().putString("sndcwbbpic3", "").commit();
                            }
                        }
                        // picUrls still lists the pictures from before this delete, so a size of
                        // at most one means none are left, and initspBanner cannot build an empty
                        // banner.
                        if (picUrls.size() <= 1) {
                            cycleViewPager.getViewPager().removeAllViewsInLayout();
                        }
                        try {
                            // With no slots left, initspBanner throws IndexOutOfBoundsException
                            // and the catch clears the pager's views instead.
                            initspBanner(FromMj);
                        } catch (Exception e) {
                            cycleViewPager.getViewPager().removeAllViewsInLayout();
                        }
                    } else {
                        for (int i = 0; i < 3; i++) {
                            if (delurl.equals(sp.getString("businesspic1", ""))) {
                                sp.edit().putString("businesspic1", "").commit();
                            }
                            if (delurl.equals(sp.getString("businesspic2", ""))) {
                                sp.edit().putString("businesspic2", "").commit();
                            }
                            if (delurl.equals(sp.getString("businesspic3", ""))) {
                                sp.edit().putString("businesspic3", "").commit();
                            }
                        }
                        if (picUrls.size() <= 0) {
                            cycleViewPager.getViewPager().removeAllViewsInLayout();
                        }
                        try {
                            initspBanner(FromMj);
                        } catch (Exception e) {
                            cycleViewPager.getViewPager().removeAllViewsInLayout();
                        }
                    }
                } catch (Exception e) {
                }


            }
        });

        // Opened before the first banner build below; the listeners above read it only when
        // clicked, after onCreate has finished.
        sp = this.getSharedPreferences("mj_pic_url", Context.MODE_PRIVATE);
        // The launching intent must carry a FromMj extra, because equals is called on it directly
        // here and in the handlers.
        FromMj = this.getIntent().getStringExtra("FromMj");
        if (FromMj.equals("财务报表")) {
            btntitle.setText("上年度财务报表");
        } else {
            btntitle.setText("营业执照");
        }


        // The banner fragment comes from the layout and has to be found before initspBanner first
        // runs.
        cycleViewPager = (CycleViewPager) getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
        btngo = (Button) findViewById(R.id.btngo);
        btngo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Counts the non-empty slots of the current category; together with infos.size()
                // this caps the pictures at three before the picker opens.
                int count = 0;
                if (FromMj.equals("财务报表")) {
                    if (!sp.getString("sndcwbbpic1", "").equals("")) {
                        count++;
                    }
                    if (!sp.getString("sndcwbbpic2", "").equals("")) {
                        count++;
                    }
                    if (!sp.getString("sndcwbbpic3", "").equals("")) {
                        count++;
                    }

                } else {
                    if (!sp.getString("businesspic1", "").equals("")) {
                        count++;
                    }
                    if (!sp.getString("businesspic2", "").equals("")) {
                        count++;
                    }
                    if (!sp.getString("businesspic3", "").equals("")) {
                        count++;
                    }
                }

                // With slots "a", "" and "c" the count is 2, so the picker opens and the new
                // picture is added through initBanner after upload.
                if (infos.size() < 3 && count < 3) {
                    if (pickImageWindow == null) {
                        pickImageWindow = new PickImageWindow(MjUploadpicActivity.this);
                    }
                    pickImageWindow.show(v);
                } else {
                    ToastUtil.show(MjUploadpicActivity.this, "图片不得超过三张");
                }

                //弹出界面选择拍照或相册
            }
        });


        iv_icon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                backToMjMain();
            }
        });

        picUrls = new ArrayList();
        serverPicUrls = new ArrayList();
        // A failure building the first banner, including the case with no saved pictures, is
        // ignored and the pager is left without data.
        try {
            initspBanner(FromMj);
        } catch (Exception e) {

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held back key is taken, so the result is set and finish is
        // called once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            backToMjMain();
            //不执行父类点击事件
            return true;
        }
        //继续执行父类点击事件
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns serverPicUrls, the stored names of the pictures now shown, under "FromMoon" with
     * RESULT_OK; the intent only carries the extra back to the screen that started this one, and
     * nothing is launched with it.
     */
    public void backToMjMain() {

        if (FromMj.equals("财务报表")) {
            Intent intent = new Intent(this, MainMjFragment.class);
            intent.putExtra("FromMoon", serverPicUrls);
            this.setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            Intent intent = new Intent(this, MainMjFragment.class);
            intent.putExtra("FromMoon", serverPicUrls);
            this.setResult(Activity.RESULT_OK, intent);
            finish();
        }

    }

    /**
     * Reads the three slots of the category named by type; a slot counts only when its getPicUrl
     * result is non-empty, and then its stored name and display URL go to serverPicUrls and
     * picUrls at the same index, keeping slot order and skipping gaps.
     */
    public void initspBanner(String type) {
        //从本地保存的地址重建轮播图
        picUrls.clear();
        serverPicUrls.clear();
        String pic1 = "", pic2 = "", pic3 = "";
        String fwqpic1 = "", fwqpic2 = "", fwqpic3 = "";
        if (type.equals("财务报表")) {
            pic1 = StringUtils.getPicUrl(sp.getString("sndcwbbpic1", ""));
            pic2 = StringUtils.getPicUrl(sp.getString("sndcwbbpic2", ""));
            pic3 = StringUtils.getPicUrl(sp.getString("sndcwbbpic3", ""));
            fwqpic1 = sp.getString("sndcwbbpic1", "");
            fwqpic2 = sp.getString("sndcwbbpic2", "");
            fwqpic3 = sp.getString("sndcwbbpic3", "");

        } else {
            pic1 = StringUtils.getPicUrl(sp.getString("businesspic1", ""));
            pic2 = StringUtils.getPicUrl(sp.getString("businesspic2", ""));
            pic3 = StringUtils.getPicUrl(sp.getString("businesspic3", ""));
            fwqpic1 = sp.getString("businesspic1", "");
            fwqpic2 = sp.getString("businesspic2", "");
            fwqpic3 = sp.getString("businesspic3", "");
        }

        if (!pic1.equals("")) {
            serverPicUrls.add(fwqpic1);
            picUrls.add(pic1);
        }

        if (!pic2.equals("")) {
            serverPicUrls.add(fwqpic2);
            picUrls.add(pic2);
        }

        if (!pic3.equals("")) {
            serverPicUrls.add(fwqpic3);
            picUrls.add(pic3);
        }


        infos.clear();
        views.clear();
        // Each ADInfo keeps both forms: the display URL to load the image and the stored name as
        // NetUrl, which delete and the slot rewrite after upload compare and save.
        for (int i = 0; i < picUrls.size(); i++) {
            ADInfo info = new ADInfo();
            info.setUrl(picUrls.get(i).toString());
            info.setNetUrl(serverPicUrls.get(i).toString());
            info.setContent("图片-->" + i);
            infos.add(info);
        }
        //放最后一个到第一个位置
        try {
            // With no pictures, infos.get(-1) throws and is caught here, but the infos.get(0)
            // after the loop then throws to the caller, so setData is never reached.
            views.add(ViewFactory.getImageView(this, infos.get(infos.size() - 1).getUrl()));
        } catch (Exception e) {

        }
        //等距离放图片，数量和infos的一样
        for (int i = 0; i < infos.size(); i++) {
            // For pictures A, B and C the pages become C, A, B, C, A; the end copies let the pager
            // wrap around in either direction.
            views.add(ViewFactory.getImageView(this, infos.get(i).getUrl()));
        }
        //放第一个到最后一个位置
        views.add(ViewFactory.getImageView(this, infos.get(0).getUrl()));

        cycleViewPager.setCycle(true);
        //在加载数据前设置是否循环
        cycleViewPager.setData(views, infos, mAdCycleViewListener);
        cycleViewPager.setWheel(false);
        //设置轮播时间5000ms
        cycleViewPager.setTime(5000);
        //设置圆点指示图标组居中显示
        cycleViewPager.setIndicatorCenter();

    }

    /**
     * Runs the same slot scan as initspBanner, then appends the just-uploaded picture, with picurl
     * as its display URL and realpicurl as the stored name from the server. infos therefore has at
     * least one entry, so the wrap-around lookups below cannot fail.
     */
    public void initBanner(String picurl, String realpicurl) {
        //从本地保存的地址重建轮播图，并加上刚上传的图片
        picUrls.clear();
        serverPicUrls.clear();
        String fwqpic1, fwqpic2, fwqpic3;
        String pic1, pic2, pic3;
        if (FromMj.equals("财务报表")) {
            fwqpic1 = sp.getString("sndcwbbpic1", "");
            fwqpic2 = sp.getString("sndcwbbpic2", "");
            fwqpic3 = sp.getString("sndcwbbpic3", "");
            pic1 = StringUtils.getPicUrl(sp.getString("sndcwbbpic1", ""));
            pic2 = StringUtils.getPicUrl(sp.getString("sndcwbbpic2", ""));
            pic3 = StringUtils.getPicUrl(sp.getString("sndcwbbpic3", ""));
        } else {
            fwqpic1 = sp.getString("businesspic1", "");
            fwqpic2 = sp.getString("businesspic2", "");
            fwqpic3 = sp.getString("businesspic3", "");
            pic1 = StringUtils.getPicUrl(sp.getString("businesspic1", ""));
            pic2 = StringUtils.getPicUrl(sp.getString("businesspic2", ""));
            pic3 = StringUtils.getPicUrl(sp.getString("businesspic3", ""));
        }

        if (!pic1.equals("")) {
            serverPicUrls.add(fwqpic1);
            picUrls.add(pic1);
        }

        if (!pic2.equals("")) {
            serverPicUrls.add(fwqpic2);
            picUrls.add(pic2);
        }

        if (!pic3.equals("")) {
            serverPicUrls.add(fwqpic3);
            picUrls.add(pic3);
        }

        // Appended last, so the new picture becomes the final page and the last slot written by
        // mHandler; btngo opens the picker only with fewer than three filled slots, leaving room
        // for it.
        serverPicUrls.add(realpicurl);
        picUrls.add(picurl);


        infos.clear();
        views.clear();
        for (int i = 0; i < picUrls.size(); i++) {
            ADInfo info = new ADInfo();
            info.setUrl(picUrls.get(i).toString());
            info.setContent("图片-->" + i);
            info.setNetUrl(serverPicUrls.get(i).toString());
            infos.add(info);
        }
        //放最后一个到第一个位置
        views.add(ViewFactory.getImageView(this, infos.get(infos.size() - 1).getUrl()));
        //等距离放图片，数量和infos的一样
        for (int i = 0; i < infos.size(); i++) {
            views.add(ViewFactory.getImageView(this, infos.get(i).getUrl()));
        }
        //放第一个到最后一个位置
        views.add(ViewFactory.getImageView(this, infos.get(0).getUrl()));

        cycleViewPager.setCycle(true);
        //在加载数据前设置是否循环
        cycleViewPager.setData(views, infos, mAdCycleViewListener);
        cycleViewPager.setWheel(false);
        //设置轮播时间5000ms
        cycleViewPager.setTime(5000);
        //设置圆点指示图标组居中显示
        cycleViewPager.setIndicatorCenter();

    }

    @TargetApi(Build.VERSION_CODES.M)
    public void requestPhotoPermission() {
        // Runs only on API 23 or later, where requestPermissions exists, so callers must check the
        // version first.
        this.requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUESTSELECTED_PHOTO_CODE);

    }

    @TargetApi(Build.VERSION_CODES.M)
    public void requestCameraPermission() {
        this.requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CAMERA_CODE);


    }


    /**
     * 监听权限申请结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CAMERA_CODE) {
            // The camera goes on when CAMERA (the first result) is granted, the album when
            // READ_EXTERNAL_STORAGE (the second) is; an interrupted request gives no results.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { //允许权限
                pickImageWindow.goToCamera();
            }
        } else if (requestCode == REQUESTSELECTED_PHOTO_CODE) {
            if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) { //允许权限
                pickImageWindow.goToPhoto();
            }
        }
    }

    /**
     * A page click only shows its position in a toast while cycling is on; it neither opens nor
     * changes the picture.
     */
    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {
            try {
                if (cycleViewPager.isCycle()) {
                    Toast.makeText(MjUploadpicActivity.this, "当前图片:" + position, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {

            }

        }

    };

    /**
     * Setup is all done in onCreate, so these BaseActivity overrides stay empty.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initViewData() {

    }

    @Override
    protected void initEvent() {

    }

    /**
     * Required by OnClickListener; each button on this screen is wired to an anonymous listener
     * instead.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful picker results are handled; a cancelled camera or album leads to no
        // upload.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PickImageWindow.CAMERA_CODE) {//拍照完成的回调，
                // The camera result is read from the file PickImageWindow keeps in its static
                // imageFile; if that is null, nothing is uploaded.
                File file = PickImageWindow.imageFile;
                if (file != null) {
                    String path = file.getAbsolutePath();
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    // The picture is compressed and saved as temp.png at the external storage
                    // root, which each upload overwrites, and it is uploaded only if the save
                    // reports success.
                    bitmap = CompressUtils.comp(bitmap);
                    String compressPath = Environment.getExternalStorageDirectory() + "/temp.png";
                    if (CompressUtils.saveBitmap2file(bitmap, compressPath)) {
                        File compressFile = new File(compressPath);
                        uploadLogo(compressFile);
                    }
                }
            } else if (requestCode == PickImageWindow.PHOTO_CODE) {//相册选择的图片回调
                // The album returns a URI, which PickImageWindow.getPath turns into a file path
                // before decoding; the same compress-and-save steps as the camera branch follow.
                Uri photoUri = data.getData();
                String path = PickImageWindow.getPath(this, photoUri);
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                bitmap = CompressUtils.comp(bitmap);
                String compressPath = Environment.getExternalStorageDirectory() + "/temp.png";
                if (CompressUtils.saveBitmap2file(bitmap, compressPath)) {
                    File compressFile = new File(compressPath);
                    uploadLogo(compressFile);
                }

            }
        }
    }

    /**
     * A null file is ignored; otherwise the progress dialog stays up until notify hides it, and
     * the UPLOAD_REQUEST tag lets notify recognise the reply.
     */
    private void uploadLogo(File mFile) {
        if (mFile != null) {
            showProgressDialog("图片上传中...");
            // UpLoadResultHandler parses the reply; the same object comes back as obj in notify
            // and is cast back in mHandler to read the file name.
            DataRequest.instance().request(Urls.getUploadicUrl(), this, 3, UPLOAD_REQUEST, mFile, new UpLoadResultHandler());
        }
    }

    /**
     * Created while the activity is constructed, so it uses the main thread's looper, and the
     * banner and preferences are updated there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REQUEST_SUCCESS:
                    UpLoadResultHandler mUpLoadResultHandler = (UpLoadResultHandler) msg.obj;
                    if (mUpLoadResultHandler != null) {
                        ToastUtil.show(MjUploadpicActivity.this, "图片上传成功");
                        logoUrl = mUpLoadResultHandler.getFilename();
                        // After rebuilding the banner with the new picture, the slots are
                        // rewritten from infos in order. Old gaps close up: slots "a", "" and "c"
                        // plus new "d" become "a", "c" and "d"; slots past the pictures are emptied,
                        // so "", "" and "c" plus "d" become "c", "d" and "".
                        initBanner(StringUtils.getPicUrl(logoUrl), logoUrl);


                        // Rewrites slots 1 to 3 from infos in order, putting an empty string where
                        // infos has no entry at that index.
                        if (FromMj.equals("财务报表")) {
                            for (int i = 0; i < 3; i++) {
                                String pathurl = i < infos.size() ? infos.get(i).getNetUrl() : "";
                                switch (i) {
                                    case 0:
                                        sp.edit().putString("sndcwbbpic1", pathurl).commit();
                                        break;
                                    case 1:
                                        sp.edit().putString("sndcwbbpic2", pathurl).commit();
                                        break;
                                    case 2:
                                        sp.edit().putString("sndcwbbpic3", pathurl).commit();
                                        break;

                                }
                            }
                        }

                        // The businesspic slots are written here only when FromMj is exactly
                        // "营业执照", while reads and deletes use them for every value other than
                        // "财务报表".
                        if (FromMj.equals("营业执照")) {
                            for (int i = 0; i < 3; i++) {
                                String pathurl = i < infos.size() ? infos.get(i).getNetUrl() : "";
                                switch (i) {
                                    case 0:
                                        sp.edit().putString("businesspic1", pathurl).commit();
                                        break;
                                    case 1:
                                        sp.edit().putString("businesspic2", pathurl).commit();
                                        break;
                                    case 2:
                                        sp.edit().putString("businesspic3", pathurl).commit();
                                        break;

                                }
                            }
                        }
                    }
                    break;
                case REQUEST_FAIL:
                    // On failure msg.obj carries the server's resultMsg, which is shown as the
                    // toast text.
                    ToastUtil.show(MjUploadpicActivity.this, msg.obj.toString());
                    break;
            }
        }
    };

    @Override
    public void notify(String action, String resultCode, String resultMsg, Object obj) {
        // Hides the progress dialog for any reply before checking that the reply belongs to the
        // upload.
        hideProgressDialog();
        if (UPLOAD_REQUEST.equals(action)) {
            // "1" is the only result code taken as success; any other code shows resultMsg
            // instead.
            if ("1".equals(resultCode)) {//请求成功
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_SUCCESS, obj));
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, resultMsg));
            }
        }
    }

}
