/*
 * A vertical layout of a header line, the content view and a footer line, with both lines starting
 * at height 0. onInterceptTouchEvent takes the gesture away from the content once the finger moves
 * past the touch slop while the content is at the matching edge. onTouchEvent then grows the line
 * by half the finger distance, and on release past the threshold it starts refreshing or loading
 * and calls the listener. mRefreshing and mLoading block every new pull until the owner calls the
 * matching on...RefreshComplete. Subclasses supply the content view and the two edge checks.
 */
package com.sytanor.mtpatent.widget.list.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout around a refreshable view T, with a header line above it and a footer line
 * below. Pulling down at the top past the threshold calls onPullDownToRefresh, pulling up at the
 * end calls onPullUpToRefresh; the header or footer then stays until the matching
 * on...RefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * Told when the user asks for a refresh (down) or for more rows (up).
	 */
	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * The line grows by half the finger distance; for example, a 120 px pull shows a 60 px line.
	 */
	private static final float FRICTION = 2f;

	private T mRefreshableView;
	private TextView mHeaderTv;
	private TextView mFooterTv;
	private OnRefreshListener<T> mRefreshListener;
	private boolean mPullRefreshEnabled = true;
	private boolean mPullLoadEnabled = false;
	private boolean mRefreshing = false;
	private boolean mLoading = false;
	/**
	 * The threshold is 50 dp. At density 2 that is 100 px, so the finger must travel 200 px
	 * because of the friction.
	 */
	private int mThreshold;
	private int mTouchSlop;
	private float mDownY;
	private boolean mPullingDown;
	private boolean mPullingUp;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Moves shorter than the platform touch slop stay with the content as ordinary taps or
		// scrolls.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mThreshold = (int) (50 * context.getResources().getDisplayMetrics().density);
		mHeaderTv = createLine(context);
		mFooterTv = createLine(context);
		// This is called from the constructor, before the subclass's own field initialisers have
		// run, so the subclass method must not depend on them.
		mRefreshableView = createRefreshableView(context, attrs);
		// A height of 0 hides the line. The content's weight of 1 lets it take all the height that
		// the two lines leave.
		addView(mHeaderTv, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(mFooterTv, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	/**
	 * Creates the view that holds the content.
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * True when the content shows its first row at the top.
	 */
	protected abstract boolean isReadyForPullDown();

	/**
	 * True when the content shows its last row at the bottom.
	 */
	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
		mRefreshListener = refreshListener;
	}

	public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
		mPullRefreshEnabled = pullRefreshEnabled;
	}

	public void setPullLoadEnabled(boolean pullLoadEnabled) {
		mPullLoadEnabled = pullLoadEnabled;
	}

	/**
	 * Until the owner calls this, canPullDown stays false and neither direction can be pulled.
	 */
	public void onPullDownRefreshComplete() {
		mRefreshing = false;
		setLineHeight(mHeaderTv, 0);
	}

	public void onPullUpRefreshComplete() {
		mLoading = false;
		setLineHeight(mFooterTv, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each new gesture starts from a clean state and a fresh origin.
			mDownY = ev.getY();
			mPullingDown = false;
			mPullingUp = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mDownY;
			// For example, with a slop of 16 px, a 20 px downward move at the top claims the
			// gesture as a pull-down. Down is checked first, so one gesture takes at most one
			// direction.
			if (dy > mTouchSlop && canPullDown()) {
				mPullingDown = true;
			} else if (-dy > mTouchSlop && canPullUp()) {
				mPullingUp = true;
			}
			break;
		}
		// Returning true cancels the content's touch and sends the rest of the gesture to
		// onTouchEvent.
		return mPullingDown || mPullingUp;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// dy is measured from the origin that the DOWN event stored in either handler.
		float dy = ev.getY() - mDownY;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			// DOWN arrives here only when no child took it. The stream is claimed only if a pull
			// is possible now.
			return canPullDown() || canPullUp();
		case MotionEvent.ACTION_MOVE:
			// The direction is chosen here when the gesture reached onTouchEvent without going
			// through the intercept.
			if (!mPullingDown && !mPullingUp) {
				mPullingDown = dy > mTouchSlop && canPullDown();
				mPullingUp = -dy > mTouchSlop && canPullUp();
			}
			if (mPullingDown) {
				// Clamping to 0 keeps the line closed when the finger goes back past its start.
				int offset = (int) (Math.max(dy, 0) / FRICTION);
				// The label changes once the line reaches the threshold, which tells the user that
				// releasing will refresh.
				mHeaderTv.setText(offset >= mThreshold ? "松开刷新" : "下拉刷新");
				setLineHeight(mHeaderTv, offset);
			} else if (mPullingUp) {
				int offset = (int) (Math.max(-dy, 0) / FRICTION);
				mFooterTv.setText(offset >= mThreshold ? "松开加载更多" : "上拉加载更多");
				setLineHeight(mFooterTv, offset);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture never starts a refresh or load; it only closes the line.
			boolean release = ev.getAction() == MotionEvent.ACTION_UP;
			if (mPullingDown) {
				// For example, with a threshold of 100 and dy of 210, 210 / 2 = 105, which is at
				// least 100, so refreshing starts.
				if (release && dy / FRICTION >= mThreshold) {
					startRefreshing();
				} else {
					setLineHeight(mHeaderTv, 0);
				}
			} else if (mPullingUp) {
				if (release && -dy / FRICTION >= mThreshold) {
					startLoading();
				} else {
					setLineHeight(mFooterTv, 0);
				}
			}
			// Both flags are cleared, so the next gesture must claim a direction again.
			mPullingDown = false;
			mPullingUp = false;
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Shows the header and asks the listener to refresh.
	 */
	private void startRefreshing() {
		mRefreshing = true;
		mHeaderTv.setText("正在刷新...");
		// The header stays open at threshold height until onPullDownRefreshComplete.
		setLineHeight(mHeaderTv, mThreshold);
		if (mRefreshListener != null) {
			mRefreshListener.onPullDownToRefresh(this);
		}
	}

	/**
	 * Shows the footer and asks the listener for more rows.
	 */
	private void startLoading() {
		mLoading = true;
		mFooterTv.setText("正在加载...");
		setLineHeight(mFooterTv, mThreshold);
		if (mRefreshListener != null) {
			mRefreshListener.onPullUpToRefresh(this);
		}
	}

	private boolean canPullDown() {
		// Either pull is blocked while a refresh or a load is still running.
		return mPullRefreshEnabled && !mRefreshing && !mLoading && isReadyForPullDown();
	}

	private boolean canPullUp() {
		return mPullLoadEnabled && !mRefreshing && !mLoading && isReadyForPullUp();
	}

	private TextView createLine(Context context) {
		TextView line = new TextView(context);
		line.setGravity(Gravity.CENTER);
		line.setTextSize(14);
		line.setTextColor(0xff999999);
		return line;
	}

	private void setLineHeight(TextView line, int height) {
		// The cast holds because both lines were added to this LinearLayout in the constructor.
		LayoutParams params = (LayoutParams) line.getLayoutParams();
		params.height = height;
		line.setLayoutParams(params);
	}
}
