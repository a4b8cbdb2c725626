/*
 * Shows one news article and lets a logged-in user add it to their collection. The NewsInfo passed
 * in the intent supplies the id plus a title and time that are shown at once. initViewData then
 * requests the full record by id, and notify hands the parsed GetMainNewsListHandler to mHandler,
 * which replaces the title and time and loads the HTML body into the WebView. The collect button
 * either sends user_id, the article id and type "1", or opens the login screen when no user is
 * logged in. Both requests share notify and are told apart by their action strings.
 */
package com.sytanor.mtpatent.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.activity.BaseActivity;
import com.sytanor.mtpatent.activity.LoginActivity;
import com.sytanor.mtpatent.activity.MTApplication;
import com.sytanor.mtpatent.entity.NewsInfo;
import com.sytanor.mtpatent.http.DataRequest;
import com.sytanor.mtpatent.http.IRequestListener;
import com.sytanor.mtpatent.json.GetMainNewsListHandler;
import com.sytanor.mtpatent.json.ResultHandler;
import com.sytanor.mtpatent.utils.ConfigManager;
import com.sytanor.mtpatent.utils.ToastUtil;
import com.sytanor.mtpatent.utils.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 新闻详情. Shows the article of the Bundle extra "newsInfo" (its title and time at once, then the
 * whole article from queryNewsById) and collects it (type "1") for a logged-in user.
 */
public class NewsDetailActivity extends BaseActivity implements IRequestListener, View.OnClickListener {

	private final static String NEWS_DETAIL_REQUEST = "news_detail_request";
	private final static String ADD_SHOUCHANG_REQUEST = "add_shouchang_request";
	private final static int REQUEST_SUCCESS = 1;
	private final static int REQUEST_FAIL = 2;
	/**
	 * Handler message codes. REQUEST_FAIL carries the toast text both for a failed detail load and
	 * for a refused collect.
	 */
	private final static int ADD_SHOUCHANG_SUCCESS = 3;

	private ImageView mBackIv;
	private TextView mTitleTv;
	private TextView mTimeTv;
	private WebView mContentWv;
	private LinearLayout mCollectionLayout;

	private NewsInfo mNewsInfo;

	/**
	 * Created with the activity on the main thread, so the view updates in handleMessage run there
	 * whichever thread calls notify.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REQUEST_SUCCESS:
				GetMainNewsListHandler mGetMainNewsListHandler = (GetMainNewsListHandler) msg.obj;
				NewsInfo news = mGetMainNewsListHandler.getNewsInfo();
				// A response without a parsed article keeps the title and time taken from the
				// intent.
				if (news != null) {
					mTitleTv.setText(news.getTitle());
					mTimeTv.setText(news.getAddTime());
					// 正文是html，其中的图片路径相对于服务器
					mContentWv.loadDataWithBaseURL(Urls.BASE_URL, news.getContent(), "text/html", "utf-8", null);
				}
				break;
			case REQUEST_FAIL:
				ToastUtil.show(NewsDetailActivity.this, msg.obj.toString());
				break;
			case ADD_SHOUCHANG_SUCCESS:
				ToastUtil.show(NewsDetailActivity.this, "收藏成功");
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
		initData();
		initView();
		initViewData();
		initEvent();
	}

	@Override
	protected void initData() {
		// Every later step reads this object, so callers must put a NewsInfo under "newsInfo".
		mNewsInfo = (NewsInfo) getIntent().getSerializableExtra("newsInfo");
	}

	@Override
	protected void initView() {
		mBackIv = (ImageView) findViewById(R.id.iv_back);
		mTitleTv = (TextView) findViewById(R.id.tv_title);
		mTimeTv = (TextView) findViewById(R.id.tv_time);
		mContentWv = (WebView) findViewById(R.id.wv_content);
		mCollectionLayout = (LinearLayout) findViewById(R.id.ll_collection);
	}

	@Override
	protected void initViewData() {
		mTitleTv.setText(mNewsInfo.getTitle());
		mTimeTv.setText(mNewsInfo.getAddTime());
		// The dialog opened here is closed by notify when the detail response arrives.
		showProgressDialog();
		Map<String, String> valuePairs = new HashMap<String, String>();
		valuePairs.put("id", mNewsInfo.getId());
		DataRequest.instance().request(Urls.getNewDetailUrl(), this, 0,
				NEWS_DETAIL_REQUEST, valuePairs, new GetMainNewsListHandler());
	}

	@Override
	protected void initEvent() {
		mBackIv.setOnClickListener(this);
		mCollectionLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == mBackIv) {
			finish();
		} else if (v == mCollectionLayout) {
			// Login is not awaited: after LoginActivity finishes, the user has to tap collect
			// again.
			if (MTApplication.getInstance().isLogin()) {
				Map<String, String> valuePairs = new HashMap<String, String>();
				valuePairs.put("user_id", ConfigManager.instance().getUserID());
				valuePairs.put("proid", mNewsInfo.getId());
				valuePairs.put("type", "1");
				DataRequest.instance().request(Urls.getAddShouchangUrl(), this, 0,
						ADD_SHOUCHANG_REQUEST, valuePairs, new ResultHandler());
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}
		}
	}

	@Override
	public void notify(String action, String resultCode, String resultMsg, Object obj) {
		// Runs for both actions; after a collect response it also closes the detail dialog if that
		// is still open.
		hideProgressDialog();
		if (NEWS_DETAIL_REQUEST.equals(action)) {
			if ("1".equals(resultCode)) {
				mHandler.sendMessage(mHandler.obtainMessage(REQUEST_SUCCESS, obj));
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, resultMsg));
			}
		} else if (ADD_SHOUCHANG_REQUEST.equals(action)) {
			// 与其它收藏按钮一样：只有这三种提示
			if ("1".equals(resultCode)) {
				// With code "1", the message decides the outcome. The already-collected and
				// unknown-error texts are toasted as failures, the success text is toasted as
				// success, and any other message shows nothing.
				if (resultMsg.equals("您已经收藏过") || resultMsg.equals("未知错误")) {
					mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, resultMsg));
				}
				if (resultMsg.equals("收藏成功")) {
					mHandler.sendMessage(mHandler.obtainMessage(ADD_SHOUCHANG_SUCCESS, resultMsg));
				}
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, resultMsg));
			}
		}
	}
}
