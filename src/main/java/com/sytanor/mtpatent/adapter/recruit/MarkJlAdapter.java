/*
 * Feeds a list of MarkJlInfo items into a RecyclerView, reusing the item_mp_jltj row layout and
 * leaving all binding to MarkJlHolder.setData.
 */
package com.sytanor.mtpatent.adapter.recruit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.entity.MarkJlInfo;
import com.sytanor.mtpatent.holder.MarkJlHolder;

import java.util.List;

/*
    简历标记适配器
 */
public class MarkJlAdapter extends RecyclerView.Adapter<MarkJlHolder> {
    private List<MarkJlInfo> list;
    private Context mContext;

    public MarkJlAdapter(List<MarkJlInfo> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;

    }

    //创建ViewHolder
    @Override
    public MarkJlHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Same layout JltjAdapter inflates; attachToRoot false lets RecyclerView attach the row
        // itself while applying the parent's layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mp_jltj, parent, false);
        return new MarkJlHolder(itemView);
    }

    //绑定ViewHolder
    @Override
    public void onBindViewHolder(MarkJlHolder holder, int position) {
        holder.setData(list.get(position), mContext);
    }

    @Override
    public int getItemCount() {
        // The count follows the list passed in, read on each call.
        return list.size();
    }


}
