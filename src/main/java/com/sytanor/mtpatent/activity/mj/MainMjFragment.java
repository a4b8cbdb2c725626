/*
 * Shows a financing application form under an advertising banner, checks that every field is
 * filled, and posts the form together with references to uploaded pictures. onCreateView builds
 * everything once: it clears the six picture keys in the "mj_pic_url" preferences, binds the
 * views, asks for the ad list, and attaches the click listeners. Network replies reach notify,
 * which forwards them to mHandler as message codes, and the handler does the UI work. Picture
 * upload runs in MjUploadpicActivity; on return, onActivityResult reads the same preference keys
 * to tick the two checkboxes, and submission reads them again to send the values.
 */
package com.sytanor.mtpatent.activity.mj;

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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.activity.LoginActivity;
import com.sytanor.mtpatent.activity.MTApplication;
import com.sytanor.mtpatent.activity.WebViewActivity;
import com.sytanor.mtpatent.activity.recruit.MemberActivity;
import com.sytanor.mtpatent.entity.NewsAdInfo;
import com.sytanor.mtpatent.fragment.BaseFragment;
import com.sytanor.mtpatent.http.DataRequest;
import com.sytanor.mtpatent.http.IRequestListener;
import com.sytanor.mtpatent.json.NewsAdListHandler;
import com.sytanor.mtpatent.json.ResultHandler;
import com.sytanor.mtpatent.utils.ConfigManager;
import com.sytanor.mtpatent.utils.StringUtils;
import com.sytanor.mtpatent.utils.ToastUtil;
import com.sytanor.mtpatent.utils.Urls;
import com.sytanor.mtpatent.widget.CustomProgressDialog;
import com.sytanor.mtpatent.widget.banner.ADInfo;
import com.sytanor.mtpatent.widget.banner.CycleViewPager;
import com.sytanor.mtpatent.widget.banner.ViewFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own request listener and click listener, so replies are told apart by their action
 * string and taps by comparing view references.
 */
public class MainMjFragment extends BaseFragment implements IRequestListener, View.OnClickListener {
    /**
     * Kept across onCreateView calls, so inflation, preference reset and setup run only for the
     * first call on this fragment instance.
     */
    private View rootView;

    private CycleViewPager cycleViewPager;
    /**
     * Banner pages handed to the pager; once filled, it holds two more images than infos because
     * the last and first ads are repeated at the ends.
     */
    private List<ImageView> views = new ArrayList<ImageView>();
    /**
     * One entry per ad, rebuilt on each ad-list reply; the click listener indexes it after
     * removing the one-page offset of the padded views list.
     */
    private List<ADInfo> infos = new ArrayList<ADInfo>();

    /**
     * All sixteen fields must be non-empty before a submit is sent, and clearEdit empties them
     * after a successful one.
     */
    private EditText et_companyname, et_zc_place, et_zczj, et_lxr, et_lxfs, et_xssr, et_wlwnsy, et_fmzl, et_syxxzl, et_wgsjzl, et_zzq, et_shangbiao, et_other;
    private EditText et_financermb1, et_financermb2, et_othercontent;

    /**
     * Ticked only from code, by onActivityResult when at least one picture of that kind is stored,
     * and cleared after a successful submit.
     */
    private CheckBox cbcwbb, cbyyzz;
    private LinearLayout llcwbb, llyyzz;
    private Button btnsend, btnzljzpg;

    /**
     * sp stores the picture values under six fixed keys shared with the upload screen; spinfo
     * holds the "haveread" flag that drives the badge.
     */
    private SharedPreferences sp, spinfo;

    private ImageView iv_userCenter;

    private Button btnitemcount;
    /**
     * Created lazily and set back to null on hide, so each show after a hide builds a fresh
     * dialog.
     */
    private CustomProgressDialog mProgressDialog = null;

