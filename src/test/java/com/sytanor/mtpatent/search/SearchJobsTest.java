/*
 * Drives the patent search tab of the main screen under Robolectric. Each test opens MainActivity,
 * switches its tab host to the search tab, and clicks through its views. It then follows the
 * intents the tab starts into the result, detail and web screens. The fields main and tab are only
 * set by openSearchTab, so every test calls it, directly or through search, before touching them.
 * Results arrive asynchronously, so assertions wait through TestSupport.await or settle rather
 * than reading lists at once.
 */
package com.sytanor.mtpatent.search;

import static com.sytanor.mtpatent.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sytanor.mtpatent.AppTest;
import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.TestSupport;
import com.sytanor.mtpatent.activity.MainActivity;
import com.sytanor.mtpatent.activity.WebViewActivity;
import com.sytanor.mtpatent.activity.search.SearchActivity;
import com.sytanor.mtpatent.activity.search.SearchDetailActivity;
import com.sytanor.mtpatent.fragment.SearchFragment;
import com.sytanor.mtpatent.widget.list.refresh.PullToRefreshRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Patent search tab (tab 1 of the main screen): search, record and legal status, valuation page. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest extends AppTest {

	/**
	 * Set by openSearchTab; intents started from the tab are read from this activity's shadow.
	 */
	private MainActivity main;
	/**
	 * The search tab's fragment, looked up after the tab switch has been committed.
	 */
	private SearchFragment tab;

	/**
	 * Builds a fresh MainActivity each call, so no state from an earlier test or call carries
	 * over.
	 */
	private void openSearchTab() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		// Commits the tab switch now; without it the fragment is not yet added, findFragmentByTag
		// returns null and every caller fails on tab.getView().
		main.getSupportFragmentManager().executePendingTransactions();
		// The fragment is registered under the tab's label, so the tag must match that text
		// exactly.
		tab = (SearchFragment) main.getSupportFragmentManager().findFragmentByTag("检索");
	}

	/** Searches from the tab and opens the result screen it starts. */
	private SearchActivity search(String keyword) {
		openSearchTab();
		((EditText) tab.getView().findViewById(R.id.et_content)).setText(keyword);
		// The search icon, not a keyboard action, is what starts the result screen.
		tab.getView().findViewById(R.id.iv_search).performClick();
		// getNextStartedActivity removes the intent from the shadow's queue, so a later call in
		// the same test sees only newer starts.
		Intent intent = shadowOf(main).getNextStartedActivity();
		// The keyword travels under the extra key spelled "searchconent", which the result screen
		// reads back.
		assertEquals(keyword, intent.getStringExtra("searchconent"));
		// Building the activity from the captured intent stands in for the launch that Robolectric
		// does not perform.
		return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
	}

	/**
	 * The results screen's pull-to-refresh wrapper; its refreshable view is the RecyclerView
	 * holding the rows.
	 */
	private static PullToRefreshRecyclerView ptr(SearchActivity activity) {
		return (PullToRefreshRecyclerView) activity.findViewById(R.id.pullToRefreshRecyclerView);
	}

	@Test
	public void searchPatentsAndPage() {
		SearchActivity results = search("一种");
		RecyclerView list = ptr(results).getRefreshableView();
		// The first page holds 10 rows.
		TestSupport.await(() -> list.getAdapter().getItemCount() == 10);
		// The adapter count can be ready before the RecyclerView has laid out any child, so the
		// test waits for both before reading row 0.
		TestSupport.await(() -> list.getChildCount() > 0);
		assertEquals("发明名称:一种农作物秸秆粉碎还田装置", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
		assertEquals("申请号:CN201410510000.0", ((TextView) list.getChildAt(0).findViewById(R.id.tv_no)).getText().toString());
		// Calls the pull-up handler directly to load the next page. The keyword matches 13
		// patents, so 10 + 3 = 13 rows once the second page is appended.
		results.onPullUpToRefresh(ptr(results));
		TestSupport.await(() -> list.getAdapter().getItemCount() == 13);
	}

	@Test
	public void pullingDownAndScrollingBeforeTheReplyReloadsTheResults() {
		SearchActivity results = search("一种");
		// All checks live in TestSupport.pullDownWhileScrolled; the decor view is the root it
		// works on.
		TestSupport.pullDownWhileScrolled(results, results.getWindow().getDecorView(), 10, 1);
	}

	@Test
	public void emptyKeywordIsRefused() {
		openSearchTab();
		// No text was typed, so the keyword is empty.
		tab.getView().findViewById(R.id.iv_search).performClick();
		assertEquals("请输入需要查询的内容", TestSupport.lastToast());
		// No intent was queued, so the empty keyword is rejected before any result screen is
		// started.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void keywordMatchingNothingShowsAnEmptyList() {
		SearchActivity results = search("永动机");
		// Awaiting a count of 0 would pass before the reply arrives, so settle lets the request
		// finish first.
		TestSupport.settle();
		assertEquals(0, ptr(results).getRefreshableView().getAdapter().getItemCount());
		// An empty result is shown as an empty list with no toast.
		assertNull(TestSupport.lastToast());
	}

	@Test
	public void recordCopyAndLegalStatus() {
		SearchActivity results = search("秸秆");
		RecyclerView list = ptr(results).getRefreshableView();
		// This keyword narrows the results to exactly one patent.
		TestSupport.await(() -> list.getChildCount() == 1);
		// The row's ll_search area opens the detail screen for that record.
		list.getChildAt(0).findViewById(R.id.ll_search).performClick();
		Intent intent = shadowOf(results).getNextStartedActivity();
		SearchDetailActivity detail = Robolectric.buildActivity(SearchDetailActivity.class, intent).setup().get();

		assertEquals("CN201410510000.0", text(detail, R.id.tv_an));
		assertEquals("A01B49/02", text(detail, R.id.tv_mipc));
		// A long press on the application number opens a popup whose tv_copy entry copies that
		// text.
		detail.findViewById(R.id.tv_an).performLongClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_copy).performClick();
		assertEquals("复制成功", TestSupport.lastToast());
		ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clipboard holds the application number itself, not the label text around it.
		assertEquals("CN201410510000.0", clipboard.getText().toString());

		// the legal status: the latest of its three records first, the others through the date list
		detail.findViewById(R.id.tv_law).performClick();
		// The legal status loads asynchronously after tv_law is tapped; tv_ms shows the newest
		// record's status.
		TestSupport.await(() -> "授权".equals(text(detail, R.id.tv_ms)));
		assertEquals("2016-04-15", text(detail, R.id.tv_time));
		// rl_time opens a popup listing one row per legal-status record.
		detail.findViewById(R.id.rl_time).performClick();
		PopupWindow dates = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView datesList = (ListView) dates.getContentView().findViewById(R.id.lv_type);
		assertEquals(3, datesList.getAdapter().getCount());
		// Position 2 is the last of the three rows; picking it swaps both tv_ms and tv_time to
		// that record.
		datesList.performItemClick(null, 2, 0);
		assertEquals("公开", text(detail, R.id.tv_ms));
		assertEquals("2015-06-01", text(detail, R.id.tv_time));
	}

	@Test
	public void valuationToolOpensInTheWebPage() {
		openSearchTab();
		// The valuation entry opens WebViewActivity rather than a native screen, passing its page
		// title and address as extras.
		tab.getView().findViewById(R.id.ll_assessment).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("专利价值自评估系统", intent.getStringExtra("title"));
		assertEquals("http://203.0.113.10:8090/mprice2/index.html", intent.getStringExtra("url"));
	}
}
