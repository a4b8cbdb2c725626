/*
 * Gives the favourites lists one shared swipe-to-delete behaviour. onCreateViewHolder inflates the
 * given layout, registers this adapter with the row's SlidingButtonView and then lets the subclass
 * build the holder. onBindViewHolder lets the subclass bind the item, then widens the content and
 * wires the delete button to the context's callback.
 */
package com.sytanor.mtpatent.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.slidingbutton.SlidingButtonView;
import com.sytanor.mtpatent.utils.Utils;

import java.util.List;

/**
 * 收藏列表的侧滑删除适配器（同 MessageAdapter）：行根为 SlidingButtonView，内容 R.id.layout_content
 * 宽为屏幕宽，左滑露出删除按钮 R.id.tv_delete。context 须实现子类的 IonSlidingViewClickListener；
 * 行的数据与点击由子类的 holder 绑定。
 */
public abstract class SlidingDeleteAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements SlidingButtonView.IonSlidingButtonListener {
	protected Context mContext;
	private List<T> list;
	private int mLayoutId;
	/**
	 * Cast from the context in the constructor, so a context that does not implement
	 * IonSlidingViewClickListener throws ClassCastException there.
	 */
	private IonSlidingViewClickListener mIDeleteBtnClickListener;
	/**
	 * The one row whose menu is open, or null when no menu is open.
	 */
	private SlidingButtonView mMenu = null;

	public SlidingDeleteAdapter(Context context, List<T> list, int layoutId) {
		this.mContext = context;
		this.mIDeleteBtnClickListener = (IonSlidingViewClickListener) context;
		this.list = list;
		this.mLayoutId = layoutId;
	}

	public interface IonSlidingViewClickListener {
		void onItemClick(View view, int position);

		void onDeleteBtnCilck(View view, int position);
	}

	/**
	 * 由行布局建出 holder
	 */
	protected abstract VH createHolder(View itemView);

	/**
	 * 绑定一行数据（含点击打开详情）
	 */
	protected abstract void bindHolder(VH holder, T item);

	@Override
	public int getItemCount() {
		return list.size();
	}

	@Override
	public VH onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
		((SlidingButtonView) view).setSlidingButtonListener(this);
		return createHolder(view);
	}

	@Override
	public void onBindViewHolder(final VH holder, int position) {
		// The subclass binds first; the content width and the delete listener are then reset on
		// every bind, so recycled rows keep no stale state.
		bindHolder(holder, list.get(position));
		// 设置内容布局的宽为屏幕宽度
		holder.itemView.findViewById(R.id.layout_content).getLayoutParams().width = Utils.getScreenWidth(mContext);
		// 设置删除按钮的点击事件
		holder.itemView.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The layout position is read at tap time, so it stays correct after earlier rows
				// are removed.
				mIDeleteBtnClickListener.onDeleteBtnCilck(v, holder.getLayoutPosition());
			}
		});
	}

	public void removeData(int position) {
		// Removes from the caller's list first, so the count already matches when the RecyclerView
		// is notified.
		list.remove(position);
		notifyItemRemoved(position);
	}

	/**
	 * 删除菜单打开信息接收
	 */
	@Override
	public void onMenuIsOpen(View view) {
		mMenu = (SlidingButtonView) view;
	}

	/**
	 * 滑动或者点击了Item监听：点到别的行时关闭已打开的菜单
	 */
	@Override
	public void onDownOrMove(SlidingButtonView slidingButtonView) {
		if (mMenu != null && mMenu != slidingButtonView) {
			closeMenu();
		}
	}

	/**
	 * 关闭菜单
	 */
	public void closeMenu() {
		// Needs a tracked menu: onDownOrMove checks for null before calling this, but an outside
		// caller must know a menu is open.
		mMenu.closeMenu();
		mMenu = null;
	}
}
