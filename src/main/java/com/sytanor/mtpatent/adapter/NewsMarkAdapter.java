/*
 * Binds one sliding-delete row per saved news item. The base class inflates item_mark_news, widens
 * the row content and routes delete taps to the context, while this class only builds a NewsHolder
 * and gives it the item and the context.
 */
package com.sytanor.mtpatent.adapter;

import android.content.Context;
import android.view.View;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.entity.NewsInfo;
import com.sytanor.mtpatent.holder.NewsHolder;

import java.util.List;

/**
 * 我的收藏-资讯：侧滑删除，点击打开资讯详情（NewsHolder）。
 */
public class NewsMarkAdapter extends SlidingDeleteAdapter<NewsInfo, NewsHolder> {

	public NewsMarkAdapter(Context context, List<NewsInfo> list) {
		super(context, list, R.layout.item_mark_news);
	}

	public interface IonSlidingViewClickListener extends SlidingDeleteAdapter.IonSlidingViewClickListener {
	}

	@Override
	protected NewsHolder createHolder(View itemView) {
		return new NewsHolder(itemView);
	}

	@Override
	protected void bindHolder(NewsHolder holder, NewsInfo item) {
		holder.setData(item, mContext);
	}
}
