/*
 * Narrow dropdown that lists plain strings and reports the tapped row's position to a
 * MyItemClickListener, then closes. It is a quarter of the screen wide, its height wraps its rows,
 * and it keeps no selection state of its own.
 */
package com.sytanor.mtpatent.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.adapter.PopIpTypeAdapter;
import com.sytanor.mtpatent.listener.MyItemClickListener;
import com.sytanor.mtpatent.utils.APPUtils;

import java.util.List;

public class IpTypePopupWindow extends PopupWindow implements PopupWindow.OnDismissListener{

    private Activity mContext;
    private List<String> mTypeList;
    private NoScorllListView mNoScorllListView;
    private PopIpTypeAdapter mPopIpTypeAdapter;
    private View rootView;
    private MyItemClickListener mMyItemClickListener;

    public IpTypePopupWindow(Activity context, List<String> typeList,MyItemClickListener click){
        super(context);
        mContext = context;
        mTypeList = typeList;
        mMyItemClickListener = click;
        rootView = LayoutInflater.from(context).inflate(R.layout.pop_law_list, null);
        setContentView(rootView);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable());
        // Integer division, so a 1080 px screen gives a 270 px wide window, and any remainder is
        // dropped.
        int width = APPUtils.getScreenWidth(context);
        setWidth(width/4);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        initView();
        initEvent();
    }

    private void initView(){
        mNoScorllListView = (NoScorllListView) rootView.findViewById(R.id.lv_type);
        mPopIpTypeAdapter = new PopIpTypeAdapter(mContext,mTypeList);
        mNoScorllListView.setAdapter(mPopIpTypeAdapter);
    }

    private void initEvent(){
        this.setOnDismissListener(this);
        mNoScorllListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the row view and its position are forwarded. The position indexes the
                // typeList passed to the constructor.
                mMyItemClickListener.onItemClick(view,position);
                dismiss();
            }
        });
    }

    /**
     * Does nothing on close. initEvent still registers it, so every dismissal passes through here.
     */
    @Override
    public void onDismiss() {

    }
}
