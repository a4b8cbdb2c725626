/*
 * Shows an untitled dialog around a DatePicker. 确定 reads the picker, formats the date as
 * zero-padded year-month-day, dismisses and passes the string to the listener; 取消 only dismisses,
 * with no callback.
 */
package com.sytanor.mtpatent.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.listener.MyOnClickListener;

import java.util.Locale;

/**
 * 日期选择框: a date picker starting at today. 确定 hands the date as "yyyy-MM-dd" (the form
 * StringUtils.compareDate reads) to the listener and closes; 取消 only closes.
 */
public class TimeDialog {

	public static void showTimeDialog(Context context, final MyOnClickListener listener) {
		final Dialog dialog = new Dialog(context);
		// This must come before setContentView.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_time);
		// Left at its initial value, so the picker opens on the current date.
		final DatePicker mDatePicker = (DatePicker) dialog.findViewById(R.id.dp_time);
		TextView mCancelTv = (TextView) dialog.findViewById(R.id.tv_cancel);
		TextView mConfirmTv = (TextView) dialog.findViewById(R.id.tv_confirm);
		mCancelTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		mConfirmTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// DatePicker months count from 0.
				String date = String.format(Locale.US, "%04d-%02d-%02d", mDatePicker.getYear(),
						mDatePicker.getMonth() + 1, mDatePicker.getDayOfMonth());
				// Dismissed first, so the listener runs with the dialog already closing.
				dialog.dismiss();
				listener.onClicked(date);
			}
		});
		dialog.show();
	}
}
