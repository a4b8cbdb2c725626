/*
 * Tests the evaluation list screen, WdpjActivity, and the two evaluation forms it opens, using the
 * server object inherited from AppTest. Each test first writes rows straight into the server's
 * "pros", "tradings" and "comments" tables under the server's lock. For this it uses tradeItem,
 * buy and ServiceJobsTest.service. It then logs in as the buyer and only afterwards builds the
 * activity, so the first load already sees those rows. WdpjActivity has an IP交易 tab, shown first,
 * and an IP服务 tab reached through ll_ip_fw. Each tab has 未评价 and 已评价 buttons that split the
 * buyer's purchases by the trade's PJSTATE, "0" or "1", and show the count of each in their
 * labels.
 */
package com.sytanor.mtpatent.service;

import static com.sytanor.mtpatent.TestSupport.list;
import static com.sytanor.mtpatent.TestSupport.rowText;
import static com.sytanor.mtpatent.TestSupport.tab;
import static com.sytanor.mtpatent.TestSupport.text;
import static com.sytanor.mtpatent.TestSupport.type;
import static com.sytanor.mtpatent.service.ServiceJobsTest.service;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.sytanor.mtpatent.AppTest;
import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.TestSupport;
import com.sytanor.mtpatent.activity.service.IpFwDetailActivity;
import com.sytanor.mtpatent.activity.service.IpFwEvaluateActivity;
import com.sytanor.mtpatent.activity.service.IpJyEvaluateActivity;
import com.sytanor.mtpatent.activity.service.WdpjActivity;
import com.sytanor.mtpatent.entity.ProInfo;
import com.sytanor.mtpatent.server.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * My evaluations of what I bought, and evaluating a purchase. The purchases are
 * put straight into the server's "tradings" table, as the seller's voucher would.
 */
@RunWith(RobolectricTestRunner.class)
public class EvaluationJobsTest extends AppTest {
	@Test
	public void myEvaluationsListPurchasesAndTheirComments() throws Exception {
		// A patent item, bought as a trade with SHUYU "0", so it belongs under IP交易.
		String item = tradeItem("listseller", "列表专利", "CN2024L1", "2024-05-01 10:00:00");
		buy("listbuyer", item, "0");
		// A service, bought with SHUYU "1", so it belongs under IP服务.
		String fw = service("listseller", "列表服务公司", "000002001", "专利申请", "2024-05-02 10:00:00");
		String trade = buy("listbuyer", fw, "1");
		// Holds the server's monitor so these edits are not interleaved with other code that locks
		// the same object.
		synchronized (server) {
			// Marks the service purchase as evaluated, and the next line adds its comment. The
			// comment is linked to the trade by TRADINGID and to the service by comment_pro_id.
			server.first("tradings", "ID", trade).put("PJSTATE", "1");
			server.table("comments").add(StubServer.obj("ID", server.nextId(), "TRADINGID", trade, "SHUYU", "1",
					"comment_pro_id", fw, "mem_user_id", "listbuyer", "comment_content", "很满意",
					"comment_star", "5", "comment_add_date", "2024-05-03"));
		}
		TestSupport.login("listbuyer");
		WdpjActivity activity = Robolectric.buildActivity(WdpjActivity.class).setup().get();

		// IP交易 is the tab shown when the screen opens.
		Fragment jy = tab(activity, "IP交易");
		RecyclerView jyList = list(jy);
		// Only the unevaluated patent purchase is listed, so the counts are 1 unevaluated and 0
		// evaluated.
		TestSupport.await(() -> jyList.getAdapter().getItemCount() == 1);
		assertEquals("未评价(1)", text(jy.getView(), R.id.btn_wpj));
		assertEquals("已评价(0)", text(jy.getView(), R.id.btn_ypj));
		assertEquals("列表专利", rowText(jyList, 0, R.id.tv_name));
		// The release time is shown in short two-digit year/month/day form.
		assertEquals("24/05/01", rowText(jyList, 0, R.id.tv_time));

		activity.findViewById(R.id.ll_ip_fw).performClick();
		Fragment fwTab = tab(activity, "IP服务");
		RecyclerView fwList = list(fwTab);
		// The only service purchase is evaluated, so the default 未评价 list stays empty while the
		// 已评价 label counts 1.
		TestSupport.await(() -> "已评价(1)".equals(text(fwTab.getView(), R.id.btn_ypj)));
		assertEquals(0, fwList.getAdapter().getItemCount());
		fwTab.getView().findViewById(R.id.btn_ypj).performClick();
		TestSupport.await(() -> fwList.getAdapter().getItemCount() == 1);
		assertEquals("列表服务公司", rowText(fwList, 0, R.id.tv_company));
		View row = fwList.getLayoutManager().findViewByPosition(0);
		ListView comments = (ListView) row.findViewById(R.id.lv_comment);
		// An evaluated row shows its comments and hides the evaluate button; an unevaluated row
		// does the opposite.
		assertEquals(View.VISIBLE, comments.getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.tv_evaluate).getVisibility());
		assertEquals(1, comments.getAdapter().getCount());
		// The comment row is inflated straight from the list's adapter rather than read from the
		// ListView's laid-out children.
		View comment = comments.getAdapter().getView(0, null, comments);
		assertEquals("很满意", text(comment, R.id.tv_commentContent));

