/*
 * Factory for two untitled choice dialogs built by create. Each choice dismisses the dialog and
 * then hands the tapped view to the caller's listener. Nothing is shown here; the caller decides
 * when to call show().
 */
package com.sytanor.mtpatent.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.sytanor.mtpatent.R;

/**
 * Small confirm dialogs. Each returns the Dialog unshown; the caller calls show(). A tap on any
 * choice closes the dialog first and then reaches the caller's listener.
 */
public class DialogView {

	/**
	 * Title, text and 取消/确定; only 确定 calls the listener.
	 */
	public static Dialog showToastDialog2Button(Context context, String title, String content,
			final View.OnClickListener listener) {
		final Dialog dialog = create(context, R.layout.dialog_two_button);
		((TextView) dialog.findViewById(R.id.tv_dialog_title)).setText(title);
		((TextView) dialog.findViewById(R.id.tv_dialog_content)).setText(content);
		// 取消 closes without any callback.
		dialog.findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.tv_dialog_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The listener receives the 确定 view, not the dialog.
				listener.onClick(v);
			}
		});
		return dialog;
	}

	/**
	 * The end of a work period: "暂未离职" (id tv_zwlz) or "选择日期" (id tv_quit_date); the
	 * listener tells them apart by id.
	 */
	public static Dialog showQuitTime(Context context, final View.OnClickListener listener) {
		final Dialog dialog = create(context, R.layout.dialog_quit_time);
		// One handler serves both choices; the caller branches on v.getId().
		View.OnClickListener choice = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.onClick(v);
			}
		};
		dialog.findViewById(R.id.tv_zwlz).setOnClickListener(choice);
		dialog.findViewById(R.id.tv_quit_date).setOnClickListener(choice);
		return dialog;
	}

	private static Dialog create(Context context, int layoutId) {
		// The title is removed before setContentView, the order Android requires.
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layoutId);
		return dialog;
	}
}
