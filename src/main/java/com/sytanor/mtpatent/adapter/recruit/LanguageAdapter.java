/*
 * Binds a list of LanguageInfo entries to ListView rows, each showing the language name and an
 * edit icon. The icon is visible only when the entry's user id equals the logged-in user's id from
 * ConfigManager, and tapping it opens LanguageActivity with the entry under the extra key
 * "language".
 */
package com.sytanor.mtpatent.adapter.recruit;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.activity.recruit.LanguageActivity;
import com.sytanor.mtpatent.entity.LanguageInfo;
import com.sytanor.mtpatent.utils.ConfigManager;

import java.util.List;

/*
    语言能力 适配器
 */
public class LanguageAdapter extends BaseAdapter {
    private Context mContext;
    private List<LanguageInfo> mLanguageInfoList;

    public LanguageAdapter(Context mContext, List<LanguageInfo> mLanguageInfoList) {
        this.mContext = mContext;
        this.mLanguageInfoList = mLanguageInfoList;
    }

    @Override
    public int getCount() {
        return mLanguageInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mp_yynl, null);
            holder = new ViewHolder();

            //获取数据ID
            holder.mLanguageTv = (TextView) convertView.findViewById(R.id.tv_language);
            holder.mEditIv = (ImageView) convertView.findViewById(R.id.iv_edit);
            //保存数据ID
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final LanguageInfo mLanguageInfo = mLanguageInfoList.get(position);
        //赋值数据
        holder.mLanguageTv.setText(mLanguageInfo.getLanguage());
        // getUserId() must not be null here; both branches set visibility so a recycled row does
        // not keep the previous row's icon state.
        if (!mLanguageInfo.getUserId().equals(ConfigManager.instance().getUserID())) {
            holder.mEditIv.setVisibility(View.GONE);
        } else {
            holder.mEditIv.setVisibility(View.VISIBLE);
        }

        // Reassigned on every bind, so the tap reads the entry at this row's position from the
        // list at click time, not the mLanguageInfo captured above.
        holder.mEditIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LanguageActivity.class);
                intent.putExtra("language", mLanguageInfoList.get(position));
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Holds the row's views so recycled rows skip the findViewById lookups; kept as the row's tag.
     */
    private class ViewHolder {
        TextView mLanguageTv;
        ImageView mEditIv;
    }
}
