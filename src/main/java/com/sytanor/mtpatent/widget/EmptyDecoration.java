/*
 * Draws the hint centred on a RecyclerView whenever its adapter is missing or holds no items. The
 * hint and its grey paint are fixed once in the constructor, and onDraw checks the count on every
 * frame, so the hint disappears as soon as rows arrive.
 */
package com.sytanor.mtpatent.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;

import com.sytanor.mtpatent.utils.StringUtils;

/**
 * Draws a hint in the middle of a list that has no rows; an empty hint shows "暂无数据".
 */
public class EmptyDecoration extends RecyclerView.ItemDecoration {

	private String mHint;
	private Paint mPaint;

	public EmptyDecoration(Context context, String hint) {
		mHint = StringUtils.stringIsEmpty(hint) ? "暂无数据" : hint;
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(0xff999999);
		// The size is 15 scaled pixels, so the text follows the user's font scale as well as the
		// screen density.
		mPaint.setTextSize(15 * context.getResources().getDisplayMetrics().scaledDensity);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		RecyclerView.Adapter adapter = parent.getAdapter();
		if (adapter == null || adapter.getItemCount() == 0) {
			// Canvas.drawText takes y as the text baseline, so the glyphs sit just above the exact
			// middle.
			c.drawText(mHint, parent.getWidth() / 2f, parent.getHeight() / 2f, mPaint);
		}
	}
}
