/*
 * A horizontal scroll row that snaps to one of two states: closed at scroll 0, or open by the
 * width of the last inner child. onMeasure finds that child once, onLayout records its width and
 * resets the row to closed, and on finger up or cancel the scroll offset decides which state to
 * snap to. The listener hears every down or move and each closed-to-open change.
 */
package com.sytanor.mtpatent.slidingbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * 可侧滑的列表行：内容宽为屏幕宽，右侧的删除按钮在左滑过半时露出。
 * 行布局的根就是本控件，里面放一个横向 LinearLayout：先是内容，最后一个子控件是删除按钮。
 */
public class SlidingButtonView extends HorizontalScrollView {

	/**
	 * 打开菜单以及按下/滑动时通知适配器，适配器借此保证同时只打开一行。
	 */
	public interface IonSlidingButtonListener {
		void onMenuIsOpen(View view);

		void onDownOrMove(SlidingButtonView slidingButtonView);
	}

	/**
	 * Called on touch and on opening without a null check, so it must be set before the row can be
	 * touched or opened.
	 */
	private IonSlidingButtonListener mIonSlidingButtonListener;

	// 删除按钮：横向布局的最后一个子控件
	private View mDeleteTv;

	// 删除按钮的宽度，即菜单打开时的滚动距离
	private int mScrollWidth;

	private boolean isOpen = false;

	public SlidingButtonView(Context context) {
		this(context, null);
	}

	public SlidingButtonView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setOverScrollMode(OVER_SCROLL_NEVER);
		setHorizontalScrollBarEnabled(false);
	}

	public void setSlidingButtonListener(IonSlidingButtonListener listener) {
		mIonSlidingButtonListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Looked up once. Child 0 must be a ViewGroup, and its last child is taken as the button.
		if (mDeleteTv == null) {
			ViewGroup row = (ViewGroup) getChildAt(0);
			mDeleteTv = row.getChildAt(row.getChildCount() - 1);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			// 行被复用时回到关闭状态
			scrollTo(0, 0);
			isOpen = false;
			// Read here rather than in onMeasure because super.onLayout has just laid out the
			// button, so its width is now set.
			mScrollWidth = mDeleteTv.getWidth();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			mIonSlidingButtonListener.onDownOrMove(this);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The superclass processes the up or cancel first, then the row snaps according to the
			// current scroll offset.
			super.onTouchEvent(ev);
			changeScrollx();
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 松手时按滑动距离决定打开还是关闭菜单
	 */
	private void changeScrollx() {
		// The threshold is half the button width. With a 160 px button, releasing at scrollX 80 or
		// more opens the menu, and 79 or less closes it.
		if (getScrollX() >= mScrollWidth / 2) {
			openMenu();
		} else {
			closeMenu();
		}
	}

	public void openMenu() {
		smoothScrollTo(mScrollWidth, 0);
		// The listener hears only a change from closed to open, not a repeated open of a row
		// already open.
		if (!isOpen) {
			isOpen = true;
			mIonSlidingButtonListener.onMenuIsOpen(this);
		}
	}

	public void closeMenu() {
		smoothScrollTo(0, 0);
		// Closing sends no callback.
		isOpen = false;
	}
}
