/*
 * Feeds a RecyclerView from a list of ZwtjInfo entries. Each row is inflated from item_mp_zwtj
 * into a ZwtjHolder, and binding hands the holder the entry at its position along with the stored
 * Context.
 */
package com.sytanor.mtpatent.adapter.recruit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.entity.ZwtjInfo;
import com.sytanor.mtpatent.holder.ZwtjHolder;

import java.util.List;

/**
 * 职位推荐Adapter
 */

public class ZwtjAdapter extends RecyclerView.Adapter<ZwtjHolder> {

    /**
     * Kept by reference and read on every count and bind, so the owner's changes show up only
     * after notifying the adapter.
     */
    private List<ZwtjInfo> list;
    private Context mContext;


    public ZwtjAdapter(List<ZwtjInfo> list, Context mContext){
        this.list = list;
        this.mContext = mContext;
    }
    @Override
    public ZwtjHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mp_zwtj,parent,false);
        return new ZwtjHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ZwtjHolder holder, int position) {
        holder.setData(list.get(position),mContext);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
