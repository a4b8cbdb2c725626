/*
 * Shows the fields of a SearchInfo passed in the host activity's intent, one field per text view,
 * and lets the user copy any of them with a long press. initData writes into the views that
 * initView finds, so onCreateView calls initView first. A long press opens a CopyPopWindow, and a
 * click in that popup puts the pressed view's text on the clipboard and confirms with a toast.
 */
package com.sytanor.mtpatent.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.entity.SearchInfo;
import com.sytanor.mtpatent.utils.ToastUtil;
import com.sytanor.mtpatent.widget.CopyPopWindow;

public class InformationFragment extends BaseFragment implements View.OnLongClickListener {
    private TextView mAnTv;
    private TextView mAdTv;
    private TextView mTiTv;
    private TextView mPnTv;
    private TextView mPdTv;
    private TextView mAdrTv;
    private TextView mApTv;
    private TextView mInvTv;
    private TextView mMipcTv;
    private TextView mIcstTv;
    private TextView mAbTv;

    private View rootView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and filled only once; later calls reuse the same view and its
        // texts.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search_information, null);
            initView();
            initViewData();
            initData();
            initEvent();
        }
        // A reused view may still belong to an earlier container, so it is detached before being
        // returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    protected void initData() {
        Intent intent = getActivity().getIntent();
        // If the extra is missing, no field is set and each view keeps its text from the layout.
        SearchInfo mSearchInfo = (SearchInfo) intent.getSerializableExtra("SearchInfo");
        if(mSearchInfo != null){
            mAnTv.setText(mSearchInfo.getAN());
            mAdTv.setText(mSearchInfo.getAD());
            mTiTv.setText(mSearchInfo.getTI());
            mPnTv.setText(mSearchInfo.getPN());
            mPdTv.setText(mSearchInfo.getPD());
            mAdrTv.setText(mSearchInfo.getADR());
            mApTv.setText(mSearchInfo.getAP());
            mInvTv.setText(mSearchInfo.getINV());
            mMipcTv.setText(mSearchInfo.getMIPC());
            mIcstTv.setText(mSearchInfo.getICST());
            mAbTv.setText(mSearchInfo.getAB());
        }
    }

    @Override
    protected void initView() {
        mAnTv = (TextView) rootView.findViewById(R.id.tv_an);
        mAdTv = (TextView) rootView.findViewById(R.id.tv_ad);
        // The title field is shown in tv_name; its id does not follow the field's name.
        mTiTv = (TextView) rootView.findViewById(R.id.tv_name);
        mPnTv = (TextView) rootView.findViewById(R.id.tv_pn);
        mPdTv = (TextView) rootView.findViewById(R.id.tv_pd);
        mAdrTv = (TextView) rootView.findViewById(R.id.tv_adr);
        mApTv = (TextView) rootView.findViewById(R.id.tv_ap);
        mInvTv = (TextView) rootView.findViewById(R.id.tv_inv);
        mMipcTv = (TextView) rootView.findViewById(R.id.tv_mipc);
        mIcstTv = (TextView) rootView.findViewById(R.id.tv_icst);
        mAbTv = (TextView) rootView.findViewById(R.id.tv_ab);
    }

    @Override
    protected void initViewData() {

    }

    @Override
    protected void initEvent() {
        mAnTv.setOnLongClickListener(this);
        mAdTv.setOnLongClickListener(this);
        mTiTv.setOnLongClickListener(this);
        mPnTv.setOnLongClickListener(this);
        mPdTv.setOnLongClickListener(this);
        mAdrTv.setOnLongClickListener(this);
        mApTv.setOnLongClickListener(this);
        mInvTv.setOnLongClickListener(this);
        mMipcTv.setOnLongClickListener(this);
        mIcstTv.setOnLongClickListener(this);
        mAbTv.setOnLongClickListener(this);
    }

    @Override
    public boolean onLongClick(final View text) {
        // The pressed view is captured as a final parameter, so the popup's click copies the text
        // of that view and not some other one.
        new CopyPopWindow(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 得到剪贴板管理器
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                TextView textView = (TextView) text;
                // The text is read when the popup is clicked, not when the long press happens.
                cmb.setText(textView.getText());
                ToastUtil.show(getActivity(), "复制成功");
            }
        }).show(rootView);
        // Returning false reports the long click as not consumed.
        return false;
    }
}
