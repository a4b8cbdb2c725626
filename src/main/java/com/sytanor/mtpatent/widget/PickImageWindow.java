/*
 * A bottom popup with camera, gallery and cancel entries. Every tap first closes the popup. The
 * camera and gallery taps then either start the matching activity for a result or, on API 23 and
 * later, hand off to the host's permission request. The host activity receives CAMERA_CODE or
 * PHOTO_CODE in onActivityResult. For the camera it reads the static imageFile. For the gallery it
 * turns the returned Uri into a path with getPath.
 */
package com.sytanor.mtpatent.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.activity.BaseActivity;

import java.io.File;

/**
 * 选择图片 sheet: take a photo (拍照) or pick one from the gallery (相册). The host gets the result
 * in onActivityResult: the photo as request {@link #CAMERA_CODE} in {@link #imageFile}, the gallery
 * pick as request {@link #PHOTO_CODE} with its Uri, which {@link #getPath} turns into a file path.
 * From API 23 the host's requestCameraPermission / requestPhotoPermission is asked first, and the
 * host calls goToCamera / goToPhoto once the permission is granted.
 */
public class PickImageWindow extends PopupWindow implements View.OnClickListener {

    /**
     * The host's onActivityResult must compare against these two codes to tell the two results
     * apart.
     */
    public static final int CAMERA_CODE = 1001;
    public static final int PHOTO_CODE = 1002;

    /** Where the camera writes the photo taken last. */
    public static File imageFile;

    /**
     * Both intents are started from this activity, so the results come back to it and not to the
     * popup.
     */
    private Activity activity;
    private View mCameraTv;
    private View mPhotoTv;

    public PickImageWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_pick_image, null);
        setContentView(view);
        setFocusable(true);
        setOutsideTouchable(true);
        // Older platform versions only dismiss a PopupWindow on an outside touch when it has a
        // background, so an empty ColorDrawable is set.
        setBackgroundDrawable(new ColorDrawable());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        mCameraTv = view.findViewById(R.id.tv_camera);
        mPhotoTv = view.findViewById(R.id.tv_photo);
        mCameraTv.setOnClickListener(this);
        mPhotoTv.setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    public void show(View view) {
        // Anchors the sheet at the bottom edge of the window that holds the given view.
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means the cancel entry needs no branch of its own.
        dismiss();
        if (v == mCameraTv) {
            // From API 23 the activity must be a BaseActivity, otherwise the cast throws
            // ClassCastException. The host then calls goToCamera or goToPhoto itself once the
            // permission is granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ((BaseActivity) activity).requestCameraPermission();
            } else {
                goToCamera();
            }
        } else if (v == mPhotoTv) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ((BaseActivity) activity).requestPhotoPermission();
            } else {
                goToPhoto();
            }
        }
    }

    /**
     * Opens the camera, which writes the photo to a new file in external storage (imageFile).
     */
    public void goToCamera() {
        // Naming the file by the current millisecond gives each photo its own file. Each call
        // replaces the static reference, so only the latest photo can be reached through
        // imageFile.
        imageFile = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera writes the full picture to this file, and the result
        // intent does not carry it.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
        activity.startActivityForResult(intent, CAMERA_CODE);
    }

    /**
     * Opens the gallery to pick one picture.
     */
    public void goToPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Limits the picker to images in the shared external media store.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, PHOTO_CODE);
    }

    /**
     * The file path of a picked picture: a file Uri's own path, or a content Uri's DATA column
     * from the media store; null when neither gives one.
     */
    public static String getPath(Context context, Uri uri) {
        // For a file Uri the path is already in the Uri, so no query is needed.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.Images.Media.DATA};
            // The query may return null, for example when the provider is unavailable, and that
            // case falls through to return null.
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                try {
                    // An empty cursor also ends in null.
                    if (cursor.moveToFirst()) {
                        // getColumnIndexOrThrow throws IllegalArgumentException if the provider
                        // does not expose the DATA column.
                        return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    }
                } finally {
                    // The finally block closes the cursor on the return path and when an exception
                    // is thrown.
                    cursor.close();
                }
            }
        }
        return null;
    }
}
