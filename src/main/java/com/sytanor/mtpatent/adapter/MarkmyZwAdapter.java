/*
 * Binds one sliding-delete row per saved position. The base class inflates item_mark_zw, widens
 * the row content and routes delete taps to the context, while this class only builds a ZwtjHolder
 * and gives it the item and the context.
 */
package com.sytanor.mtpatent.adapter;

import android.content.Context;
import android.view.View;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.entity.ZwtjInfo;
import com.sytanor.mtpatent.holder.ZwtjHolder;

import java.util.List;

/**
 * 我的收藏-职位：侧滑删除，点击打开职位详情（ZwtjHolder，ID 为职位id）。
 */
public class MarkmyZwAdapter extends SlidingDeleteAdapter<ZwtjInfo, ZwtjHolder> {

	public MarkmyZwAdapter(Context context, List<ZwtjInfo> list) {
		super(context, list, R.layout.item_mark_zw);
	}

	public interface IonSlidingViewClickListener extends SlidingDeleteAdapter.IonSlidingViewClickListener {
	}

	@Override
	protected ZwtjHolder createHolder(View itemView) {
		return new ZwtjHolder(itemView);
	}

	@Override
	protected void bindHolder(ZwtjHolder holder, ZwtjInfo item) {
		holder.setData(item, mContext);
	}
}
