/*
 * Shows ProInfo entries in a RecyclerView through WdFwHolder. It reuses the item_ip_fw row layout
 * that IpFwAdapter also inflates, so both adapters share one row look, and each bind passes the
 * Context and the entry to setIpFwInfo.
 */
package com.sytanor.mtpatent.adapter.service;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.entity.ProInfo;
import com.sytanor.mtpatent.holder.WdFwHolder;

import java.util.List;

/**
 * 服务列表的Adapter
 */

public class WdFwAdapter extends RecyclerView.Adapter<WdFwHolder> {
    private Context mContext;
    /**
     * Kept by reference; the item count and the bind lookups both read it live.
     */
    private List<ProInfo> list;

    public WdFwAdapter(Context mContext, List<ProInfo> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public WdFwHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WdFwHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ip_fw, parent, false));
    }

    @Override
    public void onBindViewHolder(WdFwHolder holder, int position) {
        ProInfo mIpFwInfo = list.get(position);
        holder.setIpFwInfo(mContext,mIpFwInfo);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
