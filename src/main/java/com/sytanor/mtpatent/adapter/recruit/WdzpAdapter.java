/*
 * Feeds a RecyclerView from a list of RecruitmentInfo entries. Each row is inflated from
 * item_mp_wdzp into a WdzpHolder, and binding hands the holder the entry at its position along
 * with the stored Context.
 */
package com.sytanor.mtpatent.adapter.recruit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.entity.RecruitmentInfo;
import com.sytanor.mtpatent.holder.WdzpHolder;

import java.util.List;

/**
 * 招聘信息的adapter
 */

public class WdzpAdapter extends RecyclerView.Adapter<WdzpHolder> {

    /**
     * Kept by reference, not copied, so the owner's later edits show up only after the adapter is
     * notified.
     */
    private List<RecruitmentInfo> list;
    private Context mContext;

    public WdzpAdapter(List<RecruitmentInfo> list, Context context){
        this.list = list;
        this.mContext = context;
    }

    @Override
    public WdzpHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row RecyclerView layout params but
        // leaves attaching it to the RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mp_wdzp, parent, false);
        return new WdzpHolder(itemView);
    }

    @Override
    public void onBindViewHolder(WdzpHolder holder, int position) {
        holder.setData(list.get(position),mContext);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
