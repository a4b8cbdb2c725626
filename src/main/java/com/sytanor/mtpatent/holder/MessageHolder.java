/*
 * Shows one message in a list row and marks it read when it is opened. setMessageInof numbers the
 * row from its position, renders the HTML body after rewriting upload paths and unescaping
 * entities, and greys the texts when the stored status is "2". Tapping the body writes status "2"
 * through MessageDao, opens MessageDetailActivity with the whole message, and greys the row at
 * once.
 */
package com.sytanor.mtpatent.holder;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.activity.MessageDetailActivity;
import com.sytanor.mtpatent.dao.MessageDao;
import com.sytanor.mtpatent.entity.MessageInfo;
import com.sytanor.mtpatent.utils.StringUtils;

public class MessageHolder extends RecyclerView.ViewHolder {

	private TextView			mIndexTv;
	private TextView			mTitleTv;
	private TextView			mTitmeTv;
	private TextView			mContentTv;
	private ImageView			mUpIv;
	private RelativeLayout	mTitleLayout;
	private LinearLayout		mContentLayout;

	public MessageHolder(View itemView) {
		super(itemView);
		mIndexTv = (TextView) itemView.findViewById(R.id.tv_index);
		mTitleTv = (TextView) itemView.findViewById(R.id.tv_title);
		mTitmeTv = (TextView) itemView.findViewById(R.id.tv_time);
		mContentTv = (TextView) itemView.findViewById(R.id.tv_content);
		mUpIv = (ImageView) itemView.findViewById(R.id.iv_up);
		mTitleLayout = (RelativeLayout) itemView.findViewById(R.id.rl_title);
		mContentLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);
		
		
	}

	public void setMessageInof(final MessageInfo msg, int p,final Context mContext) {
		// Positions start at 0 while the shown index starts at 1, so position 0 reads "1".
		mIndexTv.setText("" + (p + 1));
		mTitleTv.setText(msg.getMsgTitle());
		mTitmeTv.setText(msg.getMsgTime());
		// A null body becomes empty text, so the steps below never receive null.
		String htmlData = msg.getMsgContent() == null ? "" : msg.getMsgContent();
		if(!StringUtils.stringIsEmpty(htmlData)){
			// Relative upload paths in the body are rewritten to an absolute address, and only a
			// non-empty body gets the FONT wrapper on the next line.
			htmlData=htmlData.replace("/uploadfile", "http://files.example:8081/uploadfile");
			htmlData = "  <FONT color = #FFFFFF style= “BACKGROUND-COLOR:#0000FF”>" + htmlData + "</FONT>";
		}
		// Escaped entities are turned back into markup so Html.fromHtml renders the tags instead
		// of showing them as text.
		htmlData = htmlData.replaceAll("&amp;", "&").replaceAll("&quot;", "\"").replaceAll("&lt;", "<").replaceAll("&gt;", ">");
		mContentTv.setText(Html.fromHtml(htmlData));
		mTitleLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		// Status "2" is the value the click handler stores. An opened message therefore binds
		// grey, and any other status binds in the darker default colours.
		if(msg.getStatus().equals("2")){
			mTitleTv.setTextColor(Color.GRAY);
			mContentTv.setTextColor(Color.GRAY);
		} else {
			mTitleTv.setTextColor(Color.parseColor("#333333"));
			mContentTv.setTextColor(Color.parseColor("#666666"));
		}
		
		mContentTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The read status is stored before the detail screen starts, and the texts are
				// greyed right after, so the row shows as read without waiting for a rebind.
				MessageDao messageDao = new MessageDao(mContext);
				ContentValues values = new ContentValues();
				values.put("msg_status", "2");
				messageDao.updateMessage(msg.getMsgId(), values);
				Intent mIntent = new Intent(mContext, MessageDetailActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("messagesInfo", msg);
				mIntent.putExtras(mBundle);
				mContext.startActivity(mIntent);
				mTitleTv.setTextColor(Color.GRAY);
				mContentTv.setTextColor(Color.GRAY);
			}
		});
	}
	
}
