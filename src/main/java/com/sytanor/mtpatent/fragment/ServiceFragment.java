/*
 * Builds the IP service tab, caching its view like the other tabs, and loads a list of ads into a
 * looping banner. initViewData starts the ad request, and the network layer answers through
 * notify. notify only wraps the result in a Message for mHandler, which then fills the banner on
 * its own thread and closes the progress dialog. Clicks open the transaction, service, request,
 * member or login screens. The type popup sets shuyu, which the search button later passes on as
 * the "type" extra.
 */
package com.sytanor.mtpatent.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.activity.LoginActivity;
import com.sytanor.mtpatent.activity.MTApplication;
import com.sytanor.mtpatent.activity.WebViewActivity;
import com.sytanor.mtpatent.activity.recruit.MemberActivity;
import com.sytanor.mtpatent.activity.service.IPServiceActivity;
import com.sytanor.mtpatent.activity.service.PersonRequestActivity;
import com.sytanor.mtpatent.entity.NewsAdInfo;
import com.sytanor.mtpatent.http.DataRequest;
import com.sytanor.mtpatent.http.IRequestListener;
import com.sytanor.mtpatent.json.NewsAdListHandler;
import com.sytanor.mtpatent.listener.MyItemClickListener;
import com.sytanor.mtpatent.utils.APPUtils;
import com.sytanor.mtpatent.utils.StringUtils;
import com.sytanor.mtpatent.utils.ToastUtil;
import com.sytanor.mtpatent.utils.Urls;
import com.sytanor.mtpatent.widget.CustomProgressDialog;
import com.sytanor.mtpatent.widget.IpTypePopupWindow;
import com.sytanor.mtpatent.widget.banner.ADInfo;
import com.sytanor.mtpatent.widget.banner.CycleViewPager;
import com.sytanor.mtpatent.widget.banner.ViewFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 知识产权服务Fragment
 */
public class ServiceFragment extends BaseFragment implements View.OnClickListener, IRequestListener {

    private View rootView;

    private LinearLayout mTransactionLayout;
    private LinearLayout mServiceLyaout;
    private ImageView mUserCenterIv;
    private TextView mTypeTv;
    private RelativeLayout mTypeLyaout;
    private List<String> mTypeList;//类型
    private ImageView mSearchIv;
    private EditText mContentEt;
    private Button btnitemcount;
    private Button btnsendrequest;

    private SharedPreferences spinfo;

    // 广告
    private CycleViewPager cycleViewPager;
    private List<ImageView> views = new ArrayList<ImageView>();
    private List<ADInfo> infos = new ArrayList<ADInfo>();

    private static final int REQUEST_SUCCESS = 1;
    private static final int REQUEST_FAIL = 2;
    /**
     * GET_ADLIST_SUCCESS carries the parsed NewsAdListHandler and REQUEST_FAIL carries the message
     * text; GET_AD_LIST tags the request so notify can tell its answer apart.
     */
    private static final int GET_ADLIST_SUCCESS = 3;
    private static final String GET_AD_LIST = "get_ad_list";

    /**
     * Holds the index of the chosen mTypeList entry as a string, and stays "0" until the popup
     * picks one; for example, choosing the third entry sets "2".
     */
    private String shuyu = "0";//传递服务类型到列表

