/*
 * Shows salary options in a dropdown-style popup, and a tap on one row makes it the only selected
 * entry, then reports its id and money value to the caller and closes. The constructor stores its
 * inputs, inflates and sizes the layout, then calls initView and initEvent. That order matters
 * because initEvent attaches its click handler to the list view that initView looks up. The option
 * list is shared by reference with the caller and the adapter, so selection flags written here are
 * visible to both.
 */
package com.sytanor.mtpatent.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.adapter.recruit.SalaryPopAdapter;
import com.sytanor.mtpatent.entity.SalaryInfo;
import com.sytanor.mtpatent.listener.PopCallBack;
import com.sytanor.mtpatent.utils.APPUtils;

import java.util.List;

/**
 * 选择 薪资 弹框
 */
public class SalaryPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {

    private View rootView;

    private NoScorllListView mNoScorllListView;

    private Activity mContext;

    /**
     * The caller's own list object, not a copy; row clicks rewrite every element's selected flag
     * in place.
     */
    private List<SalaryInfo> mTypeList;
    private SalaryPopAdapter mSalaryPopAdapter;

    private PopCallBack mPopCallBack;

    private String type;


    public SalaryPopupWindow(Activity context, List<SalaryInfo> typeList, String type, PopCallBack popCallBack) {
        super(context);

        this.mContext = context;
        this.mTypeList = typeList;
        this.mPopCallBack = popCallBack;
        this.type = type;
        rootView = LayoutInflater.from(context).inflate(R.layout.pop_list, null);
        setContentView(rootView);
        // Outside touches are enabled together with a background drawable, so a tap outside the
        // popup can close it.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable());
        setWidth(APPUtils.getScreenWidth(context) - APPUtils.dip2px(context, 21));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        initView();

        // Must run after initView, since it uses mNoScorllListView, which is still null before
        // initView sets it.
        initEvent();

    }


    private void initView() {

        mNoScorllListView = (NoScorllListView) rootView.findViewById(R.id.lv_type);


        mSalaryPopAdapter = new SalaryPopAdapter(mContext, mTypeList, type);
        mNoScorllListView.setAdapter(mSalaryPopAdapter);
    }

    private void initEvent() {

        this.setOnDismissListener(this);

        mNoScorllListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // 只保留被点击的一项为选中
                for (int i = 0; i < mTypeList.size(); i++) {
                    if (i == position) {
                        mTypeList.get(i).setIsSelected(true);
                    } else {
                        mTypeList.get(i).setIsSelected(false);
                    }
                }

                Intent intent = new Intent();
                // The callback reads the result from these two extras: "moneyId" from getId() and
                // "moneyName" from getMoney().
                intent.putExtra("moneyId", mTypeList.get(position).getId());
                intent.putExtra("moneyName", mTypeList.get(position).getMoney());
                mPopCallBack.onClicked(intent);
                // Closing comes after the callback, so the caller gets the Intent while the popup
                // is still showing.
                dismiss();
            }
        });
    }

    /**
     * Registered in initEvent but empty, so dismissing by any route triggers no extra work.
     */
    @Override
    public void onDismiss() {

    }


}
