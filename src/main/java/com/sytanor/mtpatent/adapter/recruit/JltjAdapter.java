/*
 * Feeds a list of JltjInfo items into a RecyclerView, inflating item_mp_jltj for each holder and
 * leaving all binding to JltjHolder.setData.
 */
package com.sytanor.mtpatent.adapter.recruit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.entity.JltjInfo;
import com.sytanor.mtpatent.holder.JltjHolder;

import java.util.List;

/*
    简历推荐适配器
 */
public class JltjAdapter extends RecyclerView.Adapter<JltjHolder> {
    private List<JltjInfo> list;
    private Context mContext;

    public JltjAdapter(List<JltjInfo> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;

    }

    //创建ViewHolder
    @Override
    public JltjHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row use the RecyclerView's layout
        // params while RecyclerView does the attaching.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mp_jltj, parent, false);
        return new JltjHolder(itemView);
    }

    //绑定ViewHolder
    @Override
    public void onBindViewHolder(JltjHolder holder, int position) {
        // The item and the adapter's context go to the holder on each bind.
        holder.setData(list.get(position), mContext);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


}
