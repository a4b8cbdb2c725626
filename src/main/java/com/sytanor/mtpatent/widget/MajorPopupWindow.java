/*
 * Two-pane picker. The left list shows major groups copied from the application-wide MTApplication
 * data, and the right list shows the majors of whichever group was tapped last. Tapping a group
 * marks it and refills the right pane in place. Tapping a major marks it, sends its catCode and
 * catName in an Intent to the PopCallBack, and closes. The header text view sends an empty catCode
 * with a fixed label instead.
 */
package com.sytanor.mtpatent.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.activity.MTApplication;
import com.sytanor.mtpatent.adapter.MajorTitleAdapter;
import com.sytanor.mtpatent.adapter.MajoryAdapter;
import com.sytanor.mtpatent.entity.MajorDetailInfo;
import com.sytanor.mtpatent.entity.MajorInfo;
import com.sytanor.mtpatent.listener.PopCallBack;
import com.sytanor.mtpatent.utils.APPUtils;

import java.util.ArrayList;
import java.util.List;

public class MajorPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener{

    private Activity mContext;
    private ListView mMajorTitlListView;
    private MajorTitleAdapter mMajorTitleAdapter;
    /**
     * Holds the groups copied from MTApplication in initView. The list itself is separate, but the
     * group objects are shared, so their selected flags carry over between popups.
     */
    private List<MajorDetailInfo> mMajorDetailInfoList = new ArrayList<>();
    private ListView mMajorInfoListView;
    private MajoryAdapter mMajoryAdapter;
    /**
     * Starts empty, so the right pane stays blank until a group is tapped. The adapter holds this
     * exact instance, which is why it is refilled rather than reassigned.
     */
    private List<MajorInfo> mMajorList = new ArrayList<>();
    private View rootView;
    private PopCallBack mPopCallBack;
    private TextView tvzhuanye;

    public MajorPopupWindow(Activity context,PopCallBack click){
        super(context);
        mContext = context;
        mPopCallBack = click;
        rootView = LayoutInflater.from(context).inflate(R.layout.pop_majory, null);
        setContentView(rootView);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable());
        setWidth(APPUtils.getScreenWidth(context) - APPUtils.dip2px(context,21));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        initView();
        initEvent();

    }

    private void initView(){
        tvzhuanye=(TextView)rootView.findViewById(R.id.tvzhuanye);
        //左侧导航栏
        mMajorTitlListView = (ListView) rootView.findViewById(R.id.lv_title);
        //右侧name
        mMajorInfoListView = (ListView) rootView.findViewById(R.id.lv_majroy);

        mMajorDetailInfoList.clear();
        // Copies into the instance that the title adapter is about to be built on.
        mMajorDetailInfoList.addAll(MTApplication.getInstance().getMajorDetailList());

        mMajorTitleAdapter = new MajorTitleAdapter(mContext,mMajorDetailInfoList);
        mMajorTitlListView.setAdapter(mMajorTitleAdapter);
        mMajoryAdapter = new MajoryAdapter(mContext,mMajorList);
        mMajorInfoListView.setAdapter(mMajoryAdapter);

    }

    private void initEvent(){
        this.setOnDismissListener(this);
        mMajorTitlListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Same one-selected rule as the right pane. For a tap at position 1, only group 1
                // stays selected.
                for (int i = 0 ; i < mMajorDetailInfoList.size() ; i ++){
                    if (i == position){
                        mMajorDetailInfoList.get(position).setIsSelected(true);
                    }else {
                        mMajorDetailInfoList.get(i).setIsSelected(false);
                    }
                }
                mMajorTitleAdapter.notifyDataSetChanged();

                // Clear plus addAll keeps the list object the right-hand adapter already holds.
                // The notify afterwards redraws the pane with the new group's majors.
                mMajorList.clear();
                mMajorList.addAll(mMajorDetailInfoList.get(position).getMajorInfoList());
                mMajoryAdapter.notifyDataSetChanged();
            }
        });

        mMajorInfoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions here index mMajorList, meaning the majors of the most recently tapped
                // group.
                for (int i = 0 ; i < mMajorList.size() ; i ++){
                    if (i == position){
                        mMajorList.get(position).setIsSelected(true);
                    }else {
                        mMajorList.get(i).setIsSelected(false);
                    }
                }
                mMajoryAdapter.notifyDataSetChanged();

                // The chosen major's code and name reach the caller only through this Intent.
                Intent intent = new Intent();
                intent.putExtra("catCode",mMajorList.get(position).getCatCode());
                intent.putExtra("catName",mMajorList.get(position).getCatName());
                mPopCallBack.onClicked(intent);
                dismiss();
            }
        });

        // This choice bypasses both lists and leaves every selected flag as it was.
        tvzhuanye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // An empty code paired with a fixed label is what the caller receives for this
                // header choice.
                intent.putExtra("catCode","");
                intent.putExtra("catName","专业");
                mPopCallBack.onClicked(intent);
                dismiss();
            }
        });
    }

    @Override
    public void onDismiss() {

    }
}