		// Tapping the row opens the service detail with the service's own id, not the trade id.
		row.findViewById(R.id.rl_jy_item).performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(IpFwDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(fw, detail.getStringExtra("id"));
	}

	@Test
	public void evaluateATrade() throws Exception {
		String item = tradeItem("rateseller", "评价专利", "CN2024E1", "2024-06-01 10:00:00");
		String trade = buy("ratebuyer", item, "0");
		TestSupport.login("ratebuyer");
		WdpjActivity list = Robolectric.buildActivity(WdpjActivity.class).setup().get();
		RecyclerView rows = list(tab(list, "IP交易"));
		TestSupport.await(() -> rows.getAdapter().getItemCount() == 1);
		// Its return value is not checked.
		rowText(rows, 0, R.id.tv_name);
		// The evaluate button of an unevaluated patent purchase opens IpJyEvaluateActivity.
		rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_evaluate).performClick();
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(IpJyEvaluateActivity.class.getName(), open.getComponent().getClassName());

		IpJyEvaluateActivity activity = Robolectric.buildActivity(IpJyEvaluateActivity.class, open).setup().get();
		assertEquals("评价专利", text(activity, R.id.tv_name));
		assertEquals("CN2024E1", text(activity, R.id.tv_applicationno));
		// buy has set the item's MCSTATE to "1" before this screen reads it.
		assertEquals("已售出", text(activity, R.id.tv_status));
		assertEquals("24/06/01", text(activity, R.id.tv_time));
		// Picks the third rating option; the stored comment_star below shows it maps to "1".
		activity.findViewById(R.id.ll_evaluate3).performClick();
		type(activity, R.id.et_content, "不太满意");
		activity.findViewById(R.id.btn_submit).performClick();
		// Submitting is asynchronous; the form finishes only after the server has accepted the
		// comment.
		TestSupport.await(activity::isFinishing);
		assertEquals("处理成功", TestSupport.lastToast());
		JSONObject comment = server.first("comments", "TRADINGID", trade);
		assertEquals("1", comment.getString("comment_star"));
		assertEquals("不太满意", comment.getString("comment_content"));
		// The comment is filed against the bought item's id, while TRADINGID carries the trade.
		assertEquals(item, comment.getString("comment_pro_id"));
	}

	@Test
	public void emptyEvaluationIsRefused() throws Exception {
		String fw = service("emptyseller", "空评价服务", "000002001", "专利申请", "2024-06-02 10:00:00");
		String trade = buy("emptybuyer", fw, "1");
		TestSupport.login("emptybuyer");
		// The form is built directly from the pros row wrapped in ProInfo, without going through
		// the list screen.
		IpFwEvaluateActivity activity = Robolectric.buildActivity(IpFwEvaluateActivity.class, new Intent()
				.putExtra("ProInfo", new ProInfo(server.first("pros", "ID", fw)))).setup().get();
		// No text was typed, so submit is refused with a toast before any request is made.
		activity.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入评价内容", TestSupport.lastToast());
		// Lets any pending work run so that the checks below would catch a submit that went
		// through anyway.
		TestSupport.settle();
		assertFalse(activity.isFinishing());
		// The trade is still unevaluated on the server.
		assertEquals("0", server.first("tradings", "ID", trade).getString("PJSTATE"));
	}

	@Test
	public void evaluatedPurchaseMovesFromUnevaluatedToEvaluated() throws Exception {
		String fw = service("moveseller", "移动服务公司", "000002002", "商标注册", "2024-06-03 10:00:00");
		buy("movebuyer", fw, "1");
		TestSupport.login("movebuyer");
		// The controller is kept so the screen can later be paused and resumed like a user
		// returning to it.
		ActivityController<WdpjActivity> controller = Robolectric.buildActivity(WdpjActivity.class).setup();
		WdpjActivity activity = controller.get();
		activity.findViewById(R.id.ll_ip_fw).performClick();
		Fragment fwTab = tab(activity, "IP服务");
		RecyclerView rows = list(fwTab);
		TestSupport.await(() -> rows.getAdapter().getItemCount() == 1);
		assertEquals("未评价(1)", text(fwTab.getView(), R.id.btn_wpj));
		assertEquals("已评价(0)", text(fwTab.getView(), R.id.btn_ypj));
		rowText(rows, 0, R.id.tv_company);
		rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_evaluate).performClick();

		// The evaluate form is built from the intent the list started, so it receives the same
		// purchase the row showed.
		IpFwEvaluateActivity evaluate = Robolectric.buildActivity(IpFwEvaluateActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		type(evaluate, R.id.et_content, "办理很快");
		evaluate.findViewById(R.id.btn_submit).performClick();
		TestSupport.await(evaluate::isFinishing);

		// Pause then resume makes the screen reload its counts and list, as it would when the form
		// closes.
		controller.pause().resume();
		TestSupport.await(() -> "已评价(1)".equals(text(fwTab.getView(), R.id.btn_ypj)));
		assertEquals("未评价(0)", text(fwTab.getView(), R.id.btn_wpj));
		// The only purchase moved to evaluated, so the default unevaluated list is now empty.
		assertEquals(0, rows.getAdapter().getItemCount());
		fwTab.getView().findViewById(R.id.btn_ypj).performClick();
		TestSupport.await(() -> rows.getAdapter().getItemCount() == 1);
		assertEquals("移动服务公司", rowText(rows, 0, R.id.tv_company));
		assertEquals(View.VISIBLE, rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.lv_comment)
				.getVisibility());
	}

	@Test
	public void tabSwitchedWhileScrolledShowsOnlyTheChosenTabOnce() throws Exception {
		// Four unevaluated purchases in each tab, patents as SHUYU "0" and services as SHUYU "1".
		for (int i = 1; i <= 4; i++) {
			buy("switchbuyer", tradeItem("switchseller", "切换专利" + i, "CN2024S" + i, "2024-06-0" + i + " 10:00:00"), "0");
			buy("switchbuyer", service("switchseller", "切换服务" + i, "000002001", "专利申请", "2024-06-0" + i + " 10:00:00"), "1");
		}
		// One more of each kind, marked evaluated below, so each tab holds 4 unevaluated and 1
		// evaluated purchase.
		String item = tradeItem("switchseller", "已评专利", "CN2024S5", "2024-06-05 10:00:00");
		String fw = service("switchseller", "已评服务", "000002001", "专利申请", "2024-06-05 10:00:00");
		synchronized (server) {
			server.first("tradings", "ID", buy("switchbuyer", item, "0")).put("PJSTATE", "1");
			server.first("tradings", "ID", buy("switchbuyer", fw, "1")).put("PJSTATE", "1");
		}
		TestSupport.login("switchbuyer");
		WdpjActivity activity = Robolectric.buildActivity(WdpjActivity.class).setup().get();
		// The same check runs in each tab in turn; the second tab is selected through ll_ip_fw
		// first.
		switchTabsWhileScrolled(tab(activity, "IP交易"));
		activity.findViewById(R.id.ll_ip_fw).performClick();
		switchTabsWhileScrolled(tab(activity, "IP服务"));
	}

	@Test
	public void recycledPurchaseRowDropsTheLogoAndDateOfTheItemBefore() throws Exception {
		String shown = tradeItem("rowseller", "有图专利", "CN2024R1", "2024-06-08 10:00:00");
		// An empty release time; this row must show an empty date, not the previous row's.
		String bare = tradeItem("rowseller", "无图专利", "CN2024R2", "");
		synchronized (server) {
			// Only the first item gets a logo path; the other keeps the empty one set by
			// tradeItem.
			server.first("pros", "ID", shown).put("TRADINGLOGOONE", "/uploadfile/2016-07/01/ad_news_1.jpg");
		}
		buy("rowbuyer", shown, "0");
		buy("rowbuyer", bare, "0");
		TestSupport.login("rowbuyer");
		WdpjActivity activity = Robolectric.buildActivity(WdpjActivity.class).setup().get();
		RecyclerView rows = list(tab(activity, "IP交易"));
		TestSupport.await(() -> rows.getAdapter().getItemCount() == 2);
		RecyclerView.Adapter adapter = rows.getAdapter();
		// One holder is created by hand and bound to position 0 and then 1, which is what
		// recycling does to a row.
		RecyclerView.ViewHolder row = adapter.createViewHolder(rows, adapter.getItemViewType(0));
		adapter.bindViewHolder(row, 0);
		assertEquals("有图专利", text(row.itemView, R.id.tv_name));
		ImageView logo = (ImageView) row.itemView.findViewById(R.id.iv_img);
		// The logo loads asynchronously, so the test waits until the image view has a drawable.
		TestSupport.await(() -> logo.getDrawable() != null);
		adapter.bindViewHolder(row, 1);
		assertEquals("无图专利", text(row.itemView, R.id.tv_name));
		// Binding the logo-less item must clear the drawable and date left by the item bound
		// before it.
		assertNull(logo.getDrawable());
		assertEquals("", text(row.itemView, R.id.tv_time));
	}

	/** Asks for 已评价 and at once for 未评价 again, scrolling in between: the 4 unevaluated purchases stay. */
	static void switchTabsWhileScrolled(Fragment tab) {
		RecyclerView rows = list(tab);
		// Each tab starts on 未评价 with its 4 unevaluated purchases.
		TestSupport.await(() -> rows.getAdapter().getItemCount() == 4);
		TestSupport.layoutShort(rows);
		// Asks for 已评价, whose reply would hold just 1 row, then at once for 未评价 again with a
		// scroll in between.
		tab.getView().findViewById(R.id.btn_ypj).performClick();
		rows.scrollBy(0, 150);
		tab.getView().findViewById(R.id.btn_wpj).performClick();
		TestSupport.settle();
		// A count of 4 means the later choice won. A stale 已评价 reply would leave 1 row, and a
		// doubled 未评价 reply would leave 8.
		assertEquals(4, rows.getAdapter().getItemCount());
	}

	/** A trade item (shuyu "0") of the seller; its id. */
	static String tradeItem(String seller, String pname, String applicationNo, String time) throws Exception {
		// Id allocation and the insert happen under one lock, so concurrent callers cannot get the
		// same id.
		synchronized (server) {
			String id = server.nextId();
			// ID and PROID are the same id, which buy and later lookups use to find the item.
			server.table("pros").add(StubServer.obj("ID", id, "PROID", id, "USER_ID", seller, "SHUYU", "0",
					"APPLICATIONNO", applicationNo, "PNAME", pname, "PROUSE", "用途", "PRODESIGN", "要点",
					"TRADINGLOGOONE", "", "FLCODE", "000001001", "FLNAME", "发明专利", "RELEASETIME", time,
					"SJSTATE", "1", "MCSTATE", "0", "PJSTATE", "0"));
			return id;
		}
	}

	/** The buyer's purchase of the item, as the seller's voucher records it; the trade's id. */
	static String buy(String buyer, String proId, String shuyu) throws Exception {
		synchronized (server) {
			// The item must already be in "pros"; its USER_ID becomes the trade's seller.
			JSONObject pro = server.first("pros", "ID", proId);
			// Marks the item with MCSTATE "1" as well as recording the trade.
			pro.put("MCSTATE", "1");
			String id = server.nextId();
			// Every trade starts with PJSTATE "0", so it is listed as unevaluated until a test or
			// the form changes it.
			server.table("tradings").add(StubServer.obj("ID", id, "PROID", proId, "SHUYU", shuyu,
					"SELLERID", pro.getString("USER_ID"), "BUYERID", buyer, "PAYMONEY", "", "PAYPICTURE", "",
					"TIME", "2024-07-01 10:00:00", "PJSTATE", "0"));
			return id;
		}
	}
}
