/*
 * Sends a complaint or suggestion: the user types the text and a contact, and the send button
 * posts both with the stored user id. The result comes back through notify(), which hands it to
 * mHandler so the toasts run on the main thread. The screen stays open after either outcome.
 */
package com.sytanor.mtpatent.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.http.DataRequest;
import com.sytanor.mtpatent.http.IRequestListener;
import com.sytanor.mtpatent.json.ResultHandler;
import com.sytanor.mtpatent.utils.ConfigManager;
import com.sytanor.mtpatent.utils.ToastUtil;
import com.sytanor.mtpatent.utils.Urls;

import java.util.HashMap;
import java.util.Map;

public class TsjyActivity extends BaseActivity implements View.OnClickListener, IRequestListener {

    /**
     * Action tag for the complaint request, matched in notify() before the result is used.
     */
    private static final String SEND_USERCONTENT_REQUEST = "send_usercontent_request";

    /**
     * Message codes for mHandler; REQUEST_FAIL carries the server's message text as msg.obj.
     */
    private static final int REQUEST_SUCCESS = 1;
    private static final int REQUEST_FAIL = 2;

    private EditText etusercontent;
    private EditText etuserphone;

    private ImageView ivback;
    private Button btnsend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The init calls follow setContentView because initView looks up views in this layout and
        // initEvent attaches listeners to the views it stored.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tsjy);
        initData();
        initView();
        initViewData();
        initEvent();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        etuserphone = (EditText) findViewById(R.id.etuserphone);
        etusercontent = (EditText) findViewById(R.id.add_content);
        btnsend = (Button) findViewById(R.id.btnsend);

        ivback = (ImageView) findViewById(R.id.iv_back);
    }

    @Override
    protected void initViewData() {

    }

    @Override
    protected void initEvent() {
        btnsend.setOnClickListener(this);
        ivback.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if ( v == btnsend ){
            String userinput = etusercontent.getText().toString();
            String userphone = etuserphone.getText().toString();
            // Both fields must be non-empty strings, and text made only of spaces still passes; if
            // either is empty, one combined prompt is shown and nothing is sent.
            if (!userinput.equals("") && !userphone.equals("")){
                showProgressDialog();
                Map<String, String> valuePairs = new HashMap<String, String>();
                // The user id is read from ConfigManager at send time; the complaint text and the
                // contact go under separate keys.
                valuePairs.put("user_id", ConfigManager.instance().getUserID());
                valuePairs.put("complain_m_content", userinput);
                valuePairs.put("complain_link", userphone);
                DataRequest.instance().request(Urls.sendUserContentUrl(), this, 2, SEND_USERCONTENT_REQUEST, valuePairs, new ResultHandler());
            }else {
                ToastUtil.show(TsjyActivity.this,"投诉内容和联系方式必须输入");
            }
        }else if ( v == ivback ){
            finish();
        }
    }

    @Override
    public void notify(String action, String resultCode, String resultMsg, Object obj) {
        // The dialog is dismissed whatever the outcome, before the result is checked.
        hideProgressDialog();
        if (SEND_USERCONTENT_REQUEST.equals(action)) {
            // Only a result code of exactly "1" counts as success; anything else takes the failure
            // path with the server message.
            if ("1".equals(resultCode)) {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_SUCCESS, obj));
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, resultMsg));
            }
        }
    }
    /**
     * Created while the activity is constructed on the main thread, so the toasts run on the main
     * thread whatever thread calls notify().
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REQUEST_SUCCESS:
                    // Success only shows a toast; both fields keep their text and the activity
                    // stays open.
                    ToastUtil.show(TsjyActivity.this, "发送成功");
                    break;
                case REQUEST_FAIL:
                    // Failure shows the server's message first and then a second, fixed toast.
                    ToastUtil.show(TsjyActivity.this, msg.obj.toString());
                    ToastUtil.show(TsjyActivity.this, "未知错误");
                    break;
            }
        }
    };


}
