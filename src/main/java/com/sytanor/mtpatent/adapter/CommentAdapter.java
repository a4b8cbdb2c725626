/*
 * Adapts a list of CommentInfo to list rows and reuses recycled rows through a tag-held
 * ViewHolder, so the three TextViews are looked up only once per inflated row. The list is kept by
 * reference, so getCount and getView always read its current contents.
 */
package com.sytanor.mtpatent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.entity.CommentInfo;

import java.util.List;

/**
 * 评价列表适配器: one row per comment of a service in the evaluated list (WdpjFwHolder), showing
 * the commenter, the date and the text.
 */

public class CommentAdapter extends BaseAdapter {
    private Context mContext;
    private List<CommentInfo> list;

    public CommentAdapter(Context context, List<CommentInfo> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay with a comment when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the layout params of the item's root are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_comment, null);
            holder = new ViewHolder();
            holder.mUserNameTv = (TextView) convertView.findViewById(R.id.tv_userName);
            holder.mTimeTv = (TextView) convertView.findViewById(R.id.tv_time);
            holder.mContentTv = (TextView) convertView.findViewById(R.id.tv_commentContent);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder from the branch above, and only the texts
            // are reset below.
            holder = (ViewHolder) convertView.getTag();
        }
        CommentInfo mCommentInfo = list.get(position);
        // The user-name field shows the value of getMemUserId as it is stored on the comment.
        holder.mUserNameTv.setText(mCommentInfo.getMemUserId());
        holder.mTimeTv.setText(mCommentInfo.getCommentAddDate());
        holder.mContentTv.setText(mCommentInfo.getCommentContent());
        return convertView;
    }

    class ViewHolder {
        TextView mUserNameTv;
        TextView mTimeTv;
        TextView mContentTv;
    }
}
