/*
 * Feeds a RecyclerView from a NewsInfo list: it inflates item_main_news for each row and passes
 * each item, with the context, to MainNewsHolder.setData, which does the binding.
 */
package com.sytanor.mtpatent.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.entity.NewsInfo;
import com.sytanor.mtpatent.holder.MainNewsHolder;

import java.util.List;

/**
 * 资讯列表的Adapter. Shows the caller's own list (not a copy), one MainNewsHolder row per news.
 */
public class MainNewsAdapter extends RecyclerView.Adapter<MainNewsHolder> {

	private List<NewsInfo> list;
	private Context mContext;

	public MainNewsAdapter(Context context, List<NewsInfo> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public MainNewsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated against the parent without attaching it, so the row gets the RecyclerView's
		// layout params and the RecyclerView adds the row itself.
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_news, parent, false);
		return new MainNewsHolder(itemView);
	}

	@Override
	public void onBindViewHolder(MainNewsHolder holder, int position) {
		// The position indexes the live list, so the caller must notify the adapter after changing
		// that list.
		holder.setData(list.get(position), mContext);
	}

	@Override
	public int getItemCount() {
		return list.size();
	}
}
