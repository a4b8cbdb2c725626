/*
 * An untitled loading dialog, created only through createDialog. Its layout is inflated in the
 * constructor, so setMessage works before show.
 */
package com.sytanor.mtpatent.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.sytanor.mtpatent.R;

/**
 * A small modal "loading" dialog: a spinner and a line of text.
 */
public class CustomProgressDialog extends Dialog {

	private TextView mMessageTv;

	private CustomProgressDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_progress);
		// Outside taps do not close it; cancelable is left as is, so the back key still can.
		setCanceledOnTouchOutside(false);
		// Cached once for setMessage; the layout must contain tv_progress_message, or setMessage
		// throws.
		mMessageTv = (TextView) findViewById(R.id.tv_progress_message);
	}

	public static CustomProgressDialog createDialog(Context context) {
		return new CustomProgressDialog(context);
	}

	public void setMessage(String msg) {
		mMessageTv.setText(msg);
	}
}
