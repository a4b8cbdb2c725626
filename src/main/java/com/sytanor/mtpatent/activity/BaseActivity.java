/*
 * Holds the single progress dialog that screens show while a request runs. The dialog is created
 * on the first show and dropped on hide, so the next show builds a fresh one. Subclasses implement
 * the four init hooks and call them from onCreate.
 */
package com.sytanor.mtpatent.activity;

import android.support.v4.app.FragmentActivity;

import com.sytanor.mtpatent.widget.CustomProgressDialog;

/**
 * Base of the app's screens. Each subclass sets its content view and then calls the four hooks
 * itself, in the order its views need; this class only holds the shared progress dialog.
 */
public abstract class BaseActivity extends FragmentActivity {

	private CustomProgressDialog mProgressDialog = null;

	protected abstract void initData();

	protected abstract void initView();

	protected abstract void initViewData();

	protected abstract void initEvent();

	public void showProgressDialog() {
		showProgressDialog("加载中...");
	}

	/**
	 * Shows the progress dialog with the given text; a dialog already showing is reused.
	 */
	public void showProgressDialog(String msg) {
		if (mProgressDialog == null) {
			mProgressDialog = CustomProgressDialog.createDialog(this);
		}
		mProgressDialog.setMessage(msg);
		mProgressDialog.show();
	}

	/**
	 * May be called from the request thread (notify): Dialog.dismiss hands itself to the main
	 * thread.
	 */
	public void hideProgressDialog() {
		// The field is copied to a local and cleared first. A second hide then finds null and does
		// nothing, and the next showProgressDialog creates a new dialog.
		CustomProgressDialog dialog = mProgressDialog;
		mProgressDialog = null;
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * The image-picking hosts declare their own; nothing is needed below API 23 (targetSdkVersion 22).
	 */
	public void requestCameraPermission() {
	}

	public void requestPhotoPermission() {
	}
}
