/*
 * Covers favourites ("shoucang") for one logged-in user per test. Rows are seeded straight into
 * the shared server tables, and the screens then list, open, add and delete them. TYPE tells the
 * kinds apart: 1 for news, 0 for pros rows, 2 for resumes and 3 for recruitments. A pros row's
 * SHUYU of 0 or 1 puts it in the item list or the service list. Lists are
 * PullToRefreshRecyclerViews, so rows are reached by laying the RecyclerView out at a fixed size.
 * Paging and reload are driven by touch events and by TestSupport.pullDownWhileScrolled. Fragments
 * that no screen hosts are placed in a bare FragmentActivity.
 */
package com.sytanor.mtpatent.mark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sytanor.mtpatent.AppTest;
import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.TestSupport;
import com.sytanor.mtpatent.activity.news.NewsDetailActivity;
import com.sytanor.mtpatent.activity.recruit.CompanyDetailActivity;
import com.sytanor.mtpatent.activity.recruit.MemberActivity;
import com.sytanor.mtpatent.activity.recruit.MyResumeActivity;
import com.sytanor.mtpatent.activity.service.IpFwDetailActivity;
import com.sytanor.mtpatent.activity.service.IpJyDetailActivity;
import com.sytanor.mtpatent.activity.service.MarkClassifyActivity;
import com.sytanor.mtpatent.activity.service.MarkPaperActivity;
import com.sytanor.mtpatent.activity.service.MyCollectionActivity;
import com.sytanor.mtpatent.activity.service.MyMarkRecruitActivity;
import com.sytanor.mtpatent.entity.NewsInfo;
import com.sytanor.mtpatent.fragment.WdcsmyJlFragment;
import com.sytanor.mtpatent.fragment.WdcsmyzwFragment;
import com.sytanor.mtpatent.fragment.WdscIpFwFragment;
import com.sytanor.mtpatent.fragment.WdscIpJyFragment;
import com.sytanor.mtpatent.server.StubServer;
import com.sytanor.mtpatent.widget.list.refresh.PullToRefreshRecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The collections menu, the four lists of collected things, and collecting from the detail screens. */
@RunWith(RobolectricTestRunner.class)
public class CollectionJobsTest extends AppTest {

	/**
	 * Adds one row built from alternating key and value arguments, under the server's monitor like
	 * every table write in these tests.
	 */
	private static void add(String table, Object... keyValues) throws Exception {
		synchronized (server) {
			server.table(table).add(StubServer.obj(keyValues));
		}
	}

	private static void news(String id, String title) throws Exception {
		// Every seeded news item has the same category and time, so the order on screen comes from
		// the favourites alone.
		add("news", "ID", id, "CAT_CODE", "000009", "TITLE", title, "DESCRIPTION", "摘要", "CONTENT", "<p>正文</p>",
				"ADD_TIME", "2016-03-14 10:00:00");
	}

	/** A favourite the user made earlier (as collecting from a detail screen leaves it on the server). */
	private static void collected(String userId, String type, String targetId) throws Exception {
		// Each favourite gets a fresh ID from server.nextId. Two favourites of the same target are
		// therefore still separate rows.
		add("shoucang", "ID", server.nextId(), "USER_ID", userId, "TYPE", type, "TARGETID", targetId,
				"TIME", "2016-03-14 10:00:00");
	}

	/**
	 * The targets one user has collected of one kind, in table order, read straight from the
	 * server rather than from any screen.
	 */
	private static List<String> collectedIds(String userId, String type) {
		List<String> ids = new ArrayList<String>();
		for (JSONObject row : server.find("shoucang", "USER_ID", userId)) {
			if (type.equals(row.optString("TYPE"))) {
				ids.add(row.optString("TARGETID"));
			}
		}
		return ids;
	}

