/*
 * Shows a narrow list of publish-time options in a popup. Each row tap is forwarded unchanged,
 * with the row view and its position, to the caller's MyItemClickListener, and the popup then
 * closes. The constructor inflates and sizes the layout, then calls initView before initEvent,
 * because the click wiring needs the list view looked up there. Unlike the salary popup, it writes
 * no selection state into the list, so any marking of the chosen row is left to the listener.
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
import com.sytanor.mtpatent.adapter.PopTimeAdapter;
import com.sytanor.mtpatent.entity.LawInfo;
import com.sytanor.mtpatent.listener.MyItemClickListener;
import com.sytanor.mtpatent.utils.APPUtils;

import java.util.List;

/**
 * 发布时间   弹框
 */
public class TimePopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {

    private View rootView;

    private NoScorllListView mNoScorllListView;

    private Activity mContext;

    private List<LawInfo> mLawInfoList;
    private PopTimeAdapter mPopTimeAdapter;

    private MyItemClickListener mMyItemClickListener;


    public TimePopupWindow(Activity context, List<LawInfo> typeList, MyItemClickListener itemClickListener) {
        super(context);

        this.mContext = context;
        this.mLawInfoList = typeList;
        this.mMyItemClickListener = itemClickListener;
        rootView = LayoutInflater.from(context).inflate(R.layout.pop_law_list, null);
        setContentView(rootView);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable());
        int width = APPUtils.getScreenWidth(context);
        // One third of the screen width plus 10, using integer division: a width of 1080 gives
        // 1080 / 3 + 10 = 370.
        setWidth(width / 3 + 10);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        initView();

        initEvent();

    }


    private void initView() {

        mNoScorllListView = (NoScorllListView) rootView.findViewById(R.id.lv_type);


        mPopTimeAdapter = new PopTimeAdapter(mContext, mLawInfoList);
        mNoScorllListView.setAdapter(mPopTimeAdapter);
    }

    private void initEvent() {

        setOnDismissListener(this);

        mNoScorllListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Only the row view and position are passed; the listener has to map position back
                // to the LawInfo list itself.
                mMyItemClickListener.onItemClick(view, position);

                dismiss();
            }
        });
    }

    /**
     * Empty, so dismissal has no side effects here.
     */
    @Override
    public void onDismiss() {

    }


}
