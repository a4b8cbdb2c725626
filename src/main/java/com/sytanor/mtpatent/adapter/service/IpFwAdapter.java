/*
 * Shows ProInfo entries in a RecyclerView, with rows inflated from item_ip_fw into IpFwHolder.
 * Each bind passes the stored Context and the entry at that position to setIpFwInfo.
 */
package com.sytanor.mtpatent.adapter.service;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.entity.ProInfo;
import com.sytanor.mtpatent.holder.IpFwHolder;

import java.util.List;

/**
 * IP服务的Adapter
 */

public class IpFwAdapter extends RecyclerView.Adapter<IpFwHolder>{
    private Context mContext;
    /**
     * Kept by reference and must not be null; the item count and the bind lookups both read it
     * live.
     */
    private List<ProInfo> list;

    public IpFwAdapter(Context context, List<ProInfo> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public IpFwHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IpFwHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ip_fw, parent, false));
    }

    @Override
    public void onBindViewHolder(IpFwHolder holder, int position) {
        ProInfo mIpFwInfo = list.get( position );
        holder.setIpFwInfo(mContext, mIpFwInfo);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
