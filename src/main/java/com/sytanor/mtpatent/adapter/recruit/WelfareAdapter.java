/*
 * Shows the welfare list as tappable rows. WekfareHolder fills the text, and the row's check box
 * mirrors each entry's selected flag. A click flips the flag in the WelfareInfo itself and then
 * syncs the box, so the model, not the view, keeps the choice across recycling.
 */
package com.sytanor.mtpatent.adapter.recruit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.entity.WelfareInfo;
import com.sytanor.mtpatent.holder.WekfareHolder;

import java.util.List;

/**
 * 福利待遇 Adapter of WelfareActivity (multi-choice): a tap on a row ticks or unticks it and sets
 * the entry's selected flag, which WelfareActivity reads back on submit.
 */
public class WelfareAdapter extends BaseAdapter {

    private Context mContext;
    private List<WelfareInfo> mWelfareInfoList;

    public WelfareAdapter(Context context, List<WelfareInfo> list) {
        this.mContext = context;
        this.mWelfareInfoList = list;
    }

    @Override
    public int getCount() {
        return mWelfareInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return mWelfareInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WekfareHolder holder;
        if (convertView == null) {
            // The row is inflated against the parent without attaching it, as ListView expects.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_welfare, parent, false);
            holder = new WekfareHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (WekfareHolder) convertView.getTag();
        }
        final WelfareInfo mWelfareInfo = mWelfareInfoList.get(position);
        holder.setData(mWelfareInfo);
        // The box is looked up on every bind instead of being kept in the holder; for a recycled
        // view it is the same box each time.
        final CheckBox mCheckBox = (CheckBox) convertView.findViewById(R.id.cb_welfare);
        mCheckBox.setChecked(mWelfareInfo.isSelected());
        // A new listener replaces the previous item's listener, so a tap on a recycled row toggles
        // the entry now shown. Example: tapping an unselected entry selects it and checks its box;
        // a second tap reverts both.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWelfareInfo.setSelected(!mWelfareInfo.isSelected());
                mCheckBox.setChecked(mWelfareInfo.isSelected());
            }
        });
        return convertView;
    }
}
