/*
 * Searches news by title and shows the results in a pull-to-refresh list that loads more pages on
 * pull-up. loadData sends the title and the current page number. notify closes the progress dialog
 * and posts the parsed GetNewsListHandler to mHandler. The handler appends that page's items to
 * mNewsInfoList and refreshes NewsAdapter, whose rows read the same list. Pulling down resets to
 * page 1 and clears the list before reloading; pulling up advances the page. The refresh
 * callbacks, the handler and the adapter all share the list and curpage.
 */
package com.sytanor.mtpatent.activity.news;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.activity.BaseActivity;
import com.sytanor.mtpatent.entity.NewsInfo;
import com.sytanor.mtpatent.holder.NewsHolder;
import com.sytanor.mtpatent.http.DataRequest;
import com.sytanor.mtpatent.http.IRequestListener;
import com.sytanor.mtpatent.json.GetNewsListHandler;
import com.sytanor.mtpatent.utils.ToastUtil;
import com.sytanor.mtpatent.utils.Urls;
import com.sytanor.mtpatent.widget.DividerDecoration;
import com.sytanor.mtpatent.widget.list.refresh.PullToRefreshBase;
import com.sytanor.mtpatent.widget.list.refresh.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新闻搜索. Lists, page by page, the news whose title holds the "title" extra (news/toNews with
 * title); a row opens NewsDetailActivity.
 */
public class NewsSearchActivity extends BaseActivity implements View.OnClickListener, IRequestListener, PullToRefreshBase.OnRefreshListener<RecyclerView> {

	private static final String GET_NEWS_LIST = "get_news_list";

	private static final int REQUEST_SUCCESS = 1;
	private static final int REQUEST_FAIL = 2;

	private ImageView mBackIv;
	private TextView mTitleTv;
	private PullToRefreshRecyclerView mPullToRefreshRecyclerView;
	private RecyclerView mRecyclerView;

	private NewsAdapter mNewsAdapter;
	private List<NewsInfo> mNewsInfoList = new ArrayList<NewsInfo>();
	/**
	 * Page numbers start at 1; for example, after two pull-ups the next request sends curpage "3".
	 */
	private int curpage = 1;

	private String title;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REQUEST_SUCCESS:
				GetNewsListHandler mGetNewsListHandler = (GetNewsListHandler) msg.obj;
				// Pages are appended, so the rows follow the order in which responses arrive.
				mNewsInfoList.addAll(mGetNewsListHandler.getNewsInfoList());
				mNewsAdapter.notifyDataSetChanged();
				break;
			case REQUEST_FAIL:
				ToastUtil.show(NewsSearchActivity.this, msg.obj.toString());
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_search);
		initData();
		initView();
		initViewData();
		initEvent();
	}

	@Override
	protected void initData() {
		title = getIntent().getStringExtra("title");
	}

	@Override
	protected void initView() {
		mBackIv = (ImageView) findViewById(R.id.iv_back);
		mTitleTv = (TextView) findViewById(R.id.tv_title);
		mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.pullToRefreshRecyclerView);
		mRecyclerView = mPullToRefreshRecyclerView.getRefreshableView();
	}

	@Override
	protected void initViewData() {
		mTitleTv.setText(title);
		mPullToRefreshRecyclerView.setOnRefreshListener(this);
		mPullToRefreshRecyclerView.setPullRefreshEnabled(true);
		mPullToRefreshRecyclerView.setPullLoadEnabled(true);

		mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		mRecyclerView.addItemDecoration(new DividerDecoration(this));
		mNewsAdapter = new NewsAdapter();
		mRecyclerView.setAdapter(mNewsAdapter);

		// mNewsAdapter must exist before any response reaches the handler, so loading starts only
		// after the adapter is created and attached.
		loadData();
	}

	private void loadData() {
		showProgressDialog();
		Map<String, String> valuePairs = new HashMap<String, String>();
		valuePairs.put("title", title);
		valuePairs.put("curpage", curpage + "");
		DataRequest.instance().request(Urls.getNewListUrl(), this, 0, GET_NEWS_LIST, valuePairs,
				new GetNewsListHandler());
	}

	@Override
	protected void initEvent() {
		mBackIv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == mBackIv) {
			finish();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
		curpage = 1;
		// Clearing before the request makes the reloaded first page replace the old results
		// instead of being added after them.
		mNewsInfoList.clear();
		loadData();
		// The pull indicator closes straight away, before the response arrives; the rows change
		// later, when mHandler handles the response.
		refreshView.onPullDownRefreshComplete();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
		// The page is advanced before the request, so the request asks for the next page; for
		// example, it goes from 1 to 2.
		curpage++;
		loadData();
		refreshView.onPullUpRefreshComplete();
	}

	@Override
	public void notify(String action, String resultCode, String resultMsg, Object obj) {
		hideProgressDialog();
		if (GET_NEWS_LIST.equals(action)) {
			if ("1".equals(resultCode)) {
				mHandler.sendMessage(mHandler.obtainMessage(REQUEST_SUCCESS, obj));
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, resultMsg));
			}
		}
	}

	/**
	 * The found news, one NewsHolder row each.
	 */
	private class NewsAdapter extends RecyclerView.Adapter<NewsHolder> {

		@Override
		public NewsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false);
			return new NewsHolder(itemView);
		}

		@Override
		public void onBindViewHolder(NewsHolder holder, int position) {
			holder.setData(mNewsInfoList.get(position), NewsSearchActivity.this);
		}

		@Override
		public int getItemCount() {
			// The count reads mNewsInfoList directly, so the adapter must be notified after every
			// change to that list.
			return mNewsInfoList.size();
		}
	}
}
