/*
 * Binds favourite IP-service rows. SlidingDeleteAdapter supplies the list, swipe-to-delete and row
 * inflation from item_mark_fw, and it calls createHolder and then bindHolder for each row.
 * bindHolder lets IpFwHolder fill the row, then replaces the row's click handler, so the detail
 * page opens for the service rather than for the favourite.
 */
package com.sytanor.mtpatent.adapter.mark;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.activity.service.IpFwDetailActivity;
import com.sytanor.mtpatent.adapter.SlidingDeleteAdapter;
import com.sytanor.mtpatent.entity.ProInfo;
import com.sytanor.mtpatent.holder.IpFwHolder;

import java.util.List;

/**
 * 我的收藏-IP服务：侧滑删除，点击打开服务详情。行的 ID 是收藏的 id，服务本身的 id 在 PROID。
 */
public class MyMarkFwAdapter extends SlidingDeleteAdapter<ProInfo, IpFwHolder> {

	public MyMarkFwAdapter(Context context, List<ProInfo> list) {
		super(context, list, R.layout.item_mark_fw);
	}

	/**
	 * Lets callers name the listener through this adapter; it adds nothing to the parent's
	 * interface.
	 */
	public interface IonSlidingViewClickListener extends SlidingDeleteAdapter.IonSlidingViewClickListener {
	}

	@Override
	protected IpFwHolder createHolder(View itemView) {
		return new IpFwHolder(itemView);
	}

	@Override
	protected void bindHolder(IpFwHolder holder, final ProInfo item) {
		// This call must come first, because the listener set below replaces whatever click
		// handler the holder put on rl_fw_item.
		holder.setIpFwInfo(mContext, item);
		// IpFwHolder 按 ID 打开，收藏行要按 PROID 打开
		holder.itemView.findViewById(R.id.rl_fw_item).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(mContext, IpFwDetailActivity.class);
				mIntent.putExtra("id", item.getProId());
				// The detail page gets "shuyu" as the fixed string "1"; nothing here varies it.
				mIntent.putExtra("shuyu", "1");
				mContext.startActivity(mIntent);
			}
		});
	}
}
