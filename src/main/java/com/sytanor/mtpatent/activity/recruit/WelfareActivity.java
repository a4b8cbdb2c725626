/*
 * Loads welfare options from the server, lets the user tick any of them, and returns the chosen
 * ids and labels as comma-joined strings. initViewData builds the adapter on the empty
 * mWelfareInfoList and then sends the request. notify forwards the reply to mHandler, which fills
 * that same list and refreshes the view. Whether an option is chosen is read from each
 * WelfareInfo's isSelected flag when submit is tapped.
 */
package com.sytanor.mtpatent.activity.recruit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.activity.BaseActivity;
import com.sytanor.mtpatent.adapter.recruit.WelfareAdapter;
import com.sytanor.mtpatent.entity.WelfareInfo;
import com.sytanor.mtpatent.http.DataRequest;
import com.sytanor.mtpatent.http.IRequestListener;
import com.sytanor.mtpatent.json.WelfareListHandler;
import com.sytanor.mtpatent.utils.ToastUtil;
import com.sytanor.mtpatent.utils.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：福利待遇 Activity
 */
public class WelfareActivity extends BaseActivity implements View.OnClickListener, IRequestListener {
    private static final String WELFARE_REQUEST = "welfare_request";
    private static final int REQUEST_SUCCESS = 0x001;
    private static final int REQUEST_FAIL    = 0x002;
    private LinearLayout mBackLayout;
    private ListView mListView;
    private TextView mSubmitTv;
    /**
     * Starts empty and is filled only by a successful reply.
     */
    private List<WelfareInfo> mWelfareInfoList = new ArrayList<WelfareInfo>();
    private WelfareAdapter mWelfareAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mp_welfare);

        initView();
        initData();
        initViewData();
        initEvent();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        mBackLayout = (LinearLayout) findViewById(R.id.ll_back);
        mListView = (ListView) findViewById(R.id.lv_welfare);
        mSubmitTv = (TextView) findViewById(R.id.tv_submit);
    }

    @Override
    protected void initViewData() {
        mWelfareAdapter = new WelfareAdapter(this, mWelfareInfoList);
        mListView.setAdapter(mWelfareAdapter);
        showProgressDialog();
        // The map stays empty, so the request carries no parameters.
        Map<String, String> valuePairs = new HashMap<String, String>();
        DataRequest.instance().request(Urls.getQueryWelfareUrl(), this, 0,  WELFARE_REQUEST,
                valuePairs, new WelfareListHandler());
    }

    @Override
    protected void initEvent() {
        mBackLayout.setOnClickListener(this);
        mSubmitTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mBackLayout) {
            finish();
        } else if (v == mSubmitTv) {
            // Unlike a check for an empty choice, nothing stops a submit with no options selected;
            // it returns RESULT_OK with two empty strings.
            StringBuffer welfareId = new StringBuffer();
            StringBuffer welfare = new StringBuffer();
            // List order is kept. Example: if the options with ids 2 and 5, labelled A and B, are
            // selected, the result is welfareId "2,5" and welfare "A,B".
            for (int i = 0; i < mWelfareInfoList.size(); i++) {
                if (mWelfareInfoList.get(i).isSelected()) {
                    // separate from the previously selected item
                    if (welfareId.length() > 0) {
                        // Whether to add a separator is decided by welfareId alone, and it goes
                        // into both buffers, so ids and labels line up by position.
                        welfareId.append(",");
                        welfare.append(",");
                    }
                    welfareId.append(mWelfareInfoList.get(i).getId());
                    welfare.append(mWelfareInfoList.get(i).getWelfare());
                }
            }
            Intent intent = new Intent();
            intent.putExtra("welfareId", welfareId.toString());
            intent.putExtra("welfare", welfare.toString());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * notify posts here so the list change and adapter notification run in handleMessage, on the
     * thread that created this field.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REQUEST_SUCCESS:
                    WelfareListHandler mWelfareListHandler = (WelfareListHandler) msg.obj;
                    // Items are appended; since only one request is sent per screen, the list ends
                    // up holding that single reply.
                    mWelfareInfoList.addAll(mWelfareListHandler.getmWelfareInfoList());
                    mWelfareAdapter.notifyDataSetChanged();
                    break;
                case REQUEST_FAIL:
                    ToastUtil.show(WelfareActivity.this, msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void notify(String action, String resultCode, String resultMsg, Object obj) {
        // The dialog is hidden for every callback, before the action is checked.
        hideProgressDialog();
        if(WELFARE_REQUEST.equals(action)) {
            // Only resultCode "1" counts as success; any other value sends resultMsg to be shown
            // as a toast.
            if ("1".equals(resultCode)) {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_SUCCESS, obj));
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, resultMsg));
            }
        }
    }
}
