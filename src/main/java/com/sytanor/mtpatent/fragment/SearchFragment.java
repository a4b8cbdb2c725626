/*
 * Builds the search tab once and keeps its view for reuse. On the first call, onCreateView
 * inflates the layout and runs initView, initViewData, initData and initEvent in that order. On
 * every call it detaches the cached view from any old parent before returning it. initView must
 * run first, because it looks up the widgets and opens the "readinfo" preferences that checkread
 * reads. onClick compares the clicked view with the stored widgets and then starts the search,
 * opens the member or login screen, or opens the assessment web page.
 */
package com.sytanor.mtpatent.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.activity.LoginActivity;
import com.sytanor.mtpatent.activity.MTApplication;
import com.sytanor.mtpatent.activity.WebViewActivity;
import com.sytanor.mtpatent.activity.recruit.MemberActivity;
import com.sytanor.mtpatent.activity.search.SearchActivity;
import com.sytanor.mtpatent.utils.StringUtils;
import com.sytanor.mtpatent.utils.ToastUtil;

/**
 * 搜索Fragment
 */
public class SearchFragment extends BaseFragment implements View.OnClickListener {

    private ImageView mSearchIv;
    private ImageView mUserCenterIv;
    private EditText mContentEt;
    private View rootView;
    private LinearLayout mAssessmentLayout;
    private SharedPreferences spinfo;
    private Button btnitemcount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView lives as long as the fragment instance, so setup runs only on the first call;
        // later calls reuse the same widgets and listeners.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search, null);
            initView();
            initViewData();
            initData();
            initEvent();
        }
        // 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // This runs on every call, not only the first, so the badge follows the stored flag each
        // time the cached view is shown again.
        checkread();
        return rootView;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        mSearchIv = (ImageView) rootView.findViewById(R.id.iv_search);
        mContentEt = (EditText) rootView.findViewById(R.id.et_content);
        mUserCenterIv = (ImageView) rootView.findViewById(R.id.iv_userCenter);
        mAssessmentLayout = (LinearLayout) rootView.findViewById(R.id.ll_assessment);
        btnitemcount = (Button) rootView.findViewById(R.id.btnitemcount);
        spinfo = getActivity().getSharedPreferences("readinfo",
                Context.MODE_PRIVATE);
        checkread();
    }

    /**
     * btnitemcount is shown only when the "haveread" preference equals the unread marker string. A
     * missing key gives the empty default, and any exception leaves readflag empty, so both cases
     * hide the badge.
     */
    public void checkread() {
        String readflag = "";
        try {
            readflag = spinfo.getString("haveread", "").toString();
        } catch (Exception e) {
        }

        if (readflag.equals("未读")) {
            btnitemcount.setVisibility(View.VISIBLE);
        } else {
            btnitemcount.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initViewData() {
    }

    @Override
    protected void initEvent() {
        mSearchIv.setOnClickListener(this);
        mUserCenterIv.setOnClickListener(this);
        mAssessmentLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Input that StringUtils.stringIsEmpty judges empty only shows a toast; otherwise the text
        // goes to SearchActivity under the extra key "searchconent".
        if (v == mSearchIv) {
            String content = mContentEt.getText().toString();
            if (StringUtils.stringIsEmpty(content)) {
                ToastUtil.show(getActivity(), "请输入需要查询的内容");
            } else {
                getActivity().startActivity(new Intent(getActivity(), SearchActivity.class).putExtra("searchconent", content));
            }
        } else if (v == mUserCenterIv) {
            // The badge is hidden here before the member screen opens, but the stored flag is not
            // written here, so a later checkread reads it afresh.
            if (MTApplication.getInstance().isLogin()) {
                btnitemcount.setVisibility(View.GONE);
                getActivity().startActivity(new Intent(getActivity(), MemberActivity.class));
            } else {
                getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        } else if (v == mAssessmentLayout) {
            String url = "http://203.0.113.10:8090/mprice2/index.html";
            // WebViewActivity receives the page address and the screen title as the "url" and
            // "title" extras.
            Intent mIntent = new Intent(getActivity(), WebViewActivity.class);
            mIntent.putExtra("title", "专利价值自评估系统");
            mIntent.putExtra("url", url);
            getActivity().startActivity(mIntent);
        }
    }
}
