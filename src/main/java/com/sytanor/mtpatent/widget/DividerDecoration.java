/*
 * Reserves a strip under every row through getItemOffsets and paints it in onDraw, so rows are
 * pushed apart by exactly the line's height.
 */
package com.sytanor.mtpatent.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A thin grey line below each row of a vertical list.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

	private Paint mPaint;
	private int mHeight;

	public DividerDecoration(Context context) {
		mPaint = new Paint();
		mPaint.setColor(0xffe5e5e5);
		// One density unit rounded down but never below 1 px: density 0.75 gives 1, 1.5 gives 1
		// and 3 gives 3.
		mHeight = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Space is reserved only below each row, the last one included.
		outRect.set(0, 0, 0, mHeight);
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		// Lines span the list's padded width, not each child's own width.
		int left = parent.getPaddingLeft();
		int right = parent.getWidth() - parent.getPaddingRight();
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			// Drawn from the child's laid-out bottom into the space that getItemOffsets reserved.
			int top = child.getBottom();
			c.drawRect(left, top, right, top + mHeight, mPaint);
		}
	}
}