    /**
     * Reuses an existing dialog while one is held and only updates its title and message before
     * showing it.
     */
    protected void showProgressDialog(String title, String msg) {
        if (mProgressDialog == null) mProgressDialog = CustomProgressDialog.createDialog(getActivity());
        mProgressDialog.setTitle(title);
        mProgressDialog.setMessage(msg);
        mProgressDialog.show();

    }

    /**
     * Does nothing when no dialog is held, so both the success and failure paths can call it
     * without checking first.
     */
    protected void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_main_mj, null);

            // Blanks the picture keys so values left from an earlier session are not counted;
            // onActivityResult and the submit path both treat "" as no picture in that slot.
            sp = getActivity().getSharedPreferences("mj_pic_url", Context.MODE_PRIVATE);
            sp.edit().putString("sndcwbbpic1", "").commit();
            sp.edit().putString("sndcwbbpic2", "").commit();
            sp.edit().putString("sndcwbbpic3", "").commit();
            sp.edit().putString("businesspic1", "").commit();
            sp.edit().putString("businesspic2", "").commit();
            sp.edit().putString("businesspic3", "").commit();
            initView();
            initViewData();
            initData();
            initEvent();
        }

        // A cached root view may still be attached to the container from an earlier pass, and
        // Android throws IllegalStateException when a view that already has a parent is added
        // again, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Runs on every call, including when the cached view is reused, so the badge follows the
        // stored flag each time the view is handed out.
        checkread();//已读状态后更新
        return rootView;
    }

    /**
     * Empties only the text fields; the picture keys and the checkboxes are reset separately by
     * the success handler.
     */
    public void clearEdit() {
        et_companyname.setText("");
        et_zc_place.setText("");
        et_zczj.setText("");
        et_lxr.setText("");
        et_lxfs.setText("");
        et_xssr.setText("");
        et_wlwnsy.setText("");
        et_fmzl.setText("");
        et_syxxzl.setText("");
        et_wgsjzl.setText("");
        et_zzq.setText("");
        et_shangbiao.setText("");
        et_other.setText("");
        et_financermb1.setText("");
        et_financermb2.setText("");
        et_othercontent.setText("");
    }

    /**
     * Left empty; the ad request is started from initViewData instead.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        et_companyname = (EditText) rootView.findViewById(R.id.et_companyname);
        et_zc_place = (EditText) rootView.findViewById(R.id.et_zc_place);
        et_zczj = (EditText) rootView.findViewById(R.id.et_zczj);
        et_xssr = (EditText) rootView.findViewById(R.id.et_xssr);
        et_wlwnsy = (EditText) rootView.findViewById(R.id.et_wlwnsy);
        et_fmzl = (EditText) rootView.findViewById(R.id.et_fmzl);
        et_lxr = (EditText) rootView.findViewById(R.id.et_lxr);
        et_lxfs = (EditText) rootView.findViewById(R.id.et_lxfs);
        et_syxxzl = (EditText) rootView.findViewById(R.id.et_syxxzl);
        et_wgsjzl = (EditText) rootView.findViewById(R.id.et_wgsjzl);
        et_zzq = (EditText) rootView.findViewById(R.id.et_zzq);
        et_shangbiao = (EditText) rootView.findViewById(R.id.et_shangbiao);
        et_other = (EditText) rootView.findViewById(R.id.et_other);
        et_financermb1 = (EditText) rootView.findViewById(R.id.et_financermb1);
        et_financermb2 = (EditText) rootView.findViewById(R.id.et_financermb2);
        et_othercontent = (EditText) rootView.findViewById(R.id.et_othercontent);

        cbcwbb = (CheckBox) rootView.findViewById(R.id.cbcwbb);
        cbyyzz = (CheckBox) rootView.findViewById(R.id.cbyyzz);

        llcwbb = (LinearLayout) rootView.findViewById(R.id.llcwbb);
        llyyzz = (LinearLayout) rootView.findViewById(R.id.llyyzz);

        btnsend = (Button) rootView.findViewById(R.id.btn_send);

        iv_userCenter = (ImageView) rootView.findViewById(R.id.iv_userCenter);
        btnitemcount = (Button) rootView.findViewById(R.id.btnitemcount);

        // Must be assigned before the checkread call below and before the later one in
        // onCreateView, since checkread reads spinfo and btnitemcount.
        spinfo = getActivity().getSharedPreferences("readinfo", Context.MODE_PRIVATE);
        btnzljzpg = (Button) rootView.findViewById(R.id.btnzljzpg);
        checkread();
    }

    /**
     * Shows the badge only when the stored "haveread" value exactly equals the unread marker
     * string; a missing key gives "" and hides it, and any exception also leaves "" and hides it.
     */
    public void checkread() {
        String readflag = "";
        try {
            readflag = spinfo.getString("haveread", "").toString();
        } catch (Exception ex) {
        }
        if (readflag.equals("未读")) {
            btnitemcount.setVisibility(View.VISIBLE);
        } else {
            btnitemcount.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initViewData() {
        loadData();
    }

    @Override
    protected void initEvent() {
        btnsend.setOnClickListener(this);
        llcwbb.setOnClickListener(this);
        llyyzz.setOnClickListener(this);
        iv_userCenter.setOnClickListener(this);
        btnzljzpg.setOnClickListener(this);
    }

    /**
     * Only a result code of exactly "1" counts as success; any other code sends resultMsg as
     * REQUEST_FAIL for either action, and replies with an unknown action produce no message.
     * Posting to mHandler moves the UI work onto the thread the handler was bound to.
     */
    @Override
    public void notify(String action, String resultCode, String resultMsg, Object obj) {
        if (SUBMIT_INFO_REQUEST.equals(action)) {
            if ("1".equals(resultCode)) {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_SUCCESS, obj));
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, resultMsg));
            }
        } else if (GET_AD_LIST.equals(action)) {
            if ("1".equals(resultCode)) {
                mHandler.sendMessage(mHandler.obtainMessage(GET_ADLIST_SUCCESS, obj));
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, resultMsg));
            }
        }
    }

    /**
     * Sends an empty parameter map; NewsAdListHandler parses the reply, and that same handler
     * object comes back as obj in notify and is cast again in GET_ADLIST_SUCCESS.
     */
    private void loadData() {
        showProgressDialog("专利服务平台", "");
        Map<String, String> valuePairs = new HashMap<String, String>();
        DataRequest.instance().request(Urls.getMjAdListUrl(), this, 0, GET_AD_LIST, valuePairs, new NewsAdListHandler());
    }

    /**
     * Message codes that notify posts and mHandler switches on; REQUEST_FAIL serves both the
     * submit and the ad-list request.
     */
    private static final int REQUEST_SUCCESS = 1;
    private static final int REQUEST_FAIL = 2;
    private static final int GET_ADLIST_SUCCESS = 3;

    /**
     * Action tags passed with each request and compared in notify to tell which request a reply
     * belongs to.
     */
    private static final String SUBMIT_INFO_REQUEST = "submit_info_request";
    private static final String GET_AD_LIST = "get_ad_list";

    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that creates
     * the fragment, and every UI change after a network reply runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REQUEST_SUCCESS:
                    // After a successful submission the stored picture keys, all text fields and
                    // both picture checkboxes are emptied, so the next form starts blank.
                    hideProgressDialog();
                    sp.edit().putString("sndcwbbpic1", "").commit();
                    sp.edit().putString("sndcwbbpic2", "").commit();
                    sp.edit().putString("sndcwbbpic3", "").commit();
                    sp.edit().putString("businesspic1", "").commit();
                    sp.edit().putString("businesspic2", "").commit();
                    sp.edit().putString("businesspic3", "").commit();
                    clearEdit();
                    cbcwbb.setChecked(false);
                    cbyyzz.setChecked(false);
                    Toast.makeText(getActivity(), "发送成功,我们会审核您的信息尽快与您取得联系", Toast.LENGTH_LONG).show();
                    break;
                // msg.obj here is the server's resultMsg string; the dialog is closed whichever
                // request failed.
                case REQUEST_FAIL:
                    ToastUtil.show(getActivity(), msg.obj.toString());
                    hideProgressDialog();
                    break;
                // The cast depends on loadData having passed a NewsAdListHandler as the parser for
                // GET_AD_LIST.
                case GET_ADLIST_SUCCESS:
                    NewsAdListHandler mNewsAdListHandler = (NewsAdListHandler) msg.obj;
                    initBanner(mNewsAdListHandler.getNewsAdInfoList());
                    hideProgressDialog();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Maps each ad to an ADInfo with its name, picture url and target url, then pads the image
     * list for looping: ads A, B, C give views C, A, B, C, A, five pages for three entries. With
     * an empty list nothing is set on the pager.
     */
    private void initBanner(List<NewsAdInfo> mAdInfoList) {
        // Looked up through the host activity's fragment manager by its container id each time an
        // ad list arrives.
        cycleViewPager = (CycleViewPager) getActivity().getFragmentManager().findFragmentById(R.id.fragment_mj_viewpager_content);
        infos.clear();
        for (int i = 0; i < mAdInfoList.size(); i++) {
            NewsAdInfo mNewsAdInfo = mAdInfoList.get(i);
            ADInfo mADInfo = new ADInfo();
            mADInfo.setContent(mNewsAdInfo.getAdName());
            mADInfo.setUrl(StringUtils.getPicUrl(mNewsAdInfo.getFacepic1()));
            mADInfo.setNetUrl(mNewsAdInfo.getUrl());
            infos.add(mADInfo);
        }

        if (!infos.isEmpty()) {
            views.add(ViewFactory.getImageView(getActivity(), infos.get(infos.size() - 1).getUrl()));
            for (int i = 0; i < infos.size(); i++) {
                views.add(ViewFactory.getImageView(getActivity(), infos.get(i).getUrl()));
            }
            views.add(ViewFactory.getImageView(getActivity(), infos.get(0).getUrl()));
            // 在加载数据前设置是否循环
            cycleViewPager.setCycle(true);
            cycleViewPager.setData(views, infos, mAdCycleViewListener);
            cycleViewPager.setWheel(true);
            // 设置轮播间隔时间
            cycleViewPager.setTime(5000);
            cycleViewPager.setIndicatorCenter();
        }
    }

    /**
     * The pager reports positions in the padded views list, where page 0 is the copy of the last
     * ad, so subtracting 1 maps page 1 to infos[0]. Taps are handled only in cycle mode, which
     * initBanner turns on.
     */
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

    /**
     * Each branch matches one clicked view by reference; clicks from views not registered in
     * initEvent fall through with no effect.
     */
    @Override
    public void onClick(View v) {
        if (v == btnsend) {
            // When not logged in, the form is left as it is and the login screen opens instead.
            if (MTApplication.getInstance().isLogin()) {
                String companyname = et_companyname.getText().toString();
                String zc_place = et_zc_place.getText().toString();
                String zczj = et_zczj.getText().toString();
                String lxr = et_lxr.getText().toString();
                String lxfs = et_lxfs.getText().toString();
                String xssr = et_xssr.getText().toString();
                String wlwnsy = et_wlwnsy.getText().toString();
                String fmzl = et_fmzl.getText().toString();
                String syxxzl = et_syxxzl.getText().toString();
                String wgsjzl = et_wgsjzl.getText().toString();
                String zzq = et_zzq.getText().toString();
                String shangbiao = et_shangbiao.getText().toString();
                String other = et_other.getText().toString();
                String financermb1 = et_financermb1.getText().toString();
                String financermb2 = et_financermb2.getText().toString();
                String othercontent = et_othercontent.getText().toString();


                // Checks run in the order of this chain and stop at the first gap, so only one
                // toast shows per tap; both picture checkboxes are checked only after every text
                // field passes.
                if (StringUtils.stringIsEmpty(companyname)) {
                    ToastUtil.show(getActivity(), "请输入公司名称");
                } else if (StringUtils.stringIsEmpty(zc_place)) {
                    ToastUtil.show(getActivity(), "请输入注册地");
                } else if (StringUtils.stringIsEmpty(zczj)) {
                    ToastUtil.show(getActivity(), "请输入注册资金");
                } else if (StringUtils.stringIsEmpty(lxr)) {
                    ToastUtil.show(getActivity(), "请输入联系人");
                } else if (StringUtils.stringIsEmpty(lxfs)) {
                    ToastUtil.show(getActivity(), "请输入联系方式");
                } else if (StringUtils.stringIsEmpty(xssr)) {
                    ToastUtil.show(getActivity(), "请输入上年度销售收入");
                } else if (StringUtils.stringIsEmpty(wlwnsy)) {
                    ToastUtil.show(getActivity(), "请输入预计未来五年收益");
                } else if (StringUtils.stringIsEmpty(fmzl)) {
                    ToastUtil.show(getActivity(), "请输入发明专利数量");
                } else if (StringUtils.stringIsEmpty(syxxzl)) {
                    ToastUtil.show(getActivity(), "请输入实用新型专利数量");
                } else if (StringUtils.stringIsEmpty(wgsjzl)) {
                    ToastUtil.show(getActivity(), "请输入外观设计专利数量");
                } else if (StringUtils.stringIsEmpty(zzq)) {
                    ToastUtil.show(getActivity(), "请输入著作权");
                } else if (StringUtils.stringIsEmpty(shangbiao)) {
                    ToastUtil.show(getActivity(), "请输入商标");
                } else if (StringUtils.stringIsEmpty(other)) {
                    ToastUtil.show(getActivity(), "请输入其他数量");
                } else if (StringUtils.stringIsEmpty(financermb1)) {
                    ToastUtil.show(getActivity(), "请输入融资范围");
                } else if (StringUtils.stringIsEmpty(financermb2)) {
                    ToastUtil.show(getActivity(), "请输入融资范围");
                } else if (StringUtils.stringIsEmpty(othercontent)) {
                    ToastUtil.show(getActivity(), "请输入其他需求");
                } else if (!cbcwbb.isChecked()) {
                    ToastUtil.show(getActivity(), "请上传上年度财务报表");
                } else if (!cbyyzz.isChecked()) {
                    ToastUtil.show(getActivity(), "请上传营业执照");
                } else {
                    showProgressDialog("专利服务平台", "");
                    // Keys are the server's parameter names; both range fields go to start_money
                    // and end_money unchanged as text.
                    Map<String, String> valuePairs = new HashMap<String, String>();
                    valuePairs.put("company_name", companyname);
                    valuePairs.put("company_regist_address", zc_place);
                    valuePairs.put("regist_money", zczj);
                    valuePairs.put("last_year_sales", xssr);
                    valuePairs.put("five_years_earnings", wlwnsy);
                    valuePairs.put("link_man", lxr);
                    valuePairs.put("link_phone", lxfs);
                    valuePairs.put("invention", fmzl);
                    valuePairs.put("utility_model", syxxzl);
                    valuePairs.put("appearance_design", wgsjzl);
                    valuePairs.put("copyright", zzq);
                    valuePairs.put("trademark", shangbiao);
                    valuePairs.put("othernum", other);
                    valuePairs.put("start_money", financermb1);
                    valuePairs.put("end_money", financermb2);
                    valuePairs.put("other_needs", othercontent);
                    // Read at submit time, so the pictures sent are whatever the upload screen
                    // last stored; unused slots go out as "".
                    String sndcwbbpic1 = sp.getString("sndcwbbpic1", "");
                    String sndcwbbpic2 = sp.getString("sndcwbbpic2", "");
                    String sndcwbbpic3 = sp.getString("sndcwbbpic3", "");
                    String businesspic1 = sp.getString("businesspic1", "");
                    String businesspic2 = sp.getString("businesspic2", "");
                    String businesspic3 = sp.getString("businesspic3", "");
                    valuePairs.put("sndcwbbpic1", sndcwbbpic1);
                    valuePairs.put("sndcwbbpic2", sndcwbbpic2);
                    valuePairs.put("sndcwbbpic3", sndcwbbpic3);
                    valuePairs.put("businesspic1", businesspic1);
                    valuePairs.put("businesspic2", businesspic2);
                    valuePairs.put("businesspic3", businesspic3);
                    // Records the logged-in user's id as the creator of the application.
                    valuePairs.put("creater", ConfigManager.instance().getUserID());
                    // The progress dialog stays up until notify posts REQUEST_SUCCESS or
                    // REQUEST_FAIL and the handler hides it.
                    DataRequest.instance().request(Urls.submitzyrzUrl(), this, 2, SUBMIT_INFO_REQUEST, valuePairs, new ResultHandler());
                }
            } else {
                getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        } else if (v == llcwbb) {
            // Request code 1 marks the financial-statement upload and 0 the business-licence
            // upload; onActivityResult picks which checkbox to update by these codes, and the
            // FromMj extra names the kind for the upload screen.
            Intent intent = new Intent(getActivity(), MjUploadpicActivity.class);
            intent.putExtra("FromMj", "财务报表");
            startActivityForResult(intent, 1);
        } else if (v == llyyzz) {
            Intent intent = new Intent(getActivity(), MjUploadpicActivity.class);
            intent.putExtra("FromMj", "营业执照");
            startActivityForResult(intent, 0);
        } else if (v == iv_userCenter) {
            if (MTApplication.getInstance().isLogin()) {
                btnitemcount.setVisibility(View.GONE);
                getActivity().startActivity(new Intent(getActivity(), MemberActivity.class));
            } else {
                getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        } else if (v == btnzljzpg) {
            Intent mIntent = new Intent(getActivity(), WebViewActivity.class);
            mIntent.putExtra("url", "http://www.patentsite.example:8081/mprice2/index.html");
            mIntent.putExtra("title", "专利价值评估");
            startActivity(mIntent);
        }
    }

    /**
     * Ignores resultCode and data and decides only from the stored keys, so a return after
     * cancelling still re-checks the box. Example: only businesspic2 non-empty gives businessflag
     * true, so cbyyzz ends up checked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                boolean businessflag = false;
                if (!sp.getString("businesspic1", "").equals("")) {
                    businessflag = true;
                }
                if (!sp.getString("businesspic2", "").equals("")) {
                    businessflag = true;
                }
                if (!sp.getString("businesspic3", "").equals("")) {
                    businessflag = true;
                }
                if (businessflag) {
                    // The box is enabled just long enough to change its state and disabled again,
                    // leaving it on or off as this method last decided.
                    cbyyzz.setEnabled(true);
                    cbyyzz.setChecked(true);
                    cbyyzz.setEnabled(false);
                } else {
                    cbyyzz.setEnabled(true);
                    cbyyzz.setChecked(false);
                    cbyyzz.setEnabled(false);
                }
                break;
            case 1:
                boolean cwbbflag = false;
                if (!sp.getString("sndcwbbpic1", "").equals("")) {
                    cwbbflag = true;
                }
                if (!sp.getString("sndcwbbpic2", "").equals("")) {
                    cwbbflag = true;
                }
                if (!sp.getString("sndcwbbpic3", "").equals("")) {
                    cwbbflag = true;
                }
                if (cwbbflag) {
                    // Same enable, set, disable sequence as for the licence box, driven by the
                    // three financial-statement keys.
                    cbcwbb.setEnabled(true);
                    cbcwbb.setChecked(true);
                    cbcwbb.setEnabled(false);
                } else {
                    cbcwbb.setEnabled(true);
                    cbcwbb.setChecked(false);
                    cbcwbb.setEnabled(false);
                }
                break;
            default:
                break;
        }
    }
}
