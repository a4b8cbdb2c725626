/*
 * Shows ProInfo entries in a RecyclerView, with rows inflated from item_ip_jy into IpJyHolder.
 * Each bind passes the stored Context and the entry at that position to setIpJyInfo.
 */
package com.sytanor.mtpatent.adapter.service;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.entity.ProInfo;
import com.sytanor.mtpatent.holder.IpJyHolder;

import java.util.List;

/**
 * Ip交易服务的Adapter
 */

public class IpJyAdapter extends RecyclerView.Adapter<IpJyHolder>{
    private Context mContext;
    /**
     * Kept by reference and must not be null; the item count and the bind lookups both read it
     * live.
     */
    private List<ProInfo> list;

    public IpJyAdapter(Context mContext, List<ProInfo> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public IpJyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IpJyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ip_jy, parent, false));
    }

    @Override
    public void onBindViewHolder(IpJyHolder holder, int position) {
        ProInfo mIpJyInfo = list.get(position);
        holder.setIpJyInfo(mContext,mIpJyInfo);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
