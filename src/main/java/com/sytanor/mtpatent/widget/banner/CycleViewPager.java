/*
 * A fragment that shows caller-made ImageViews in a ViewPager, with one dot per real picture and
 * an optional timed move to the next page. setData needs the views built in onCreateView, so it
 * must come after it. setCycle must come before setData, because setData reads it for the dot
 * count and the start page. In cycle mode the caller supplies the two copy views itself.
 * currentPosition is updated by onPageSelected and drives the dots, the wheel's next page and the
 * info handed to a tap.
 */
package com.sytanor.mtpatent.widget.banner;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sytanor.mtpatent.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播. A banner of pictures declared with a &lt;fragment&gt; tag in its host's layout. In cycle
 * mode the views hold one extra copy at each end (last, 1..n, first), so page p shows infos[p-1]
 * and the pager jumps back to the real page when it reaches a copy. With the wheel on it moves to
 * the next page every time ms, except while the user drags it.
 */
public class CycleViewPager extends Fragment implements ViewPager.OnPageChangeListener {

	/**
	 * The message id for the wheel step, so it can be removed without touching other messages.
	 */
	private static final int WHEEL = 100;

	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	/**
	 * Holds one dot per real picture, so it excludes the two copies in cycle mode.
	 */
	private View[] indicators;
	private ViewPager viewPager;
	private LinearLayout indicatorLayout;
	private ImageCycleViewListener mImageCycleViewListener;
	private int time = 5000;
	/**
	 * This is the pager index, not the info index; in cycle mode infos[currentPosition - 1] is the
	 * picture shown.
	 */
	private int currentPosition = 0;
	private boolean isCycle = false;
	private boolean isWheel = false;
	/**
	 * This is true only during a finger drag; the wheel skips a step while it holds.
	 */
	private boolean isScrolling = false;

	private CycleViewPagerHandler handler;

	/**
	 * Taps on a page of the banner.
	 */
	public interface ImageCycleViewListener {
		void onImageClick(ADInfo info, int position, View imageView);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_cycle_viewpager, null);
		viewPager = (ViewPager) view.findViewById(R.id.vp_cycle);
		indicatorLayout = (LinearLayout) view.findViewById(R.id.ll_cycle_indicator);
		viewPager.addOnPageChangeListener(this);
		// The handler is made here, so setWheel called before onCreateView has no handler to use.
		handler = new CycleViewPagerHandler(getActivity()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// 轮播到下一页
				if (msg.what == WHEEL && isWheel && imageViews.size() > 0) {
					if (!isScrolling) {
						// The modulo wraps back to page 0 when it is not in cycle mode. For
						// example, with 3 views, page 2 goes to (2 + 1) % 3 = 0. In cycle mode
						// with 5 views, page 3 goes to the copy at 4, and the idle check then
						// jumps to page 1.
						viewPager.setCurrentItem((currentPosition + 1) % imageViews.size(), true);
					}
					// The next step is scheduled even while the user is dragging. The loop stops
					// only when isWheel is off or there are no views.
					sendEmptyMessageDelayed(WHEEL, time);
				}
			}
		};
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Removing pending steps stops the handler from moving a pager whose fragment is gone.
			handler.removeMessages(WHEEL);
		}
	}

	public void setData(List<ImageView> views, List<ADInfo> list, ImageCycleViewListener listener) {
		mImageCycleViewListener = listener;
		// The caller's lists are copied into these fields, so later changes to those lists do not
		// reach the adapter.
		infos.clear();
		infos.addAll(list);
		imageViews.clear();
		imageViews.addAll(views);
		// 圆点指示：一个页面一个
		indicatorLayout.removeAllViews();
		// For example, 5 views in cycle mode give 3 dots. Math.max keeps the array size at 0 when
		// fewer than 2 views are given.
		int count = isCycle ? imageViews.size() - 2 : imageViews.size();
		indicators = new View[Math.max(count, 0)];
		// The dots are 8 dp square.
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < indicators.length; i++) {
			indicators[i] = new View(getActivity());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			// A margin of half a dot on each side leaves one full dot width between neighbours.
			params.setMargins(size / 2, 0, size / 2, 0);
			indicatorLayout.addView(indicators[i], params);
		}
		// A new adapter on each call makes the pager drop the old pages and read the new list.
		viewPager.setAdapter(new ViewPagerAdapter());
		// In cycle mode the pager starts on page 1, the first real picture, not the leading copy.
		currentPosition = isCycle ? 1 : 0;
		viewPager.setCurrentItem(currentPosition);
		setIndicator(currentPosition);
	}

	private void setIndicator(int position) {
		// in cycle mode page 0 is a copy of the last picture and page n+1 one of the first
		int selected = isCycle ? (position - 1 + indicators.length) % Math.max(indicators.length, 1) : position;
		for (int i = 0; i < indicators.length; i++) {
			indicators[i].setBackgroundColor(i == selected ? Color.WHITE : Color.GRAY);
		}
	}

	public void setCycle(boolean cycle) {
		this.isCycle = cycle;
	}

	public boolean isCycle() {
		return isCycle;
	}

	/**
	 * Turns the timed move to the next page on or off.
	 */
	public void setWheel(boolean wheel) {
		this.isWheel = wheel;
		// Clearing pending steps first keeps repeated calls from stacking several timed loops.
		handler.removeMessages(WHEEL);
		if (wheel) {
			handler.sendEmptyMessageDelayed(WHEEL, time);
		}
	}

	/**
	 * Time between two pages of the wheel, in ms.
	 */
	public void setTime(int time) {
		// The new time takes effect from the next step that is scheduled.
		this.time = time;
	}

	public void setIndicatorCenter() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicatorLayout.getLayoutParams();
		// A value of 0 removes the right alignment. The cast requires the dot row to sit in a
		// RelativeLayout.
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		indicatorLayout.setLayoutParams(params);
	}

	/**
	 * The pager's page index, counting the leading copy in cycle mode.
	 */
	public int getCurrentPostion() {
		return currentPosition;
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// This keeps the position that the wheel, the dots and the tap lookup all read.
		currentPosition = position;
		setIndicator(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Only an active drag pauses the wheel; settling after release does not.
		isScrolling = state == ViewPager.SCROLL_STATE_DRAGGING;
		// 停在首尾的副本上时，跳回对应的真实页面
		if (state == ViewPager.SCROLL_STATE_IDLE && isCycle && imageViews.size() > 2) {
			if (currentPosition == 0) {
				// Page 0 copies the last picture, so the pager jumps to size - 2. Passing false
				// skips the animation, so the jump is not visible.
				viewPager.setCurrentItem(imageViews.size() - 2, false);
			} else if (currentPosition == imageViews.size() - 1) {
				viewPager.setCurrentItem(1, false);
			}
		}
	}

	/**
	 * Serves the caller's own ImageView instances, so each view is added to the pager when its
	 * page is made and removed again in destroyItem.
	 */
	private class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final ImageView imageView = imageViews.get(position);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mImageCycleViewListener != null) {
						// The info is looked up from the selected page, not from this view's
						// position, and is shifted by one in cycle mode for the leading copy.
						mImageCycleViewListener.onImageClick(
								infos.get(isCycle ? currentPosition - 1 : currentPosition),
								currentPosition, imageView);
					}
				}
			});
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