    /**
     * Built without a Looper argument, so it runs messages on the thread that created the
     * fragment, where the views and the dialog are touched.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that arrives after the fragment has left its activity is dropped, because
            // the toast, the dialog and the banner all need getActivity().
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case GET_ADLIST_SUCCESS:
                    NewsAdListHandler mNewsAdListHandler = (NewsAdListHandler) msg.obj;
                    initBanner(mNewsAdListHandler.getNewsAdInfoList());
                    hideProgressDialog();
                    break;
                case REQUEST_FAIL:
                    ToastUtil.show(getActivity(), msg.obj.toString());
                    hideProgressDialog();
                    break;
            }
        }
    };

    /**
     * Copies each ad's name, picture address (through StringUtils.getPicUrl) and link into infos,
     * replacing the earlier contents, then builds the image views the pager pages through.
     * cycleViewPager is looked up by id in the activity's fragment manager, so the activity's
     * layout must hold that fragment.
     */
    private void initBanner(List<NewsAdInfo> mAdInfoList) {
        cycleViewPager = (CycleViewPager) getActivity().getFragmentManager().findFragmentById(R.id.mf_fragment_viewpager_content);
        infos.clear();
        for (int i = 0; i < mAdInfoList.size(); i++) {
            NewsAdInfo mNewsAdInfo = mAdInfoList.get(i);
            ADInfo mADInfo = new ADInfo();
            mADInfo.setContent(mNewsAdInfo.getAdName());
            mADInfo.setUrl(StringUtils.getPicUrl(mNewsAdInfo.getFacepic1()));
            mADInfo.setNetUrl(mNewsAdInfo.getUrl());
            infos.add(mADInfo);
        }
        // When there are no ads the pager gets no data. With ads A, B and C the views become C, A,
        // B, C, A, so the extra copies sit at both ends.
        if (!infos.isEmpty()) {
            // 首尾各多加一张，用于循环滚动
            views.add(ViewFactory.getImageView(getActivity(), infos.get(infos
                    .size() - 1).getUrl()));
            for (int i = 0; i < infos.size(); i++) {
                views.add(ViewFactory.getImageView(getActivity(), infos.get(i)
                        .getUrl()));
            }
            views.add(ViewFactory.getImageView(getActivity(), infos.get(0)
                    .getUrl()));
            cycleViewPager.setCycle(true);
            cycleViewPager.setData(views, infos, mAdCycleViewListener);
            cycleViewPager.setWheel(true);
            cycleViewPager.setTime(5000);
            cycleViewPager.setIndicatorCenter();
        }
    }

    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {
            if (cycleViewPager.isCycle()) {
                position = position - 1;

                Intent mIntent = new Intent(getActivity(), WebViewActivity.class);
                mIntent.putExtra("url", "http://" + infos.get(position).getNetUrl());
                mIntent.putExtra("title", infos.get(position).getContent());
                startActivity(mIntent);
            }
        }
    };

    // 请求广告数据
    private void loadData() {
        // The dialog stays up until mHandler receives either the ad list or a failure. The request
        // sends no parameters and uses NewsAdListHandler to parse the reply.
        showProgressDialog("我的麦田", "");
        Map<String, String> valuePairs = new HashMap<String, String>();
        DataRequest.instance().request(Urls.getMaiFuAdListUrl(),
                ServiceFragment.this, 0, GET_AD_LIST, valuePairs,
                new NewsAdListHandler());

    }

    /**
     * The dialog is created on its first show and set back to null on hide, so each show after a
     * hide builds a fresh dialog.
     */
    private CustomProgressDialog mProgressDialog = null;

    protected void showProgressDialog(String title, String msg) {
        if (mProgressDialog == null)
            mProgressDialog = CustomProgressDialog.createDialog(getActivity());
        mProgressDialog.setTitle(title);
        mProgressDialog.setMessage(msg);
        mProgressDialog.show();
    }

    protected void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Setup runs once per fragment instance, so the ad request inside initViewData also runs
        // only when the view is first built.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_service, null);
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
        // This runs on every call, so the badge follows the stored flag whenever the cached view
        // is shown again.
        checkread();
        return rootView;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        mTransactionLayout = (LinearLayout) rootView.findViewById(R.id.ll_ip_transaction);
        mServiceLyaout = (LinearLayout) rootView.findViewById(R.id.ll_ip_service);
        mUserCenterIv = (ImageView) rootView.findViewById(R.id.iv_userCenter);
        mTypeTv = (TextView) rootView.findViewById(R.id.tv_type);
        mTypeLyaout = (RelativeLayout) rootView.findViewById(R.id.rl_type);
        mSearchIv = (ImageView) rootView.findViewById(R.id.iv_search);
        mContentEt = (EditText) rootView.findViewById(R.id.et_content);
        btnitemcount = (Button) rootView.findViewById(R.id.btnitemcount);
        btnsendrequest = (Button) rootView.findViewById(R.id.btnsendrequest);
        spinfo = getActivity().getSharedPreferences("readinfo",
                Context.MODE_PRIVATE);
        checkread();
    }

    /**
     * The badge shows only when the stored value is the unread marker; a missing key or an
     * exception leaves readflag empty and hides it.
     */
    public void checkread() {
        //判断是否有消息通知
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
        // mTypeList comes from the ip_type string array, and its order fixes the indices stored in
        // shuyu.
        mTypeList = Arrays.asList(getResources().getStringArray(R.array.ip_type));
        // 设置类型的宽度一样大
        int width = APPUtils.getScreenWidth(getActivity());
        // The type selector is a quarter of the screen wide, for example 270 px on a 1080 px
        // screen. The new LayoutParams replace the ones the layout gave it, including any
        // RelativeLayout rules.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTypeLyaout.setLayoutParams(layoutParams);
        loadData();
    }

    @Override
    protected void initEvent() {
        mTransactionLayout.setOnClickListener(this);
        mServiceLyaout.setOnClickListener(this);
        mUserCenterIv.setOnClickListener(this);
        mTypeLyaout.setOnClickListener(this);
        mSearchIv.setOnClickListener(this);
        btnsendrequest.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mTransactionLayout) {
            // Both entries open IPServiceActivity and differ only in the "type" extra: "0" for
            // transaction and "1" for service.
            startActivity(new Intent(getActivity(), IPServiceActivity.class).putExtra("type", "0"));
        } else if (v == mServiceLyaout) {
            startActivity(new Intent(getActivity(), IPServiceActivity.class).putExtra("type", "1"));
        } else if (v == mUserCenterIv) {
            if (MTApplication.getInstance().isLogin()) {
                btnitemcount.setVisibility(View.GONE);
                getActivity().startActivity(new Intent(getActivity(), MemberActivity.class));
            } else {
                getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        } else if (v == mTypeLyaout) {
            // The popup lists mTypeList and drops down below the tapped selector. A pick stores
            // its index in shuyu and shows its label in mTypeTv.
            IpTypePopupWindow popupWindow = new IpTypePopupWindow(getActivity(), mTypeList, new MyItemClickListener() {
                @Override
                public void onItemClick(View view, int postion) {
                    shuyu = postion + "";
                    mTypeTv.setText(mTypeList.get(postion));
                }
            });
            popupWindow.showAsDropDown(v);
        } else if (v == mSearchIv) {
            String content = mContentEt.getText().toString();
            if (StringUtils.stringIsEmpty(content)) {
                ToastUtil.show(getActivity(), "请输入需要查询的内容");
            } else {
                // The search text and the chosen type travel together, so a search made without
                // using the popup sends type "0".
                getActivity().startActivity(new Intent(getActivity(), IPServiceActivity.class).putExtra("searchconent", content).putExtra("type", shuyu));
            }
        } else if (v == btnsendrequest) {
            getActivity().startActivity(new Intent(getActivity(), PersonRequestActivity.class));
        }
    }

    @Override
    public void notify(String action, String resultCode, String resultMsg,
                       Object obj) {
        // Only answers tagged GET_AD_LIST are handled. resultCode "1" counts as success and
        // forwards the parsed object; any other code forwards resultMsg for a toast. Posting
        // through mHandler moves the work onto the handler's thread, whatever thread calls notify.
        if (GET_AD_LIST.equals(action)) {
            if ("1".equals(resultCode)) {
                mHandler.sendMessage(mHandler.obtainMessage(
                        GET_ADLIST_SUCCESS, obj));
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL,
                        resultMsg));
            }
        }
    }
}
