/*
 * Shows a store's contact person, two phone numbers and address from a StoreInfo. A tap on either
 * phone field reports that number as a string to MyOnClickListener. Clicks never dismiss the
 * popup; closing is left to outside touches, which setOutsideTouchable enables.
 */
package com.sytanor.mtpatent.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.entity.StoreInfo;
import com.sytanor.mtpatent.listener.MyOnClickListener;
import com.sytanor.mtpatent.utils.APPUtils;
import com.sytanor.mtpatent.utils.StringUtils;

public class ProContactPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener,View.OnClickListener{

    private Activity mContext;
    private View rootView;
    private StoreInfo mStoreInfo;

    private TextView mSpersonTv;
    private TextView mSphoneTv;
    private TextView mStelphoneTv;
    private TextView mSaddressTv;

    private MyOnClickListener listener;

    public ProContactPopupWindow(Activity context, StoreInfo info,MyOnClickListener listener){
        super(context);
        mContext = context;
        mStoreInfo = info;
        this.listener = listener;
        rootView = LayoutInflater.from(context).inflate(R.layout.pop_pro_contact, null);
        // measure(0,0) uses unspecified specs, so the content works out its natural size before
        // the window is shown. The measured size is not read anywhere in this class.
        rootView.measure(0,0);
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
        mSpersonTv = (TextView) rootView.findViewById(R.id.tv_sperson);
        mSphoneTv = (TextView) rootView.findViewById(R.id.tv_sphone);
        mStelphoneTv = (TextView) rootView.findViewById(R.id.tv_stelphone);
        mSaddressTv = (TextView) rootView.findViewById(R.id.tv_saddress);

        // With a null StoreInfo, the four text views keep their layout defaults, and onClick
        // returns at once.
        if (mStoreInfo != null){
            mSpersonTv.setText(mStoreInfo.getSperson());
            mSphoneTv.setText(mStoreInfo.getSphone());
            mStelphoneTv.setText(mStoreInfo.getStelphone());
            mSaddressTv.setText(mStoreInfo.getSaddress());
        }
    }
    /**
     * Only the two phone fields respond to taps. The person and address fields are display only.
     */
    private void initEvent(){
        mSphoneTv.setOnClickListener(this);
        mStelphoneTv.setOnClickListener(this);
    }

    @Override
    public void onDismiss() {

    }

    /**
     * Tells the fields apart by comparing references with the held text views, not by view id.
     */
    @Override
    public void onClick(View view) {
        if (mStoreInfo == null){
            return;
        }
        if (view == mSphoneTv){
            // A number that StringUtils.stringIsEmpty reports as empty is not forwarded, so the
            // listener sees only non-empty numbers.
            if (!StringUtils.stringIsEmpty(mStoreInfo.getSphone())){
                listener.onClicked(mStoreInfo.getSphone());
            }
        }else if (view == mStelphoneTv){
            if (!StringUtils.stringIsEmpty(mStoreInfo.getStelphone())){
                listener.onClicked(mStoreInfo.getStelphone());
            }
        }
    }
}
