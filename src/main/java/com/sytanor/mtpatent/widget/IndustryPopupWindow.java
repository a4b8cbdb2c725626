/*
 * Dropdown list of industry categories, as wide as the screen less a 21dp margin. Choosing a row
 * marks it as the only selected entry in the list, puts its catCode and catName into an Intent,
 * passes that to the PopCallBack and closes. The selected flags are written onto the caller's
 * IndustryInfo objects, so another popup built from the same list shows the same selection.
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
import com.sytanor.mtpatent.adapter.recruit.IndustryPopAdapter;
import com.sytanor.mtpatent.entity.IndustryInfo;
import com.sytanor.mtpatent.listener.PopCallBack;
import com.sytanor.mtpatent.utils.APPUtils;

import java.util.List;

public class IndustryPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener{

    private Activity mContext;
    private List<IndustryInfo> mTypeList;
    private NoScorllListView mNoScorllListView;
    private IndustryPopAdapter mIndustryPopAdapter;
    private View rootView;
    private PopCallBack mPopCallBack;
    private String type;

    /**
     * typeList is kept by reference. The adapter and the item click handler both read that same
     * list, and type is only passed on to the adapter.
     */
    public IndustryPopupWindow(Activity context, List<IndustryInfo> typeList, String type, PopCallBack click){
        super(context);
        mContext = context;
        mTypeList = typeList;
        mPopCallBack = click;
        this.type = type;
        rootView = LayoutInflater.from(context).inflate(R.layout.pop_list, null);
        setContentView(rootView);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable());
        setWidth(APPUtils.getScreenWidth(context) - APPUtils.dip2px(context,21));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // initView has to run first, because initEvent attaches its item listener to the list view
        // that initView looks up.
        initView();
        initEvent();
    }

    private void initView(){
        mNoScorllListView = (NoScorllListView) rootView.findViewById(R.id.lv_type);
        mIndustryPopAdapter = new IndustryPopAdapter(mContext,mTypeList,type);
        mNoScorllListView.setAdapter(mIndustryPopAdapter);
    }

    private void initEvent(){
        this.setOnDismissListener(this);
        mNoScorllListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Exactly one entry ends up selected. For a tap at position 2 in a four-item list,
                // entries 0, 1 and 3 are cleared and entry 2 is set.
                for (int i=0;i<mTypeList.size();i ++){
                    if (i == position){
                        mTypeList.get(i).setIsSelected(true);
                    }else {
                        mTypeList.get(i).setIsSelected(false);
                    }
                }


                // The Intent only carries the two values to the callback. Nothing is started with
                // it here.
                Intent intent = new Intent();
                intent.putExtra("catCode",mTypeList.get(position).getCatCode());
                intent.putExtra("catName",mTypeList.get(position).getCatName());
                // The callback runs before dismiss. The adapter is not notified of the new flags,
                // since the popup closes right away.
                mPopCallBack.onClicked(intent);
                dismiss();
            }
        });
    }

    @Override
    public void onDismiss() {

    }
}
