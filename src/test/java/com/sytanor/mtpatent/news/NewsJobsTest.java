/*
 * Exercises the news tab of MainActivity and the detail, search and advert screens it opens,
 * against the data served in tests. In that data the first page has 10 rows, the categories used
 * have 3 and 4 rows, and the search term finds 2. openNewsTab builds the main screen, finds the
 * NewspaperFragment by its tag and waits for the first page; every test starts there and uses the
 * main, news and list fields it sets. Loads finish later than the calls that start them. Checks
 * therefore wait with TestSupport.await for a condition, or use TestSupport.settle when nothing
 * further should change.
 */
package com.sytanor.mtpatent.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.sytanor.mtpatent.AppTest;
import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.TestSupport;
import com.sytanor.mtpatent.activity.LoginActivity;
import com.sytanor.mtpatent.activity.MainActivity;
import com.sytanor.mtpatent.activity.WebViewActivity;
import com.sytanor.mtpatent.activity.news.Main_NewsDetailActivity;
import com.sytanor.mtpatent.activity.news.NewsDetailActivity;
import com.sytanor.mtpatent.activity.news.NewsSearchActivity;
import com.sytanor.mtpatent.entity.NewsInfo;
import com.sytanor.mtpatent.fragment.NewspaperFragment;
import com.sytanor.mtpatent.holder.MainNewsHolder;
import com.sytanor.mtpatent.holder.NewsHolder;
import com.sytanor.mtpatent.widget.banner.CycleViewPager;
import com.sytanor.mtpatent.widget.list.refresh.PullToRefreshRecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** News tab (tab 0 of the main screen): browse, read, collect, search, adverts. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest extends AppTest {

	/**
	 * These fields are set by openNewsTab and read by the helpers. searchByTitle points list at
	 * the search screen's list so that rowTitle reads that list instead.
	 */
	private MainActivity main;
	private NewspaperFragment news;
	private RecyclerView list;

	private void openNewsTab() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The fragment is looked up by the tag under which the main screen added it; if that tag
		// changes, every test here fails at this step.
		news = (NewspaperFragment) main.getSupportFragmentManager().findFragmentByTag("资讯");
		list = ptr().getRefreshableView();
		// 10 is the first page. Waiting on the count rather than a fixed delay keeps the tests
		// independent of how long the load takes.
		TestSupport.await(() -> list.getAdapter().getItemCount() == 10);
	}

	private PullToRefreshRecyclerView ptr() {
		// The wrapper is fetched through the fragment's current view on every call, so it always
		// matches the layout in use.
		return (PullToRefreshRecyclerView) news.getView().findViewById(R.id.pullToRefreshRecyclerView);
	}

	private String rowTitle(int i) {
		// getChildAt counts laid-out child views, not adapter positions, so the wait for enough
		// children comes first. Child i matches row i only while the list is not scrolled.
		TestSupport.await(() -> list.getChildCount() > i);
		return ((TextView) list.getChildAt(i).findViewById(R.id.tv_news_title)).getText().toString();
	}

	@Test
	public void categoriesAndPaging() {
		openNewsTab();
		assertEquals("国家知识产权局发布上半年专利统计数据", rowTitle(0));
		// Calling the pull-up callback directly loads the next page: the first 10 rows plus 3 more
		// give 13.
		news.onPullUpToRefresh(ptr());
		TestSupport.await(() -> list.getAdapter().getItemCount() == 13);

		// Choosing a category replaces the rows rather than appending to them, so the count falls
		// to that category's 3.
		news.getView().findViewById(R.id.tv_news_case).performClick();
		TestSupport.await(() -> list.getAdapter().getItemCount() == 3);
		assertEquals("某机械企业专利侵权纠纷调解成功", rowTitle(0));
	}

	@Test
	public void pagePastTheEndAddsNothing() {
		openNewsTab();
		// This category has 4 rows, fewer than a full page, so a further pull-up must add nothing
		// and show no toast. settle lets any load it started finish before the count is checked.
		news.getView().findViewById(R.id.tv_news_zc).performClick();
		TestSupport.await(() -> list.getAdapter().getItemCount() == 4);
		news.onPullUpToRefresh(ptr());
		TestSupport.settle();
		assertEquals(4, list.getAdapter().getItemCount());
		assertNull(TestSupport.lastToast());
	}

	@Test
	public void readAnArticle() {
		openNewsTab();
		rowTitle(0);
		list.getChildAt(0).findViewById(R.id.rl_news_item).performClick();
		// The tap only records the launch. Building Main_NewsDetailActivity from that intent
		// checks that the row's extras actually reach the detail screen.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Main_NewsDetailActivity.class.getName(), intent.getComponent().getClassName());

		Main_NewsDetailActivity detail = Robolectric.buildActivity(Main_NewsDetailActivity.class, intent).setup().get();
		WebView content = (WebView) detail.findViewById(R.id.wv_content);
		// The article body reaches the WebView through loadDataWithBaseURL, whose data the shadow
		// keeps. The wait covers a body that arrives after setup.
		TestSupport.await(() -> shadowOf(content).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("企业申请占比继续提高"));
		assertEquals("国家知识产权局发布上半年专利统计数据", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void collectAnArticleAfterLogin() {
		openNewsTab();
		news.getView().findViewById(R.id.tv_news_project).performClick();
		TestSupport.await(() -> list.getAdapter().getItemCount() == 3);
		rowTitle(0);
		list.getChildAt(0).findViewById(R.id.rl_news_item).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// The assignment compiles only because Main_NewsDetailActivity is a NewsDetailActivity, so
		// the collect view tested here comes from the shared detail code.
		NewsDetailActivity detail = Robolectric.buildActivity(Main_NewsDetailActivity.class, intent).setup().get();
		View collect = detail.findViewById(R.id.ll_collection);

		// The order of the three taps matters. Before login, a tap only starts LoginActivity.
		// After login, the first tap collects and the second gets the already-collected toast.
		collect.performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		TestSupport.login("1");
		collect.performClick();
		TestSupport.await(() -> "收藏成功".equals(TestSupport.lastToast()));
		collect.performClick();
		TestSupport.await(() -> "您已经收藏过".equals(TestSupport.lastToast()));
	}

	@Test
	public void searchByTitle() {
		openNewsTab();
		((EditText) news.getView().findViewById(R.id.et_content)).setText("质押");
		// The term typed into et_content reaches the search screen as the title extra.
		news.getView().findViewById(R.id.iv_search).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals("质押", intent.getStringExtra("title"));

		NewsSearchActivity search = Robolectric.buildActivity(NewsSearchActivity.class, intent).setup().get();
		// list now points at the search screen's list so rowTitle reads it; 2 matches are expected
		// for this term.
		list = ((PullToRefreshRecyclerView) search.findViewById(R.id.pullToRefreshRecyclerView)).getRefreshableView();
		TestSupport.await(() -> list.getAdapter().getItemCount() == 2);
		assertEquals("关于加强专利质押融资工作的通知", rowTitle(0));
		list.getChildAt(0).findViewById(R.id.rl_news_item).performClick();
		// A row in the search results opens NewsDetailActivity, not the Main_ variant that rows on
		// the tab open.
		assertEquals(NewsDetailActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void switchingCategoryBeforeTheAnswerShowsOnlyTheNewOne() {
		openNewsTab();
		// The second category is chosen before the first has loaded. After settle, only the 4 rows
		// of the last choice may be shown, so a late answer for the first category must neither
		// replace nor add to them.
		news.getView().findViewById(R.id.tv_news_case).performClick();
		news.getView().findViewById(R.id.tv_news_zc).performClick();
		TestSupport.settle();
		assertEquals(4, list.getAdapter().getItemCount());
	}

	@Test
	public void rowsOfNewsWhoseTimeDoesNotParse() throws Exception {
		openNewsTab();
		// ADD_TIME here holds a date with no time of day. Both row holders must handle it by
		// leaving tv_news_status INVISIBLE instead of failing.
		NewsInfo dateOnly = new NewsInfo(new JSONObject().put("TITLE", "标题").put("ADD_TIME", "2016-07-12"));
		// A null parent is enough because only a child view's visibility is checked, not the
		// layout.
		View row = LayoutInflater.from(main).inflate(R.layout.item_main_news, null);
		new MainNewsHolder(row).setData(dateOnly, main);
		assertEquals(View.INVISIBLE, row.findViewById(R.id.tv_news_status).getVisibility());
		row = LayoutInflater.from(main).inflate(R.layout.item_news, null);
		new NewsHolder(row).setData(dateOnly, main);
		assertEquals(View.INVISIBLE, row.findViewById(R.id.tv_news_status).getVisibility());
	}

	@Test
	public void emptySearchTermIsRefused() {
		openNewsTab();
		// With et_content left empty, the search must be refused with a toast. The null from
		// getNextStartedActivity shows that nothing was launched.
		news.getView().findViewById(R.id.iv_search).performClick();
		assertEquals("请输入查询的内容", TestSupport.lastToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void bannerCyclesAndOpensTheAdvert() {
		openNewsTab();
		// The banner is a platform Fragment, reached through getFragmentManager, not the support
		// manager that holds the news fragment.
		CycleViewPager banner = (CycleViewPager) main.getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
		// three adverts plus a copy at each end
		TestSupport.await(() -> banner.getViewPager().getAdapter() != null);
		// With 3 adverts plus a copy at each end, the pager holds 5 pages. The real pages are 1 to
		// 3, so it starts on 1.
		assertEquals(5, banner.getViewPager().getAdapter().getCount());
		assertEquals(1, banner.getCurrentPostion());
		// Idling the main looper for 5 seconds runs the scheduled auto-advance, moving the banner
		// from 1 to 2.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(2, banner.getCurrentPostion());

		// Child 0 of the ViewPager is the first page view it added, which is not the same thing as
		// page position 0.
		banner.getViewPager().getChildAt(0).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://www.patent-service.example/topic/course.html", intent.getStringExtra("url"));

		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		assertEquals("知识产权在线课堂", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
		// The url extra is what the WebView loads, and the shadow records it as the last loaded
		// URL.
		assertEquals("http://www.patent-service.example/topic/course.html",
				shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		web.findViewById(R.id.iv_back).performClick();
		assertTrue(web.isFinishing());
	}
}
