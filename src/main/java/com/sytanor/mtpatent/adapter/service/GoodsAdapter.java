/*
 * Shows service goods in a RecyclerView. Each row is inflated from item_goods into a GoodsHolder,
 * and binding passes the stored Context and the GoodsInfo at that position to setGoodsInfo.
 */
package com.sytanor.mtpatent.adapter.service;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.entity.GoodsInfo;
import com.sytanor.mtpatent.holder.GoodsHolder;

import java.util.List;

/**
 *服务商品的Adapter
 */
public class GoodsAdapter extends RecyclerView.Adapter<GoodsHolder> {
    private Context mContext;
    /**
     * Kept by reference, so the owner's additions or removals appear only after notifying the
     * adapter.
     */
    private List<GoodsInfo> list;

    public GoodsAdapter(Context context,List<GoodsInfo> list) {
        this.mContext = context;
        this.list = list;
    }
    @Override
    public GoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching gives correct RecyclerView layout params.
        return new GoodsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(GoodsHolder holder, int position ) {
        GoodsInfo mGoodsInfo = list.get( position );
        holder.setGoodsInfo(mContext, mGoodsInfo);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
