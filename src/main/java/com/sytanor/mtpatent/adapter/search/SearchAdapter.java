/*
 * Shows search results in a RecyclerView. Rows come from item_search wrapped in SearchHolder, and
 * each bind passes the stored Context and the SearchInfo at that position to the holder.
 */
package com.sytanor.mtpatent.adapter.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.entity.SearchInfo;
import com.sytanor.mtpatent.holder.SearchHolder;

import java.util.List;

/**
 * 搜索结果的Adapter
 */

public class SearchAdapter extends RecyclerView.Adapter<SearchHolder> {
    /**
     * Kept by reference and must not be null; an empty list simply gives zero rows.
     */
    private List<SearchInfo> list;
    private Context mContext;

    public SearchAdapter(List<SearchInfo> list, Context context){
        this.list = list;
        this.mContext = context;
    }

    @Override
    public SearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search, parent, false);
        return new SearchHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SearchHolder holder, int position) {
        // Arguments go context first here, the reverse of setData in the recruit adapters.
        holder.setSearchInfo(mContext,  list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
