/*
 * Dropdown of PopTypeInfo rows, as wide as the screen less 21dp, that hands the tapped row's
 * position to a MyItemClickListener and closes. Unlike the industry popup, it changes no selection
 * flags itself. The type string only goes on to the adapter.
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
import com.sytanor.mtpatent.adapter.PopTypeAdapter;
import com.sytanor.mtpatent.entity.PopTypeInfo;
import com.sytanor.mtpatent.listener.MyItemClickListener;
import com.sytanor.mtpatent.utils.APPUtils;

import java.util.List;

public class ListPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener{

    private Activity mContext;
    private List<PopTypeInfo> mTypeList;
    private NoScorllListView mNoScorllListView;
    private PopTypeAdapter mPopTypeAdapter;
    private View rootView;
    private MyItemClickListener mMyItemClickListener;
    private String type;

    /**
     * The list is held by reference, the same instance the adapter is built on, so the reported
     * position indexes it directly.
     */
    public ListPopupWindow(Activity context, List<PopTypeInfo> typeList,String type,MyItemClickListener click){
        super(context);
        mContext = context;
        mTypeList = typeList;
        mMyItemClickListener = click;
        this.type = type;
        rootView = LayoutInflater.from(context).inflate(R.layout.pop_list, null);
        setContentView(rootView);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable());
        // Width is a pixel value, the screen width minus 21dp converted by APPUtils, while height
        // wraps the list content.
        setWidth(APPUtils.getScreenWidth(context) - APPUtils.dip2px(context,21));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        initView();
        initEvent();
    }

    private void initView(){
        mNoScorllListView = (NoScorllListView) rootView.findViewById(R.id.lv_type);
        mPopTypeAdapter = new PopTypeAdapter(mContext,mTypeList,type);
        mNoScorllListView.setAdapter(mPopTypeAdapter);
    }

    private void initEvent(){
        this.setOnDismissListener(this);
        mNoScorllListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener runs before dismiss, so it fires while the popup is still showing.
                mMyItemClickListener.onItemClick(view,position);
                dismiss();
            }
        });
    }

    /**
     * Empty handler. Closing needs no cleanup in this class.
     */
    @Override
    public void onDismiss() {

    }
}
