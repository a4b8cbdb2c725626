/*
 * Shows one store's profile page: its logo, synopsis, rating, location and opening time. When the
 * logged-in user owns the store, it also shows a bottom bar to edit the store or publish trades.
 * The store is fetched from the server each time the fragment resumes, using the user id from the
 * hosting activity's intent. The network layer reports back through notify, which checks the
 * request tag and forwards the result to mHandler as a message. handleMessage then fills the views
 * and keeps the parsed StoreInfo in mStoreInfo, where the click handler reads it.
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
import com.sytanor.mtpatent.activity.service.ShopActivity;
import com.sytanor.mtpatent.activity.service.TransactionActivity;
import com.sytanor.mtpatent.entity.StoreInfo;
import com.sytanor.mtpatent.http.DataRequest;
import com.sytanor.mtpatent.http.IRequestListener;
import com.sytanor.mtpatent.json.StoreInfoHandler;
import com.sytanor.mtpatent.utils.ConfigManager;
import com.sytanor.mtpatent.utils.StringUtils;
import com.sytanor.mtpatent.utils.ToastUtil;
import com.sytanor.mtpatent.utils.Urls;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class StoreIndexFragment extends BaseFragment implements View.OnClickListener, IRequestListener{

    private View rootView;

    /**
     * Tag sent with the request and compared in notify, so answers to other requests reaching this
     * listener are ignored.
     */
    private static final String STORE_REQUEST = "store_request";

    /**
     * Message codes for mHandler: on success obj is the parser passed to the request, on failure
     * it is the server's message text.
     */
    private static final int REQUEST_SUCCESS = 1;
    private static final int REQUEST_FAIL = 2;

    private ImageView mLogoIv;
    private TextView mDescTv, mRateTv, mPlaceTv, mTimeTv, mStatusTv;
    private LinearLayout mBottomLayout, mEditLayout, mStatusLayout;

    private String userId;
    /**
     * Store from the latest successful answer, or null until one arrives; onClick reads it to
     * decide what a tap does.
     */
    private StoreInfo mStoreInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Setup runs only once per fragment instance; later calls reuse the cached tree, so
        // lookups and listeners are not redone. initData comes first so userId is set before any
        // load.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_store_index, null);
            initData();
            initView();
            initViewData();
            initEvent();
        }

        //缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup)rootView.getParent();
        if(parent != null){
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    protected void initData() {
        // Taken from the activity's intent, so the page shows whichever user's store that intent
        // names; a missing extra leaves userId null.
        userId = getActivity().getIntent().getStringExtra("userId");
    }

    @Override
    protected void initView() {
        mLogoIv = (ImageView)rootView.findViewById(R.id.iv_logo);
        mDescTv = (TextView)rootView.findViewById(R.id.tv_desc);
        mRateTv = (TextView)rootView.findViewById(R.id.tv_rate);
        mPlaceTv = (TextView)rootView.findViewById(R.id.tv_place);
        mTimeTv = (TextView)rootView.findViewById(R.id.tv_time);
        mBottomLayout = (LinearLayout)rootView.findViewById(R.id.ll_bottom);
        mEditLayout = (LinearLayout)rootView.findViewById(R.id.ll_edit);
        mStatusLayout = (LinearLayout)rootView.findViewById(R.id.ll_status);
        mStatusTv = (TextView)rootView.findViewById(R.id.tv_status);

    }

    @Override
    protected void initViewData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // loadData is called only from here, so the store is refetched on every resume, which also
        // refreshes the page after returning from the edit screen.
        loadData();
    }

    @Override
    protected void initEvent() {
        mEditLayout.setOnClickListener(this);
        mStatusLayout.setOnClickListener(this);
    }

    private void loadData(){
        // Only user_id is sent; a fresh StoreInfoHandler parses the answer and comes back as the
        // message object on success.
        Map<String,String> valuePairs = new HashMap<String, String>();
        valuePairs.put("user_id", userId);
        DataRequest.instance().request(Urls.getQueryStoreUrl(), this,
                0, STORE_REQUEST, valuePairs,
                new StoreInfoHandler());
    }

    @Override
    public void onClick(View v) {

        if(v == mEditLayout){
            // The extra carries the store from the latest successful load, or null if none has
            // arrived yet.
            startActivity(new Intent(getActivity(), ShopActivity.class).putExtra("StoreInfo", mStoreInfo));
        }else if(v == mStatusLayout && mStoreInfo != null){
            // Only status "1" may publish. Any other value, including none, shows the
            // waiting-for-review toast instead; with no store info the tap does nothing.
            if("1".equals(mStoreInfo.getSstatus())) {
                startActivity(new Intent(getActivity(), TransactionActivity.class));
            } else{
                ToastUtil.show(getActivity(), "请等待审核通过后发布服务");
            }
        }

    }

    /**
     * A Handler built without a Looper binds to the thread that creates the fragment, so view
     * updates run there, whatever thread DataRequest uses to call notify.
     */
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            switch (msg.what){

                case REQUEST_SUCCESS:

                    StoreInfoHandler mStoreInfoHandler = (StoreInfoHandler)msg.obj;
                    // If the parser yields no store, the views keep their previous contents, yet
                    // mStoreInfo still becomes null.
                    mStoreInfo = mStoreInfoHandler.getStoreInfo();
                    if(mStoreInfo != null){
                        ImageLoader.getInstance().displayImage(StringUtils.getPicUrl(mStoreInfo.getSlogo()), mLogoIv);
                        mDescTv.setText(mStoreInfo.getSsynopsis());
                        mRateTv.setText("好评率：" + mStoreInfo.getRate());
                        mPlaceTv.setText("所在地：" + mStoreInfo.getProvinceName() + " " + mStoreInfo.getCityName());
                        mTimeTv.setText("开店时间：" + mStoreInfo.getStime());

                        // The bottom bar appears only when the logged-in user from ConfigManager
                        // owns this store. Status "0" reads as under review, "1" as publish trade,
                        // and any other value, including null, as rejected.
                        if(ConfigManager.instance().getUserID().equals(mStoreInfo.getUserId())){ //本人店铺
                            mBottomLayout.setVisibility(View.VISIBLE);
                            if("0".equals(mStoreInfo.getSstatus())){
                                mStatusTv.setText("审核中...");
                            }else if("1".equals(mStoreInfo.getSstatus())){
                                mStatusTv.setText("交易发布");
                            }else{
                                mStatusTv.setText("审核未通过");
                            }
                        }else{  //其他人店铺
                            mBottomLayout.setVisibility(View.GONE);
                        }

                    }

                    break;

                case REQUEST_FAIL:
                    // Here msg.obj is the resultMsg string handed over by notify.
                    ToastUtil.show(getActivity(), msg.obj.toString());
                    break;
            }

        }

    };

    @Override
    public void notify(String action, String resultCode, String resultMsg, Object obj) {

        if(STORE_REQUEST.equals(action)){

            // Only result code "1" counts as success; any other code, including null, takes the
            // failure branch.
            if("1".equals(resultCode)){
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_SUCCESS, obj));
            }else{
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, resultMsg));
            }

        }

    }
}
