/*
 * Declares four setup hooks, for data, views, view contents and listeners, which every concrete
 * fragment subclass must implement and call itself.
 */
package com.sytanor.mtpatent.fragment;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {
    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 初始化VIEW
     */
    protected abstract void initView();

    /**
     * 初始化View的数据
     */
    protected abstract void initViewData();

    /**
     * 初始化监听事件
     */
    protected abstract void initEvent();
}
