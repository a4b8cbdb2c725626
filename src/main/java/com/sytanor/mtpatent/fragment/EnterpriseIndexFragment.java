/*
 * Shows the enterprise profile for the user id passed in the host activity's intent, and reloads
 * it from the server on every onResume. loadData sends the request with an EnterpriseInfoHandler
 * parser. notify passes the outcome to mHandler as a message, and mHandler fills the views and
 * keeps the parsed record in mEnterpriseInfo. The edit row and the status row read that record to
 * open the edit screen or the service publishing screen. The root view is inflated once and reused
 * whenever the fragment's view is recreated.
 */
package com.sytanor.mtpatent.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.activity.service.EnterpriseActivity;
import com.sytanor.mtpatent.activity.service.PublishingServiceActivity;
import com.sytanor.mtpatent.entity.EnterpriseInfo;
import com.sytanor.mtpatent.http.DataRequest;
import com.sytanor.mtpatent.http.IRequestListener;
import com.sytanor.mtpatent.json.EnterpriseInfoHandler;
import com.sytanor.mtpatent.utils.ConfigManager;
import com.sytanor.mtpatent.utils.StringUtils;
import com.sytanor.mtpatent.utils.ToastUtil;
import com.sytanor.mtpatent.utils.Urls;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class EnterpriseIndexFragment extends BaseFragment implements View.OnClickListener, IRequestListener {
    private ImageView mLogoIv;
    private TextView mEpsynopsisTv;
    private TextView mRateTv;
    private TextView mPlaceTv;
    private TextView mTimeTv;
    private TextView mBusinessTv;
    private LinearLayout mBottomLayout;
    private LinearLayout mEditLayout;
    private LinearLayout mStatusLayout;
    private TextView mStatusTv;
    private TextView tv_qyname;

    private View rootView;
    private EnterpriseInfo mEnterpriseInfo;
    private String userId;
    /**
     * Message codes that notify sends to mHandler; REQUEST_SUCCESS carries the parser and
     * REQUEST_FAIL carries the server message.
     */
    private static final int REQUEST_SUCCESS = 1;
    private static final int REQUEST_FAIL = 2;
    /**
     * Action tag passed with the request and checked in notify, so callbacks for other actions are
     * ignored.
     */
    private static final String ENTERPRISE_REQUEST = "enterprise_request";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and set up only on the first call. Later calls return the same
        // view, so the setup hooks run once for the fragment's lifetime.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_service_index, null);
            initData();
            initView();
            initViewData();
            initEvent();
        }
        // A reused root view may still be attached to the container of an earlier view. A view can
        // have only one parent, so it is detached before it is returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    protected void initData() {
        // getActivity() is dereferenced, so the fragment must be attached here. If the extra is
        // absent, userId is null and is sent in the request as it is.
        Intent intent = getActivity().getIntent();
        userId = intent.getStringExtra("userId");
    }

    @Override
    protected void initView() {
        mLogoIv = (ImageView) rootView.findViewById(R.id.iv_logo);
        mEpsynopsisTv = (TextView) rootView.findViewById(R.id.tv_epsynopsis);
        mRateTv = (TextView) rootView.findViewById(R.id.tv_rate);
        mPlaceTv = (TextView) rootView.findViewById(R.id.tv_place);
        mTimeTv = (TextView) rootView.findViewById(R.id.tv_time);
        mBusinessTv = (TextView) rootView.findViewById(R.id.tv_business);

        // mHandler shows or hides the bottom bar, depending on whether the loaded enterprise
        // belongs to the logged-in user.
        mBottomLayout = (LinearLayout) rootView.findViewById(R.id.ll_bottom);
        mEditLayout = (LinearLayout) rootView.findViewById(R.id.ll_edit);
        mStatusLayout = (LinearLayout) rootView.findViewById(R.id.ll_status);
        mStatusTv = (TextView) rootView.findViewById(R.id.tv_status);
        tv_qyname = (TextView) rootView.findViewById(R.id.tv_qyname);
    }

    @Override
    protected void initViewData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in the setup hooks refreshes the profile each time the fragment
        // resumes, including after the edit screen closes.
        loadData();
    }

    @Override
    protected void initEvent() {
        mEditLayout.setOnClickListener(this);
        mStatusLayout.setOnClickListener(this);
    }

    /**
     * 加载企业信息
     */
    private void loadData(){
        Map<String, String> valuePairs = new HashMap<String, String>();
        // The request is keyed by user_id and tagged ENTERPRISE_REQUEST. The new
        // EnterpriseInfoHandler is the object that comes back in msg.obj on success.
        valuePairs.put("user_id", userId);
        DataRequest.instance().request(Urls.getSearchEnterpriseUrl(),
                this, 0,
                ENTERPRISE_REQUEST, valuePairs,
                new EnterpriseInfoHandler());
    }

    @Override
    public void onClick(View v) {
        // mEnterpriseInfo stays null until a successful response with a non-null result has been
        // handled; a tap on the status bar then does nothing.
        if(v == mEditLayout){
            // The edit screen opens even before any load has succeeded, and the EnterpriseInfo
            // extra is then null.
            startActivity(new Intent(getActivity(), EnterpriseActivity.class)
                    .putExtra("EnterpriseInfo", mEnterpriseInfo));
        }else if(v == mStatusLayout && mEnterpriseInfo != null){
            // Publishing is offered only when epStatus is "1", and the service screen gets type
            // "0". Any other status only shows a toast asking the user to wait for approval.
            if("1".equals(mEnterpriseInfo.getEpStatus())){
                startActivity(new Intent(getActivity(), PublishingServiceActivity.class)
                        .putExtra("EnterpriseInfo", mEnterpriseInfo)
                        .putExtra("type", "0"));
            }else{
                ToastUtil.show(getActivity(), "请等待审核通过后发布服务");
            }
        }
    }

    /**
     * Created with no Looper argument, so it is bound to the thread that builds the fragment.
     * Every view update in handleMessage runs there, not in the request callback.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REQUEST_SUCCESS:
                    // msg.obj is the same parser object that loadData passed to the request.
                    EnterpriseInfoHandler mEnterpriseInfoHandler = (EnterpriseInfoHandler) msg.obj;
                    mEnterpriseInfo = mEnterpriseInfoHandler.getEnterpriseInfo();
                    // mEnterpriseInfo is replaced even by a null result; the views then keep
                    // what they showed before.
                    if(mEnterpriseInfo != null){
                        ImageLoader.getInstance().displayImage(StringUtils.getPicUrl(mEnterpriseInfo.getEpLogo()), mLogoIv);
                        tv_qyname.setText(mEnterpriseInfo.getEpName());
                        mEpsynopsisTv.setText(mEnterpriseInfo.getEpSynopsis());
                        mRateTv.setText("好评率：" + mEnterpriseInfo.getRate());
                        mPlaceTv.setText("所在地：" + mEnterpriseInfo.getProvinceName() + " " + mEnterpriseInfo.getCityName());
                        mTimeTv.setText("开店时间：" + mEnterpriseInfo.getEpTime());
                        mBusinessTv.setText(mEnterpriseInfo.getBusiness());
                        // The bottom bar appears only when the logged-in user's id equals the
                        // enterprise owner's id. The status label follows epStatus: "0" gives
                        // under review, "1" gives publish service, and any other value, null
                        // included, gives not approved.
                        if (ConfigManager.instance().getUserID().equals(mEnterpriseInfo.getUserId())) {
                            mBottomLayout.setVisibility(View.VISIBLE);
                            if ("0".equals(mEnterpriseInfo.getEpStatus())) {
                                mStatusTv.setText("审核中");
                            } else if ("1".equals(mEnterpriseInfo.getEpStatus())) {
                                mStatusTv.setText("发布服务");
                            } else {
                                mStatusTv.setText("审核未通过");
                            }
                        } else {
                            mBottomLayout.setVisibility(View.GONE);
                        }
                    }
                    break;
                case REQUEST_FAIL:
                    // Shows the server's resultMsg, which notify forwarded as msg.obj.
                    ToastUtil.show(getActivity(), msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void notify(String action, String resultCode, String resultMsg, Object obj) {
        // resultCode "1" counts as success, and obj is then the parser. Any other code is a
        // failure carrying resultMsg. Posting to mHandler moves the handling onto its thread.
        if (ENTERPRISE_REQUEST.equals(action)) {
            if ("1".equals(resultCode)) {
                mHandler.sendMessage(mHandler.obtainMessage(
                        REQUEST_SUCCESS, obj));
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(
                        REQUEST_FAIL, resultMsg));
            }
        }
    }
}
