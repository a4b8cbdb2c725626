/*
 * Binds favourite IP-trade rows. SlidingDeleteAdapter handles the list, swiping and inflating
 * item_mark_jy, and IpJyHolder fills each row.
 */
package com.sytanor.mtpatent.adapter.mark;

import android.content.Context;
import android.view.View;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.adapter.SlidingDeleteAdapter;
import com.sytanor.mtpatent.entity.ProInfo;
import com.sytanor.mtpatent.holder.IpJyHolder;

import java.util.List;

/**
 * 我的收藏-IP交易：侧滑删除，点击按 PROID 打开交易详情（IpJyHolder）。
 */
public class MyMarkJyAdapter extends SlidingDeleteAdapter<ProInfo, IpJyHolder> {

	public MyMarkJyAdapter(Context context, List<ProInfo> list) {
		super(context, list, R.layout.item_mark_jy);
	}

	/**
	 * Only re-exports the parent's listener type under this adapter's name.
	 */
	public interface IonSlidingViewClickListener extends SlidingDeleteAdapter.IonSlidingViewClickListener {
	}

	@Override
	protected IpJyHolder createHolder(View itemView) {
		return new IpJyHolder(itemView);
	}

	@Override
	protected void bindHolder(IpJyHolder holder, ProInfo item) {
		// No click handler is set here, so whatever the holder binds stays in place.
		holder.setIpJyInfo(mContext, item);
	}
}
