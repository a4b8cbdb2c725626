/*
 * Feeds a list of WdypInfo items into a RecyclerView, inflating item_mp_wdyp for each holder and
 * leaving all binding to WdypHolder.setData.
 */
package com.sytanor.mtpatent.adapter.recruit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.entity.WdypInfo;
import com.sytanor.mtpatent.holder.WdypHolder;

import java.util.List;

/*
    我的应聘适配器
 */
public class WdypAdapter extends RecyclerView.Adapter<WdypHolder> {
    private List<WdypInfo> list;
    private Context mContext;

    public WdypAdapter(List<WdypInfo> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;

    }

    //创建ViewHolder
    @Override
    public WdypHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot false: RecyclerView attaches the row itself, while the parent still
        // supplies its layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mp_wdyp, parent, false);
        return new WdypHolder(itemView);
    }

    //绑定ViewHolder
    @Override
    public void onBindViewHolder(WdypHolder holder, int position) {
        // The item and the adapter's context go to the holder on each bind.
        holder.setData(list.get(position), mContext);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


}
