/*
 * Binds one sliding-delete row per saved resume. The base class inflates item_mark_jl, widens the
 * row content and routes delete taps to the context, while this class only builds a JltjHolder and
 * gives it the item and the context.
 */
package com.sytanor.mtpatent.adapter;

import android.content.Context;
import android.view.View;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.entity.JltjInfo;
import com.sytanor.mtpatent.holder.JltjHolder;

import java.util.List;

/**
 * 我的收藏-简历：侧滑删除，点击打开该简历（JltjHolder）。
 */
public class MarkmyJlAdapter extends SlidingDeleteAdapter<JltjInfo, JltjHolder> {

	public MarkmyJlAdapter(Context context, List<JltjInfo> list) {
		super(context, list, R.layout.item_mark_jl);
	}

	public interface IonSlidingViewClickListener extends SlidingDeleteAdapter.IonSlidingViewClickListener {
	}

	@Override
	protected JltjHolder createHolder(View itemView) {
		return new JltjHolder(itemView);
	}

	@Override
	protected void bindHolder(JltjHolder holder, JltjInfo item) {
		holder.setData(item, mContext);
	}
}
