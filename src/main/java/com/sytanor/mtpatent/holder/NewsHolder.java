/*
 * Shows one news item in a recycled row, with a badge visible only when its add time falls on the
 * current day. setData parses that time with the "yyyy-MM-dd HH:mm:ss" pattern and compares it
 * with now in isSameDate. A tap passes the NewsInfo in a Bundle under "newsInfo" to
 * NewsDetailActivity.
 */
package com.sytanor.mtpatent.holder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.activity.news.NewsDetailActivity;
import com.sytanor.mtpatent.entity.NewsInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NewsHolder extends RecyclerView.ViewHolder {

	TextView mTitleTv;
	TextView mContentTv;
	TextView mTimeTv;
	RelativeLayout mItemLyaout;
	TextView mNewStatus;

	public NewsHolder(View itemView) {
		super(itemView);
		mTitleTv = (TextView) itemView.findViewById(R.id.tv_news_title);
		mContentTv = (TextView) itemView.findViewById(R.id.tv_content);
		mTimeTv = (TextView) itemView.findViewById(R.id.tv_time);
		mItemLyaout = (RelativeLayout) itemView.findViewById(R.id.rl_news_item);
		mNewStatus = (TextView) itemView.findViewById(R.id.tv_news_status);
	}

	public void setData(final NewsInfo mNewsInfo, final Context mContext) {
		mTitleTv.setText(mNewsInfo.getTitle());
		mContentTv.setText(mNewsInfo.getDescription());
		mTimeTv.setText(mNewsInfo.getAddTime());

		// 日子
		// 转化时间日子要进行转化
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		System.out.println(df.format(new Date()));
		Date datetoday = null;
		Date sendday = null;
		try {
			// Now goes through format and parse with the same pattern, so both values come from
			// one parser and time zone.
			datetoday = df.parse(df.format(new Date()));
			sendday = df.parse(mNewsInfo.getAddTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// A time that does not parse (empty, or a date alone) is not today's.
		if (sendday != null && isSameDate(datetoday, sendday)) {
			mNewStatus.setVisibility(View.VISIBLE);
		} else {
			// The badge's visibility is reset on every bind, so a recycled row from an older item
			// hides it, and INVISIBLE keeps its space reserved.
			mNewStatus.setVisibility(View.INVISIBLE);
		}
		mItemLyaout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(mContext, NewsDetailActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("newsInfo", mNewsInfo);
				mIntent.putExtras(mBundle);
				mContext.startActivity(mIntent);
			}
		});
	}

	/**
	 * Only year, month and day of month are compared, so the hour plays no part. A news time of
	 * 00:00:01 and now at 23:59:59 on the same day match, while the same clock times on either
	 * side of midnight do not.
	 */
	private static boolean isSameDate(Date date1, Date date2) {
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(date1);
		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(date2);
		boolean isSameYear = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
		boolean isSameMonth = isSameYear
				&& cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH);
		boolean isSameDate = isSameMonth
				&& cal1.get(Calendar.DAY_OF_MONTH) == cal2
						.get(Calendar.DAY_OF_MONTH);
		return isSameDate;
	}
}