	/** The list's row at the position, laid out. */
	private static View row(RecyclerView list, int position) {
		// The list is measured and laid out at 480x400 each time, so that the holder at the
		// position exists before findViewHolderForAdapterPosition; without a layout pass it can
		// return null.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 400);
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	private static RecyclerView list(Activity activity) {
		return ((PullToRefreshRecyclerView) activity.findViewById(R.id.pullToRefreshRecyclerView)).getRefreshableView();
	}

	/** A finger drags the list up by 300 px and lets go. */
	private static void pullUp(View view) {
		// Down at y=350, a move to y=50 and up at y=50, 10 ms apart, gives a 300 px upward drag at
		// x=10.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 350, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 50, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 50, 0));
	}

	/**
	 * Consumes the next started intent. Successive calls each see the activity started by the
	 * click just before them.
	 */
	private static String opened(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void memberCentreOpensTheThreeCollectionLists() {
		TestSupport.login("mk-menu");
		MemberActivity member = Robolectric.buildActivity(MemberActivity.class).setup().get();
		TestSupport.settle();
		member.findViewById(R.id.ll_collection).performClick();
		Intent menuIntent = shadowOf(member).getNextStartedActivity();
		assertEquals(MarkClassifyActivity.class.getName(), menuIntent.getComponent().getClassName());

		MarkClassifyActivity menu = Robolectric.buildActivity(MarkClassifyActivity.class, menuIntent).setup().get();
		menu.findViewById(R.id.ll_mark_paper).performClick();
		assertEquals(MarkPaperActivity.class.getName(), opened(menu));
		menu.findViewById(R.id.ll_mark_service).performClick();
		assertEquals(MyCollectionActivity.class.getName(), opened(menu));
		menu.findViewById(R.id.ll_mark_zhaopin).performClick();
		assertEquals(MyMarkRecruitActivity.class.getName(), opened(menu));
		menu.findViewById(R.id.iv_back).performClick();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void collectedNewsArePagedAndOpenTheArticle() throws Exception {
		TestSupport.login("mk-news");
		// Eleven favourites are seeded, one more than the ten that the first page shows, so that a
		// second page exists.
		for (int i = 1; i <= 11; i++) {
			news("mk-news-n" + i, "收藏资讯" + i);
			collected("mk-news", "1", "mk-news-n" + i);
		}
		MarkPaperActivity paper = Robolectric.buildActivity(MarkPaperActivity.class).setup().get();
		RecyclerView list = list(paper);
		// The first load stops at 10 rows; the eleventh only arrives with page 2.
		TestSupport.await(() -> list.getAdapter().getItemCount() == 10);
		// newest favourite first
		assertEquals("收藏资讯11", ((TextView) row(list, 0).findViewById(R.id.tv_news_title)).getText().toString());

		row(list, 0).findViewById(R.id.rl_news_item).performClick();
		Intent article = shadowOf(paper).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
		// The news item travels to the detail screen as a serialized NewsInfo under newsInfo, and
		// its ID is that of the row clicked.
		assertEquals("mk-news-n11", ((NewsInfo) article.getSerializableExtra("newsInfo")).getId());

		// pulling up at the end of the list loads page 2
		list.scrollBy(0, 5000);
		// The list is scrolled to its end first, because a pull up only loads more at the end of
		// the list.
		pullUp(paper.findViewById(R.id.pullToRefreshRecyclerView));
		TestSupport.await(() -> list.getAdapter().getItemCount() == 11);
	}

	@Test
	public void collectedIpItemsAndServicesOpenTheirDetail() throws Exception {
		TestSupport.login("mk-ip");
		add("pros", "ID", "mk-ip-p", "USER_ID", "mk-seller", "SHUYU", "0", "PNAME", "收藏的专利", "APPLICATIONNO",
				"CN201610000001", "PROUSE", "用途", "RELEASETIME", "2016-03-14 10:00:00");
		add("pros", "ID", "mk-ip-s", "USER_ID", "mk-seller", "SHUYU", "1", "PNAME", "收藏的服务", "FLNAME", "专利代理",
				"RELEASETIME", "2016-03-14 10:00:00");
		// Both favourites use TYPE 0. The screen splits them by the pros row's SHUYU: 0 in the
		// first list, 1 under ll_ip_fw.
		collected("mk-ip", "0", "mk-ip-p");
		collected("mk-ip", "0", "mk-ip-s");

		MyCollectionActivity collection = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
		RecyclerView list = list(collection);
		// The first list shows only the SHUYU 0 item, which opens IpJyDetailActivity with its ID.
		TestSupport.await(() -> list.getAdapter().getItemCount() == 1);
		assertEquals("收藏的专利", ((TextView) row(list, 0).findViewById(R.id.tv_name)).getText().toString());
		row(list, 0).findViewById(R.id.rl_jy_item).performClick();
		Intent item = shadowOf(collection).getNextStartedActivity();
		assertEquals(IpJyDetailActivity.class.getName(), item.getComponent().getClassName());
		assertEquals("mk-ip-p", item.getStringExtra("id"));

		collection.findViewById(R.id.ll_ip_fw).performClick();
		// The row is read inside the wait, because right after the switch the single row may still
		// be the previous list's item.
		TestSupport.await(() -> list.getAdapter().getItemCount() == 1
				&& "收藏的服务".equals(((TextView) row(list, 0).findViewById(R.id.tv_name)).getText().toString()));
		row(list, 0).findViewById(R.id.rl_fw_item).performClick();
		Intent service = shadowOf(collection).getNextStartedActivity();
		assertEquals(IpFwDetailActivity.class.getName(), service.getComponent().getClassName());
		assertEquals("mk-ip-s", service.getStringExtra("id"));
	}

	@Test
	public void collectedResumesAndJobsOpenTheirDetail() throws Exception {
		TestSupport.login("mk-recruit");
		add("resumes", "ID", "mk-recruit-r", "USER_ID", "mk-recruit-owner", "NOWJOBS", "专利工程师", "CITYNAME", "青岛",
				"STARTTIME", "2010-01-01", "WORKSTATUS", "1");
		add("recruitments", "ID", "mk-recruit-j", "USER_ID", "mk-recruit-boss", "JOBS", "专利代理人", "COMPANY", "某知识产权公司",
				"MONEY", "5000-8000", "WORKAGE", "3", "CITYNAME", "济南", "TIME", "2016-03-14 10:00:00");
		// TYPE 2 favourites are resumes and TYPE 3 favourites are recruitments. The screen shows
		// resumes first and jobs under ll_ip_fw.
		collected("mk-recruit", "2", "mk-recruit-r");
		collected("mk-recruit", "3", "mk-recruit-j");

		MyMarkRecruitActivity recruit = Robolectric.buildActivity(MyMarkRecruitActivity.class).setup().get();
		RecyclerView list = list(recruit);
		TestSupport.await(() -> list.getAdapter().getItemCount() == 1);
		assertEquals("专利工程师", ((TextView) row(list, 0).findViewById(R.id.tv_job)).getText().toString());
		row(list, 0).findViewById(R.id.rl_item_jltj).performClick();
		Intent resume = shadowOf(recruit).getNextStartedActivity();
		assertEquals(MyResumeActivity.class.getName(), resume.getComponent().getClassName());
		// A resume opens MyResumeActivity by its owner's user ID, not by the resume row's own ID.
		assertEquals("mk-recruit-owner", resume.getStringExtra("userId"));

		recruit.findViewById(R.id.ll_ip_fw).performClick();
		TestSupport.await(() -> list.getAdapter().getItemCount() == 1
				&& "专利代理人".equals(((TextView) row(list, 0).findViewById(R.id.tv_job)).getText().toString()));
		row(list, 0).findViewById(R.id.rl_zwtj).performClick();
		Intent job = shadowOf(recruit).getNextStartedActivity();
		assertEquals(CompanyDetailActivity.class.getName(), job.getComponent().getClassName());
		assertEquals("mk-recruit-j", job.getStringExtra("id"));
		// A collected job opens CompanyDetailActivity with its ID and type "2".
		assertEquals("2", job.getStringExtra("type"));
	}

	@Test
	public void collectFromTheDetailScreens() throws Exception {
		TestSupport.login("mk-detail");
		news("mk-detail-n", "可收藏的资讯");
		add("pros", "ID", "mk-detail-p", "USER_ID", "mk-seller", "SHUYU", "0", "PNAME", "可收藏的专利",
				"RELEASETIME", "2016-03-14 10:00:00", "SJSTATE", "1", "MCSTATE", "0");
		add("resumes", "ID", "mk-detail-r", "USER_ID", "mk-detail-owner", "NAME", "张三", "SEX", "1", "AGE", "1990-01-01",
				"MONEY", "2", "WORKSTATUS", "0", "STARTTIME", "2012-07-01", "EDUCATION", "1");
		add("recruitments", "ID", "mk-detail-j", "USER_ID", "mk-detail-boss", "JOBS", "专利代理人", "COMPANY", "某公司",
				"REQUIREKNOWLEDGE", "1", "MONEYID", "2", "WELFARE", "五险一金", "TIME", "2016-03-14 10:00:00");

		// The news detail screen is given a NewsInfo holding only the ID, which is all it needs in
		// order to collect the item.
		collect(new Intent().putExtra("newsInfo", new NewsInfo(StubServer.obj("ID", "mk-detail-n"))),
				NewsDetailActivity.class, R.id.ll_collection);
		collect(new Intent().putExtra("id", "mk-detail-p").putExtra("shuyu", "0"), IpJyDetailActivity.class, R.id.ll_collection);
		collect(new Intent().putExtra("userId", "mk-detail-owner"), MyResumeActivity.class, R.id.btn_mark);
		collect(new Intent().putExtra("id", "mk-detail-j").putExtra("type", "2"), CompanyDetailActivity.class, R.id.btn_mark);

		// Each screen's collect leaves exactly one favourite of its own TYPE, holding the right
		// target ID.
		assertEquals("[mk-detail-n]", collectedIds("mk-detail", "1").toString());
		assertEquals("[mk-detail-p]", collectedIds("mk-detail", "0").toString());
		assertEquals("[mk-detail-r]", collectedIds("mk-detail", "2").toString());
		assertEquals("[mk-detail-j]", collectedIds("mk-detail", "3").toString());
	}

	/** Opens the detail screen, waits for it to load, taps its collect button: 收藏成功. */
	private static Activity collect(Intent intent, Class<? extends Activity> screen, int button) {
		// The screen is settled before the tap, so its data has loaded and the collect request
		// refers to the item.
		Activity detail = Robolectric.buildActivity(screen, intent).setup().get();
		TestSupport.settle();
		detail.findViewById(button).performClick();
		TestSupport.await(() -> "收藏成功".equals(TestSupport.lastToast()));
		// The toasts are cleared, so the next collect's wait cannot pass on this screen's toast.
		ShadowToast.reset();
		return detail;
	}

	@Test
	public void collectingTheSameItemTwiceSaysAlreadyCollected() throws Exception {
		TestSupport.login("mk-twice");
		add("recruitments", "ID", "mk-twice-j", "USER_ID", "mk-boss", "JOBS", "专利工程师", "REQUIREKNOWLEDGE", "0",
				"MONEYID", "1", "TIME", "2016-03-14 10:00:00");
		Activity job = collect(new Intent().putExtra("id", "mk-twice-j").putExtra("type", "2"),
				CompanyDetailActivity.class, R.id.btn_mark);
		// Tapping collect again on the same screen is refused with the already-collected message.
		job.findViewById(R.id.btn_mark).performClick();
		TestSupport.await(() -> "您已经收藏过".equals(TestSupport.lastToast()));
		// Only one row remains, so the second tap added nothing on the server.
		assertEquals(1, collectedIds("mk-twice", "3").size());
	}

	@Test
	public void aDeletedFavouriteIsGoneFromTheListAndTheServer() throws Exception {
		TestSupport.login("mk-del");
		news("mk-del-keep", "留下的资讯");
		news("mk-del-gone", "删除的资讯");
		collected("mk-del", "1", "mk-del-keep");
		collected("mk-del", "1", "mk-del-gone");
		MarkPaperActivity paper = Robolectric.buildActivity(MarkPaperActivity.class).setup().get();
		RecyclerView list = list(paper);
		TestSupport.await(() -> list.getAdapter().getItemCount() == 2);

		row(list, 0).findViewById(R.id.tv_delete).performClick();
		// The row leaves the adapter at once on the tap, before the server has replied.
		assertEquals(1, list.getAdapter().getItemCount());
		// the server's answer is shown
		TestSupport.await(() -> "删除成功".equals(TestSupport.lastToast()));
		assertEquals("[mk-del-keep]", collectedIds("mk-del", "1").toString());

		// A fresh screen reloads from the server. Its list of one shows that the deletion happened
		// there and not only in the first screen's adapter.
		MarkPaperActivity again = Robolectric.buildActivity(MarkPaperActivity.class).setup().get();
		RecyclerView reloaded = list(again);
		TestSupport.await(() -> reloaded.getAdapter().getItemCount() == 1);
		// Settling after the count is reached catches any late load that would bring the deleted
		// item back.
		TestSupport.settle();
		assertEquals(1, reloaded.getAdapter().getItemCount());
		assertEquals("留下的资讯", ((TextView) row(reloaded, 0).findViewById(R.id.tv_news_title)).getText().toString());
	}

	/** The fragment in a plain screen of its own (none of the app's screens holds it). */
	private static View host(Fragment fragment) {
		// commitNow, unlike commit, runs the transaction at once, so the fragment's view exists
		// when getView is read on the next line.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		return fragment.getView();
	}

	private static void items(String userId, String shuyu) throws Exception {
		// Ten pros rows with the given SHUYU, each collected as TYPE 0. Which fragment or list
		// shows them depends on SHUYU.
		for (int i = 1; i <= 10; i++) {
			add("pros", "ID", userId + "-p" + i, "USER_ID", "mk-seller", "SHUYU", shuyu, "PNAME", "收藏" + i,
					"RELEASETIME", "2016-03-14 10:00:00");
			collected(userId, "0", userId + "-p" + i);
		}
	}

	private static void resumesAndJobs(String userId) throws Exception {
		// Ten resumes, each with a different owner, and ten jobs, all collected. The resume and
		// job screens therefore each have ten rows.
		for (int i = 1; i <= 10; i++) {
			add("resumes", "ID", userId + "-r" + i, "USER_ID", userId + "-o" + i, "NOWJOBS", "专利工程师",
					"STARTTIME", "2010-01-01", "WORKSTATUS", "1");
			add("recruitments", "ID", userId + "-j" + i, "USER_ID", "mk-boss", "JOBS", "专利代理人", "MONEY", "5000",
					"TIME", "2016-03-14 10:00:00");
			collected(userId, "2", userId + "-r" + i);
			collected(userId, "3", userId + "-j" + i);
		}
	}

	@Test
	public void pullingDownTheCollectedItemsAndScrollingReloadsThem() throws Exception {
		TestSupport.login("mk-pd-pro");
		items("mk-pd-pro", "0");
		MyCollectionActivity collection = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
		// The whole window's decor view is passed so the helper can reach the screen's own list.
		TestSupport.pullDownWhileScrolled(collection, collection.getWindow().getDecorView(), 10, 1);
	}

	@Test
	public void pullingDownTheCollectedResumesAndScrollingReloadsThem() throws Exception {
		TestSupport.login("mk-pd-jl");
		resumesAndJobs("mk-pd-jl");
		MyMarkRecruitActivity recruit = Robolectric.buildActivity(MyMarkRecruitActivity.class).setup().get();
		TestSupport.pullDownWhileScrolled(recruit, recruit.getWindow().getDecorView(), 10, 1);
	}

	@Test
	public void pullingDownTheCollectedNewsAndScrollingReloadsThem() throws Exception {
		TestSupport.login("mk-pd-news");
		for (int i = 1; i <= 10; i++) {
			news("mk-pd-n" + i, "收藏资讯" + i);
			collected("mk-pd-news", "1", "mk-pd-n" + i);
		}
		MarkPaperActivity paper = Robolectric.buildActivity(MarkPaperActivity.class).setup().get();
		TestSupport.pullDownWhileScrolled(paper, paper.getWindow().getDecorView(), 10, 1);
	}

	@Test
	public void pullingDownTheCollectedItemsFragmentAndScrollingReloadsThem() throws Exception {
		TestSupport.login("mk-pd-jy");
		items("mk-pd-jy", "0");
		WdscIpJyFragment fragment = new WdscIpJyFragment();
		// The fragment is attached first by host, then passed together with its view, because a
		// fragment that has not been added has no view.
		TestSupport.pullDownWhileScrolled(fragment, host(fragment), 10, 1);
	}

	@Test
	public void pullingDownTheCollectedServicesFragmentAndScrollingReloadsThem() throws Exception {
		TestSupport.login("mk-pd-fw");
		items("mk-pd-fw", "1");
		WdscIpFwFragment fragment = new WdscIpFwFragment();
		TestSupport.pullDownWhileScrolled(fragment, host(fragment), 10, 1);
	}

	@Test
	public void pullingDownTheCollectedResumesFragmentAndScrollingReloadsThem() throws Exception {
		TestSupport.login("mk-pd-jlf");
		resumesAndJobs("mk-pd-jlf");
		WdcsmyJlFragment fragment = new WdcsmyJlFragment();
		TestSupport.pullDownWhileScrolled(fragment, host(fragment), 10, 1);
	}

	@Test
	public void pullingDownTheCollectedJobsFragmentAndScrollingReloadsThem() throws Exception {
		TestSupport.login("mk-pd-zwf");
		resumesAndJobs("mk-pd-zwf");
		WdcsmyzwFragment fragment = new WdcsmyzwFragment();
		TestSupport.pullDownWhileScrolled(fragment, host(fragment), 10, 1);
	}
}
