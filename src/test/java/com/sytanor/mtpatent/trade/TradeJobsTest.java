/*
 * Exercises the app's IP trading screens under Robolectric: searching and filtering listings, the
 * listing detail, stores, the store form, publishing a listing, my trades and sale vouchers. Each
 * test seeds rows into the shared `server` tables before building an activity, because the screens
 * load their data during setup. It then drives clicks, dialogs, popups and activity results, and
 * asserts both on the views and on the rows the server holds afterwards. The static helpers at the
 * bottom do the seeding under the server's lock. They also do the gestures several tests repeat:
 * choosing a place, picking a picture through the sheet, permission result and gallery result, and
 * finding laid-out rows and dialog cells.
 */
package com.sytanor.mtpatent.trade;

import static com.sytanor.mtpatent.TestSupport.latestPopup;
import static com.sytanor.mtpatent.TestSupport.layout;
import static com.sytanor.mtpatent.TestSupport.list;
import static com.sytanor.mtpatent.TestSupport.rowText;
import static com.sytanor.mtpatent.TestSupport.tab;
import static com.sytanor.mtpatent.TestSupport.text;
import static com.sytanor.mtpatent.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sytanor.mtpatent.AppTest;
import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.TestSupport;
import com.sytanor.mtpatent.activity.MTApplication;
import com.sytanor.mtpatent.activity.MainActivity;
import com.sytanor.mtpatent.activity.ProvinceActivity;
import com.sytanor.mtpatent.activity.SellAgreementActivity;
import com.sytanor.mtpatent.activity.service.IPServiceActivity;
import com.sytanor.mtpatent.activity.service.IpFwDetailActivity;
import com.sytanor.mtpatent.activity.service.IpFwVoucherActivity;
import com.sytanor.mtpatent.activity.service.IpJyDetailActivity;
import com.sytanor.mtpatent.activity.service.IpJyDetailActivity1;
import com.sytanor.mtpatent.activity.service.IpJyVoucherActivity;
import com.sytanor.mtpatent.activity.service.ShopActivity;
import com.sytanor.mtpatent.activity.service.StoreActivity;
import com.sytanor.mtpatent.activity.service.TransactionActivity;
import com.sytanor.mtpatent.activity.service.VoucherActivity;
import com.sytanor.mtpatent.activity.service.WdjyActivity;
import com.sytanor.mtpatent.adapter.IPtradeAdapter;
import com.sytanor.mtpatent.adapter.TrantradeAdapter;
import com.sytanor.mtpatent.adapter.service.IpJyAdapter;
import com.sytanor.mtpatent.adapter.service.WdjyFwAdapter;
import com.sytanor.mtpatent.adapter.service.WdjyJyAdapter;
import com.sytanor.mtpatent.entity.GoodsInfo;
import com.sytanor.mtpatent.entity.IndustryInfo;
import com.sytanor.mtpatent.entity.ProInfo;
import com.sytanor.mtpatent.fragment.IpJyFragment;
import com.sytanor.mtpatent.fragment.WdjyFwFragment;
import com.sytanor.mtpatent.fragment.WdjyJyFragment;
import com.sytanor.mtpatent.server.StubServer;
import com.sytanor.mtpatent.server.TradeApi;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * IP trade listings, stores, the sale agreement, publishing listings, my trades and
 * recording a sale, through the app's own screens against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeJobsTest extends AppTest {
	@Test
	public void searchFilterSortAndOpenListings() throws Exception {
		// The three listings share the search term and one owner. One has code 000001001 and two
		// share 000001002. Their industry codes differ and their release times are a day apart, so
		// a filter can cut three rows to two and a sort by time has a defined order.
		listing("filterowner", "测试滤波器甲", "000001001", "01", "2024-01-01 08:00:00");
		listing("filterowner", "测试滤波器乙", "000001002", "02", "2024-01-02 08:00:00");
		listing("filterowner", "测试滤波器丙", "000001002", "03", "2024-01-03 08:00:00");
		// setup() runs the activity through create, start and resume. The tab is switched first,
		// so the 服务 fragment looked up next already has a view to click in.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		View service = tab(main, "服务").getView();
		// With the search field still empty the click only raises the prompt toast and starts
		// nothing. The second click, after text is typed, is the one whose intent is checked.
		service.findViewById(R.id.iv_search).performClick();
		assertEquals("请输入需要查询的内容", TestSupport.lastToast());
		((EditText) service.findViewById(R.id.et_content)).setText("测试滤波器");
		service.findViewById(R.id.iv_search).performClick();
		// getNextStartedActivity removes the queued intent. Building IPServiceActivity from that
		// same intent carries the search extras over exactly as the click produced them.
		Intent search = shadowOf(main).getNextStartedActivity();
		assertEquals(IPServiceActivity.class.getName(), search.getComponent().getClassName());

		IPServiceActivity activity = Robolectric.buildActivity(IPServiceActivity.class, search).setup().get();
		Fragment fragment = tab(activity, "IP交易");
		RecyclerView list = list(fragment);
		// All three seeded listings match the typed text, so the unfiltered list must reach three
		// rows before the filter can show it cut to two.
		TestSupport.await(() -> list.getAdapter().getItemCount() == 3);

		// 实用新型, and the industries 生物医药 (row 0, right) and 新材料 (row 1, left): both codes are sent
		TestSupport.await(() -> MTApplication.getInstance().getMjyCategoryInfoList() != null
				&& MTApplication.getInstance().getmNewIndustryInfoList() != null);
		// The type dialog builds its rows from the two lists in MTApplication. Opening it before
		// both are loaded would leave nothing to click, hence the wait just above.
		fragment.getView().findViewById(R.id.tv_type).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// cell() returns the only text of a single-item row, or the left (0) or right (1) cell of
		// a two-item row. So 1,0 is the second category row, and the two industry picks sit on
		// different rows and sides.
		cell(dialog, R.id.lv_category, 1, 0).performClick();
		cell(dialog, R.id.lv_industry, 0, 1).performClick();
		cell(dialog, R.id.lv_industry, 1, 0).performClick();
		dialog.findViewById(R.id.btn_confirm).performClick();
		// After confirm the list reloads with the chosen category and both industry codes. Two of
		// the three seeded listings remain, which shows both industry codes took part in the
		// query.
		TestSupport.await(() -> list.getAdapter().getItemCount() == 2);

		// newest first
		fragment.getView().findViewById(R.id.ll_time).performClick();
		// latestPopup() is the sort popup just opened by ll_time. Item 1 of its list gives the
		// newest-first order. The wait checks count and first name together, so it cannot pass on
		// the old unsorted page.
		PopupWindow sort = latestPopup();
		shadowOf((ListView) sort.getContentView().findViewById(R.id.lv_type)).performItemClick(1);
		TestSupport.await(() -> list.getAdapter().getItemCount() == 2 && "测试滤波器丙".equals(rowText(list, 0, R.id.tv_name)));

		// rl_jy_item is the tappable area of a listing row. The id extra is checked by looking it
		// up in the pros table, because nextId assigned it at seeding time rather than the test
		// choosing it.
		row(list, 0).findViewById(R.id.rl_jy_item).performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(IpJyDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("0", detail.getStringExtra("shuyu"));
		assertEquals("测试滤波器丙", server.first("pros", "ID", detail.getStringExtra("id")).getString("PNAME"));
	}

	@Test
	public void viewAListingAndCollectIt() throws Exception {
		// The collect action is stored under the logged-in user's id, which the count on shoucang
		// rows relies on further down.
		TestSupport.login("collectuser");
		IpJyDetailActivity detail = Robolectric.buildActivity(IpJyDetailActivity.class,
				new Intent().putExtra("id", "jy1").putExtra("shuyu", "0")).setup().get();
		// Once settled, the labels show the loaded fields behind the numbered prefixes the screen
		// adds ("1.", "2.", "3.").
		TestSupport.settle();
		assertEquals("1.产品名称：一种节能型数控机床主轴", text(detail, R.id.tv_name));
		assertEquals("2.产品用途：用于数控机床，降低主轴能耗。", text(detail, R.id.tv_prouse));
		assertEquals("3.产品的设计要点：主轴采用变频驱动与油气润滑。", text(detail, R.id.tv_prodesign));
		detail.findViewById(R.id.ll_collection).performClick();
		TestSupport.await(() -> "收藏成功".equals(TestSupport.lastToast()));

		// the same listing as a store's goods: collected as an IP item too
		IpJyDetailActivity1 goods = Robolectric.buildActivity(IpJyDetailActivity1.class,
				new Intent().putExtra("id", "jy2").putExtra("shuyu", "0")).setup().get();
		// IpJyDetailActivity1 is the goods variant of the detail screen. It is given jy2 so its
		// collect creates a second row instead of repeating the first.
		TestSupport.settle();
		assertEquals("1.产品名称：便携式电池检测装置", text(goods, R.id.tv_name));
		goods.findViewById(R.id.ll_collection).performClick();
		// A total of two rows for the user proves the first screen's collect was stored as well.
		// The TYPE of the second row is "0", the same value both screens received as shuyu.
		TestSupport.await(() -> server.find("shoucang", "USER_ID", "collectuser").size() == 2);
		assertEquals("0", server.first("shoucang", "TARGETID", "jy2").getString("TYPE"));
	}

	@Test
	public void callTheOwnerOfAListing() throws Exception {
		TestSupport.login("calluser");
		IpJyDetailActivity detail = Robolectric.buildActivity(IpJyDetailActivity.class,
				new Intent().putExtra("id", "jy1").putExtra("shuyu", "0")).setup().get();
		TestSupport.settle();
		// The phone button opens a contact popup with the owner's name and mobile. Tapping the
		// number only opens a confirm dialog, and the call intent is started only by its OK
		// button.
		detail.findViewById(R.id.ll_telphone).performClick();
		PopupWindow contact = latestPopup();
		assertEquals("赵磊", ((TextView) contact.getContentView().findViewById(R.id.tv_sperson)).getText().toString());
		TextView mobile = (TextView) contact.getContentView().findViewById(R.id.tv_stelphone);
		assertEquals("13900000031", mobile.getText().toString());
		mobile.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call targets a tel: Uri of exactly the number shown in the popup.
		assertEquals(Uri.parse("tel:13900000031"), call.getData());
	}

	@Test
	public void visitTheOwnersStoreAndItsGoods() throws Exception {
		TestSupport.login("storevisitor");
		IpJyDetailActivity detail = Robolectric.buildActivity(IpJyDetailActivity.class,
				new Intent().putExtra("id", "jy1").putExtra("shuyu", "0")).setup().get();
		TestSupport.settle();
		// ll_shop opens the store of the listing's owner. The userId extra is trade_user1, not the
		// logged-in visitor.
		detail.findViewById(R.id.ll_shop).performClick();
		Intent visit = shadowOf(detail).getNextStartedActivity();
		assertEquals(StoreActivity.class.getName(), visit.getComponent().getClassName());
		assertEquals("trade_user1", visit.getStringExtra("userId"));

		// Building the store from the captured intent gives it the same userId extra the click
		// supplied.
		StoreActivity store = Robolectric.buildActivity(StoreActivity.class, visit).setup().get();
		View index = tab(store, "店铺首页").getView();
		// The description arrives asynchronously, so the place is read only after it shows.
		// ll_bottom stays gone because the logged-in user is not the store's owner; compare the
		// owner's page further down, where it is visible.
		TestSupport.await(() -> text(index, R.id.tv_desc).startsWith("专利转让与许可"));
		assertEquals("所在地：山东 济南", text(index, R.id.tv_place));
		assertEquals(View.GONE, index.findViewById(R.id.ll_bottom).getVisibility());

		// ll_store_all switches to the all-goods tab. Its rows carry a sold or unsold caption
		// taken from each goods row's state.
		store.findViewById(R.id.ll_store_all).performClick();
		RecyclerView all = list(tab(store, "全部商品"));
		TestSupport.await(() -> all.getAdapter().getItemCount() == 3);
		assertEquals("石墨烯导热膜", rowText(all, 0, R.id.tv_name));
		assertEquals("已卖出", rowText(all, 0, R.id.tv_status));
		assertEquals("未卖出", rowText(all, 1, R.id.tv_status));
	}

	@Test
	public void otherUsersListingOpensReadOnly() throws Exception {
		TestSupport.login("visitor");
		StoreActivity store = Robolectric.buildActivity(StoreActivity.class,
				new Intent().putExtra("userId", "trade_user1")).setup().get();
		store.findViewById(R.id.ll_store_all).performClick();
		RecyclerView all = list(tab(store, "全部商品"));
		TestSupport.await(() -> all.getAdapter().getItemCount() == 3);
		// For a visitor, tapping a goods row opens IpJyDetailActivity1 and leaves the store open.
		// For the owner, the same tap finishes the store and opens the edit form instead, as
		// publishThenEditAListing shows.
		row(all, 1).findViewById(R.id.rl_jy_item).performClick();
		Intent next = shadowOf(store).getNextStartedActivity();
		assertEquals(IpJyDetailActivity1.class.getName(), next.getComponent().getClassName());
		assertFalse(store.isFinishing());

		// the listing form itself, given someone else's listing, lets nothing be changed
		TransactionActivity form = Robolectric.buildActivity(TransactionActivity.class, new Intent()
				.putExtra("GoodsInfo", new GoodsInfo(server.first("pros", "ID", "jy2")))).setup().get();
		// The form receives a GoodsInfo built from jy2, which belongs to trade_user1 and not to
		// the logged-in visitor. The values are shown, but the name, application number and type
		// stay disabled and the button never takes the edit caption.
		assertEquals("便携式电池检测装置", text(form, R.id.et_name));
		assertFalse(form.findViewById(R.id.et_name).isEnabled());
		assertFalse(form.findViewById(R.id.et_applicationno).isEnabled());
		assertFalse(form.findViewById(R.id.tv_type).isEnabled());
		assertFalse("确定修改".equals(text(form, R.id.btn_submit)));
	}

	@Test
	public void openMyStoreGoesThroughTheAgreementUntilIHaveOne() throws Exception {
		TestSupport.login("agreementuser");
		IPServiceActivity services = Robolectric.buildActivity(IPServiceActivity.class,
				new Intent().putExtra("type", "0")).setup().get();
		services.findViewById(R.id.btn_shop).performClick();
		Intent agreement = awaitStarted(services);
		assertEquals(SellAgreementActivity.class.getName(), agreement.getComponent().getClassName());
		assertEquals("IP交易", agreement.getStringExtra("IPselect"));

		// from a listing too
		IpJyDetailActivity detail = Robolectric.buildActivity(IpJyDetailActivity.class,
				new Intent().putExtra("id", "jy1").putExtra("shuyu", "0")).setup().get();
		TestSupport.settle();
		// The listing detail's own shop button takes the same route to the agreement while the
		// user still has no store.
		detail.findViewById(R.id.btn_shop).performClick();
		agreement = awaitStarted(detail);
		assertEquals(SellAgreementActivity.class.getName(), agreement.getComponent().getClassName());
		assertEquals("IP交易", agreement.getStringExtra("IPselect"));

		// Adding a store row whose SSTATUS is "0" is enough for the same button to open the user's
		// own StoreActivity. The choice therefore rests on a store existing, not on its approval.
		store("agreementuser", "0");
		services.findViewById(R.id.btn_shop).performClick();
		Intent mine = awaitStarted(services);
		assertEquals(StoreActivity.class.getName(), mine.getComponent().getClassName());
		assertEquals("agreementuser", mine.getStringExtra("userId"));
	}

	@Test
	public void acceptTheSaleAgreement() throws Exception {
		SellAgreementActivity agreement = Robolectric.buildActivity(SellAgreementActivity.class,
				new Intent().putExtra("IPselect", "IP交易")).setup().get();
		WebView web = (WebView) agreement.findViewById(R.id.webView);
		// The agreement HTML is handed to the WebView through loadDataWithBaseURL once it arrives,
		// so the shadow's last call is awaited before its data is read.
		TestSupport.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("知识产权交易服务协议"));
		// Agreeing starts the store form and finishes the agreement, so going back from the form
		// does not show the agreement again.
		agreement.findViewById(R.id.btnagree).performClick();
		assertEquals(ShopActivity.class.getName(), shadowOf(agreement).getNextStartedActivity().getComponent().getClassName());
		assertTrue(agreement.isFinishing());
	}

	@Test
	public void storeFormRefusesEachEmptyField() throws Exception {
		TestSupport.login("formuser");
		ShopActivity form = Robolectric.buildActivity(ShopActivity.class).setup().get();
		// Each submit reports only the first missing field, in a fixed order: name, contact,
		// place, phone, mobile, address, synopsis, logo. The fields are therefore filled one at a
		// time in that order, and each toast names the next one. submitStore returns the last
		// toast, so a submit that raised none would return the previous message.
		assertEquals("请输入店铺名称", submitStore(form));
		type(form, R.id.et_name, "店");
		assertEquals("请输入联系人名称", submitStore(form));
		type(form, R.id.et_person, "人");
		assertEquals("请输选择所在地", submitStore(form));
		pickPlace(form);
		assertEquals("请输入联系电话", submitStore(form));
		type(form, R.id.et_phone, "0531-1");
		assertEquals("请输入联系手机", submitStore(form));
		type(form, R.id.et_telphone, "139");
		assertEquals("请输入联系地址", submitStore(form));
		type(form, R.id.et_address, "址");
		assertEquals("请输入店铺简介", submitStore(form));
		type(form, R.id.et_synopsis, "简介");
		assertEquals("请上传店铺logo", submitStore(form));
		// Since the logo was never uploaded, every submit was refused and no store row was written
		// for the user.
		assertEquals(null, server.first("stores", "USER_ID", "formuser"));
	}

	@Test
	public void createThenEditMyStore() throws Exception {
		TestSupport.login("storeuser");
		ShopActivity form = Robolectric.buildActivity(ShopActivity.class).setup().get();
		type(form, R.id.et_name, "新店");
		type(form, R.id.et_person, "孙七");
		pickPlace(form);
		type(form, R.id.et_phone, "0531-7777777");
		type(form, R.id.et_telphone, "13700000007");
		type(form, R.id.et_address, "济南市历下区");
		type(form, R.id.et_synopsis, "新店简介");
		// The logo goes through the same sheet, permission and gallery steps as every picture
		// here. Submit waits for the upload toast, because a submit before the upload finished
		// would still hit the logo check.
		pickPicture(form, form.findViewById(R.id.iv_logo));
		TestSupport.await(() -> "LOGO上传成功".equals(TestSupport.lastToast()));
		form.findViewById(R.id.btn_shop).performClick();
		TestSupport.await(form::isFinishing);
		assertEquals("处理成功", TestSupport.lastToast());
		// A new store is saved with SSTATUS "0". Its city comes from pickPlace, and SLOGO holds
		// the path the upload returned.
		JSONObject row = server.first("stores", "USER_ID", "storeuser");
		assertEquals("0", row.getString("SSTATUS"));
		assertEquals("济南", row.getString("CITYNAME"));
		assertTrue(row.getString("SLOGO").startsWith("/uploadfile/"));

		// edit from my store page: the form comes back filled, only the change is typed
		StoreActivity store = Robolectric.buildActivity(StoreActivity.class,
				new Intent().putExtra("userId", "storeuser")).setup().get();
		View index = tab(store, "店铺首页").getView();
		// The edit tap waits until the description shows, so the page has finished loading before
		// the form is opened from it.
		TestSupport.await(() -> "新店简介".equals(text(index, R.id.tv_desc)));
		index.findViewById(R.id.ll_edit).performClick();
		Intent editing = shadowOf(store).getNextStartedActivity();
		ShopActivity edit = Robolectric.buildActivity(ShopActivity.class, editing).setup().get();
		// In edit mode the button reads "保持修改" and the place comes back as province and city. Only
		// the synopsis is retyped, and a single row afterwards shows the save updated the store
		// instead of adding another.
		assertEquals("保持修改", text(edit, R.id.btn_shop));
		assertEquals("山东 济南", text(edit, R.id.tv_place));
		type(edit, R.id.et_synopsis, "新店新简介");
		edit.findViewById(R.id.btn_shop).performClick();
		TestSupport.await(edit::isFinishing);
		assertEquals("新店新简介", server.first("stores", "USER_ID", "storeuser").getString("SSYNOPSIS"));
		assertEquals(1, server.find("stores", "USER_ID", "storeuser").size());
	}

	@Test
	public void myStorePublishesOnlyOnceApproved() throws Exception {
		TestSupport.login("approveuser");
		store("approveuser", "0");
		ActivityController<StoreActivity> controller = Robolectric.buildActivity(StoreActivity.class,
				new Intent().putExtra("userId", "approveuser")).setup();
		StoreActivity store = controller.get();
		View index = tab(store, "店铺首页").getView();
		// A store with SSTATUS "0" shows the pending caption, and its owner sees the bottom bar.
		// Tapping the status bar only toasts and starts nothing.
		TestSupport.await(() -> "审核中...".equals(text(index, R.id.tv_status)));
		assertEquals(View.VISIBLE, index.findViewById(R.id.ll_bottom).getVisibility());
		index.findViewById(R.id.ll_status).performClick();
		assertEquals("请等待审核通过后发布服务", TestSupport.lastToast());
		assertEquals(null, shadowOf(store).getNextStartedActivity());

		// approveStore changes the row on the server. pause().resume() makes the page load the
		// store again, after which the caption offers publishing and the same tap opens
		// TransactionActivity.
		assertTrue(TradeApi.approveStore(server, "approveuser"));
		controller.pause().resume();
		TestSupport.await(() -> "交易发布".equals(text(index, R.id.tv_status)));
		index.findViewById(R.id.ll_status).performClick();
		assertEquals(TransactionActivity.class.getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void statusBarTapAfterMyStoreIsGoneDoesNothing() throws Exception {
		TestSupport.login("gonestore");
		// SSTATUS "1" is the approved state: the page shows the publish caption from the start.
		store("gonestore", "1");
		ActivityController<StoreActivity> controller = Robolectric.buildActivity(StoreActivity.class,
				new Intent().putExtra("userId", "gonestore")).setup();
		View index = tab(controller.get(), "店铺首页").getView();
		TestSupport.await(() -> "交易发布".equals(text(index, R.id.tv_status)));
		// The row is removed while holding the server's lock, the same lock the seeding helpers
		// take, so the change is made in one step.
		synchronized (server) {
			server.table("stores").remove(server.first("stores", "USER_ID", "gonestore"));
		}
		// After resume, the page reloads and finds no store. The status tap must then start
		// nothing, rather than act on the store it had shown before.
		controller.pause().resume();
		TestSupport.settle();
		index.findViewById(R.id.ll_status).performClick();
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}

	@Test
	public void storeListsPulledDownTwiceWhileScrolledShowTheirGoodsOnce() throws Exception {
		// Six goods with an empty industry code and the current time. Going by the test's name,
		// pulling down twice while scrolled must still leave six rows in each tab, not twelve.
		for (int i = 1; i <= 6; i++) {
			listing("twicestore", "两次商品" + i, "000001001", "", now());
		}
		TestSupport.login("visitor");
		StoreActivity store = Robolectric.buildActivity(StoreActivity.class,
				new Intent().putExtra("userId", "twicestore")).setup().get();
		store.findViewById(R.id.ll_store_all).performClick();
		Fragment all = tab(store, "全部商品");
		TestSupport.pullDownWhileScrolled(all, all.getView(), 6, 2);
		store.findViewById(R.id.ll_store_new).performClick();
		Fragment fresh = tab(store, "新品");
		TestSupport.pullDownWhileScrolled(fresh, fresh.getView(), 6, 2);
	}

	@Test
	public void recycledGoodsRowDropsThePictureOfTheGoodsBefore() throws Exception {
		// Both goods are released at the same moment, so their row order is not fixed. The code
		// below finds the pictured row's position by binding row 0 first.
		String shown = listing("rowstore", "有图商品", "000001001", "", now());
		listing("rowstore", "无图商品", "000001001", "", now());
		synchronized (server) {
			// The picture path is set after seeding, under the lock, because listing() always
			// stores an empty TRADINGLOGOONE.
			server.first("pros", "ID", shown).put("TRADINGLOGOONE", "/uploadfile/2016-07/01/ad_news_1.jpg");
		}
		TestSupport.login("visitor");
		StoreActivity store = Robolectric.buildActivity(StoreActivity.class,
				new Intent().putExtra("userId", "rowstore")).setup().get();
		store.findViewById(R.id.ll_store_all).performClick();
		RecyclerView all = list(tab(store, "全部商品"));
		TestSupport.await(() -> all.getAdapter().getItemCount() == 2);
		RecyclerView.Adapter adapter = all.getAdapter();
		// The holder is created outside the RecyclerView's own layout. The test alone decides
		// which positions it is bound to, as when a row is recycled.
		RecyclerView.ViewHolder row = adapter.createViewHolder(all, adapter.getItemViewType(0));
		int pictured = "有图商品".equals(name(adapter, row, 0)) ? 0 : 1;
		name(adapter, row, pictured);
		ImageView picture = (ImageView) row.itemView.findViewById(R.id.iv_img);
		// The pictured goods is bound first and its image is awaited. Rebinding the same holder to
		// the other goods must then clear the image instead of leaving the previous one.
		TestSupport.await(() -> picture.getDrawable() != null);
		assertEquals("无图商品", name(adapter, row, 1 - pictured));
		assertNull(picture.getDrawable());
	}

	@Test
	public void storeLogoPermissionRequestCancelledOpensNothing() {
		TestSupport.login("cancelstore");
		ShopActivity form = Robolectric.buildActivity(ShopActivity.class).setup().get();
		// The form is built under a logged-in user. The logo permission requests are then
		// cancelled, after which nothing may be opened.
		TestSupport.cancelLogoPermissionRequests(form);
	}

	@Test
	public void publishThenEditAListing() throws Exception {
		TestSupport.login("listinguser");
		// A store with SSTATUS "1" is seeded so the user has an approved store to publish under.
		store("listinguser", "1");
		TransactionActivity form = Robolectric.buildActivity(TransactionActivity.class).setup().get();
		type(form, R.id.et_applicationno, "CN2024P1");
		type(form, R.id.et_name, "发布专利");
		type(form, R.id.et_prouse, "发布用途");
		type(form, R.id.et_prodesign, "发布要点");
		form.findViewById(R.id.btn_submit).performClick();
		// Submitting checks the category before the pictures, so with text fields filled but no
		// category the first refusal is about the category.
		assertEquals("请选择分类", TestSupport.lastToast());

		// one patent category and one industry
		TestSupport.await(() -> MTApplication.getInstance().getMjyCategoryInfoList() != null
				&& MTApplication.getInstance().getmNewIndustryInfoList() != null);
		form.findViewById(R.id.tv_type).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Category row 0 and the right cell of industry row 2 are picked. The saved row later
		// shows them as FLCODE 000001001 / 发明专利 and INDUSTRYCODE 06 / 化工.
		cell(dialog, R.id.lv_category, 0, 0).performClick();
		cell(dialog, R.id.lv_industry, 2, 1).performClick();
		dialog.findViewById(R.id.btn_confirm).performClick();
		form.findViewById(R.id.btn_submit).performClick();
		assertEquals("请选至少上传一张图片", TestSupport.lastToast());

		// the add tile of the photo grid picks and uploads a picture
		GridView grid = (GridView) form.findViewById(R.id.gv_pic);
		// Position 0 of the grid is the tile that starts a pick. After one upload the grid's count
		// is two.
		pickPicture(form, grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_photo));
		TestSupport.await(() -> "图片上传成功".equals(TestSupport.lastToast()));
		assertEquals(2, grid.getAdapter().getCount());
		// drawing the photo does not start another round of drawing
		final boolean[] changed = {false};
		// The observer is registered only after the upload, so any onChanged it sees comes from
		// the getView call below. A getView that notified the adapter would make the grid draw
		// again and call getView once more, without end.
		grid.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changed[0] = true;
			}
		});
		grid.getAdapter().getView(0, null, grid);
		assertFalse(changed[0]);
		form.findViewById(R.id.btn_submit).performClick();
		TestSupport.await(form::isFinishing);
		assertEquals("处理成功", TestSupport.lastToast());
		// The saved listing is found by its name, and its generated ID is kept to check the edit
		// below.
		JSONObject pro = server.first("pros", "PNAME", "发布专利");
		assertEquals("listinguser", pro.getString("USER_ID"));
		assertEquals("000001001", pro.getString("FLCODE"));
		assertEquals("发明专利", pro.getString("FLNAME"));
		assertEquals("06", pro.getString("INDUSTRYCODE"));
		assertEquals("化工", pro.getString("INDUSTRY"));
		assertTrue(pro.getString("TRADINGLOGOONE").startsWith("/uploadfile/"));

		// edit: my own goods in my store open the form filled in
		StoreActivity store = Robolectric.buildActivity(StoreActivity.class,
				new Intent().putExtra("userId", "listinguser")).setup().get();
		// ll_store_new is the new-goods tab. The owner's tap on their own row finishes the store
		// and starts TransactionActivity, filled with the listing and captioned for editing.
		store.findViewById(R.id.ll_store_new).performClick();
		RecyclerView fresh = list(tab(store, "新品"));
		TestSupport.await(() -> fresh.getAdapter().getItemCount() == 1);
		row(fresh, 0).findViewById(R.id.rl_jy_item).performClick();
		assertTrue(store.isFinishing());
		TransactionActivity edit = Robolectric.buildActivity(TransactionActivity.class,
				shadowOf(store).getNextStartedActivity()).setup().get();
		assertEquals("确定修改", text(edit, R.id.btn_submit));
		assertEquals("发布用途", text(edit, R.id.et_prouse));
		type(edit, R.id.et_name, "发布专利新名");
		edit.findViewById(R.id.btn_submit).performClick();
		TestSupport.await(edit::isFinishing);
		// Saving an edit finishes the form and starts the owner's store again. The new name is
		// stored, and INDUSTRYCODE stays 06 although the category was not picked again.
		Intent back = shadowOf(edit).getNextStartedActivity();
		assertEquals(StoreActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("listinguser", back.getStringExtra("userId"));
		assertEquals("发布专利新名", server.first("pros", "ID", pro.getString("ID")).getString("PNAME"));
		assertEquals("06", server.first("pros", "ID", pro.getString("ID")).getString("INDUSTRYCODE"));
	}

	@Test
	public void myTradesListMyItemsAndServices() throws Exception {
		TestSupport.login("mytradesuser");
		// One item and one service, so each tab of my trades must show exactly one row.
		String item = listing("mytradesuser", "我的交易专利", "000001001", "01", now());
		String service = service("mytradesuser", "我的交易服务");
		WdjyActivity trades = Robolectric.buildActivity(WdjyActivity.class).setup().get();
		RecyclerView items = list(tab(trades, "IP交易"));
		TestSupport.await(() -> items.getAdapter().getItemCount() == 1);
		assertEquals("我的交易专利", rowText(items, 0, R.id.tv_name));
		// A fresh listing has MCSTATE "0", shown as unsold. tv_upload on the row opens the voucher
		// screen for recording its sale.
		assertEquals("未售出", rowText(items, 0, R.id.tv_status));
		row(items, 0).findViewById(R.id.rl_jy_item).performClick();
		Intent detail = shadowOf(trades).getNextStartedActivity();
		assertEquals(IpJyDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(item, detail.getStringExtra("id"));
		row(items, 0).findViewById(R.id.tv_upload).performClick();
		assertEquals(IpJyVoucherActivity.class.getName(), shadowOf(trades).getNextStartedActivity().getComponent().getClassName());

		// ll_ip_fw switches to the services tab. Its rows use rl_fw_item and open the service
		// detail and the service voucher instead of the item ones.
		trades.findViewById(R.id.ll_ip_fw).performClick();
		RecyclerView services = list(tab(trades, "IP服务"));
		TestSupport.await(() -> services.getAdapter().getItemCount() == 1);
		assertEquals("我的交易服务", rowText(services, 0, R.id.tv_name));
		row(services, 0).findViewById(R.id.rl_fw_item).performClick();
		detail = shadowOf(trades).getNextStartedActivity();
		assertEquals(IpFwDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(service, detail.getStringExtra("id"));
		row(services, 0).findViewById(R.id.tv_upload).performClick();
		assertEquals(IpFwVoucherActivity.class.getName(), shadowOf(trades).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void recordTheSaleOfAnItemAndOfAService() throws Exception {
		TestSupport.login("selleruser");
		// The buyer row lets the voucher turn the typed member name "成交买家" into the user id
		// salebuyer, which is what BUYERID holds.
		buyer("salebuyer", "成交买家");
		String item = listing("selleruser", "成交专利", "000001001", "01", now());
		WdjyActivity trades = Robolectric.buildActivity(WdjyActivity.class).setup().get();
		RecyclerView items = list(tab(trades, "IP交易"));
		TestSupport.await(() -> items.getAdapter().getItemCount() == 1);
		row(items, 0).findViewById(R.id.tv_upload).performClick();
		IpJyVoucherActivity voucher = Robolectric.buildActivity(IpJyVoucherActivity.class,
				shadowOf(trades).getNextStartedActivity()).setup().get();
		assertEquals("成交专利", text(voucher, R.id.tv_name));
		// The voucher refuses submits in order: amount, then buyer name, then voucher picture.
		// Each field is supplied right after the toast that asks for it.
		voucher.findViewById(R.id.tv_submit).performClick();
		assertEquals("请输入交易金额", TestSupport.lastToast());
		type(voucher, R.id.et_paymoney, "5000");
		voucher.findViewById(R.id.tv_submit).performClick();
		assertEquals("请输入购买方会员名", TestSupport.lastToast());
		type(voucher, R.id.et_buyerid, "成交买家");
		voucher.findViewById(R.id.tv_submit).performClick();
		assertEquals("请上传交易凭证图片路径", TestSupport.lastToast());
		pickPicture(voucher, voucher.findViewById(R.id.tv_upload));
		TestSupport.await(() -> "图片上传成功".equals(TestSupport.lastToast()));
		voucher.findViewById(R.id.tv_submit).performClick();
		TestSupport.await(voucher::isFinishing);
		assertEquals("处理成功", TestSupport.lastToast());
		JSONObject trading = server.first("tradings", "PROID", item);
		assertEquals("salebuyer", trading.getString("BUYERID"));
		assertEquals("5000", trading.getString("PAYMONEY"));
		assertTrue(trading.getString("PAYPICTURE").startsWith("/uploadfile/"));
		// Recording the sale writes a tradings row for the item and sets the item's MCSTATE to
		// "1".
		assertEquals("1", server.first("pros", "ID", item).getString("MCSTATE"));

		// a service: buyer and picture only
		String service = service("selleruser", "成交服务");
		// The service voucher is built straight from a ProInfo extra. Here the buyer is typed as
		// the user id salebuyer, and the trading row takes SHUYU "1", the service flag that
		// service() seeds.
		IpFwVoucherActivity fw = Robolectric.buildActivity(IpFwVoucherActivity.class, new Intent().putExtra("ProInfo",
				new ProInfo(server.first("pros", "ID", service)))).setup().get();
		type(fw, R.id.et_buyerid, "salebuyer");
		pickPicture(fw, fw.findViewById(R.id.tv_upload));
		TestSupport.await(() -> "图片上传成功".equals(TestSupport.lastToast()));
		fw.findViewById(R.id.tv_submit).performClick();
		TestSupport.await(fw::isFinishing);
		assertEquals("1", server.first("tradings", "PROID", service).getString("SHUYU"));
	}

	@Test
	public void soldListingShowsAsSoldInMyTrades() throws Exception {
		TestSupport.login("trade_user1");
		WdjyActivity trades = Robolectric.buildActivity(WdjyActivity.class).setup().get();
		RecyclerView items = list(tab(trades, "IP交易"));
		// trade_user1's listings come with the server's initial data. The first is sold, so its
		// row shows the sold caption and hides tv_upload, while an unsold row keeps it visible.
		TestSupport.await(() -> items.getAdapter().getItemCount() == 3);
		assertEquals("石墨烯导热膜", rowText(items, 0, R.id.tv_name));
		assertEquals("已售出", rowText(items, 0, R.id.tv_status));
		assertEquals(View.GONE, row(items, 0).findViewById(R.id.tv_upload).getVisibility());
		assertEquals("未售出", rowText(items, 1, R.id.tv_status));
		assertEquals(View.VISIBLE, row(items, 1).findViewById(R.id.tv_upload).getVisibility());
	}

	@Test
	public void recycledIndustryRowsShowTheirOwnCategories() throws Exception {
		TransactionActivity form = Robolectric.buildActivity(TransactionActivity.class).setup().get();
		TestSupport.settle(); // the form's own industry list is stored before the test sets its five
		// Five industries form three two-cell rows: 甲|乙, 丙|丁 and 戊 alone. Position 2 is therefore
		// the row with an empty right cell.
		List<IndustryInfo> five = new ArrayList<IndustryInfo>();
		for (String name : new String[] {"甲", "乙", "丙", "丁", "戊"}) {
			five.add(new IndustryInfo(StubServer.obj("CAT_CODE", name, "CAT_NAME", name)));
		}
		// The adapters below are built from the same five items that are set here.
		MTApplication.getInstance().setmNewIndustryInfoList(five);
		ListView parent = new ListView(form);

		// the filter (IPtradeAdapter): 甲 picked in row 0, whose view then shows the last row, 戊 alone
		IpJyFragment.selectLeftPositinoMap = new HashMap<Integer, String>();
		IpJyFragment.selectRightPositinoMap = new HashMap<Integer, String>();
		BaseAdapter filter = new IPtradeAdapter(form, five);
		View row = filter.getView(0, null, parent);
		// A click on row 0's left cell, then the same view rebound to position 2. It must show 戊
		// with its right cell hidden, and its click must record 戊 under key 2, not 甲 under key 0.
		row.findViewById(R.id.tv_name).performClick();
		row = filter.getView(2, row, parent);
		assertEquals("戊", text(row, R.id.tv_name));
		assertEquals(View.INVISIBLE, right(row).getVisibility());
		row.findViewById(R.id.tv_name).performClick();
		assertEquals("戊", IpJyFragment.selectLeftPositinoMap.get(2));
		// Rebinding the view to row 1 must make the right cell visible again and show 丁. A hidden
		// cell left over from the last row would otherwise stay hidden.
		row = filter.getView(1, row, parent);
		assertEquals(View.VISIBLE, right(row).getVisibility());
		assertEquals("丁", right(row).getText().toString());

		// publishing (TrantradeAdapter): the same rows
		BaseAdapter publish = new TrantradeAdapter(form, five);
		// TrantradeAdapter is checked for the same recycling path: row 0's view rebound to row 2,
		// then to row 1.
		row = publish.getView(2, publish.getView(0, null, parent), parent);
		assertEquals(View.INVISIBLE, right(row).getVisibility());
		row = publish.getView(1, row, parent);
		assertEquals(View.VISIBLE, right(row).getVisibility());
		assertEquals("丁", right(row).getText().toString());
	}

	@Test
	public void recycledTradeRowsDropTheLogoAndDateOfTheirLastItem() throws Exception {
		// A plain Activity with its own RecyclerView is enough, because the adapters are driven by
		// hand.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		RecyclerView parent = new RecyclerView(host);
		parent.setLayoutManager(new LinearLayoutManager(host));
		List<ProInfo> items = new ArrayList<ProInfo>();
		// Item 0 has a picture and a release time; item 1 has neither. Rebinding a holder from the
		// first to the second must clear both.
		items.add(new ProInfo(StubServer.obj("ID", "r1", "PNAME", "有图", "MCSTATE", "0", "RELEASETIME", "2024-05-06 08:00:00",
				"TRADINGLOGOONE", "/uploadfile/2016-07/01/ad_news_1.jpg")));
		items.add(new ProInfo(StubServer.obj("ID", "r2", "PNAME", "无图", "MCSTATE", "0", "RELEASETIME", "")));
		for (RecyclerView.Adapter adapter : new RecyclerView.Adapter[] {new WdjyJyAdapter(host, items),
				new IpJyAdapter(host, items), new WdjyFwAdapter(host, items)}) {
			// One holder per adapter is bound to position 0 and then to position 1, as a recycled
			// row is. Not every layout has iv_img or tv_time, so each check applies only where the
			// view exists; the wait passes at once when there is no image view.
			RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
			ImageView logo = (ImageView) holder.itemView.findViewById(R.id.iv_img);
			adapter.onBindViewHolder(holder, 0);
			TestSupport.await(() -> logo == null || logo.getDrawable() != null);
			adapter.onBindViewHolder(holder, 1);
			TestSupport.settle();
			if (logo != null) {
				assertNull(logo.getDrawable());
			}
			if (holder.itemView.findViewById(R.id.tv_time) != null) {
				assertEquals("", text(holder.itemView, R.id.tv_time));
			}
		}
	}

	@Test
	public void myTradesPulledDownTwiceWhileScrolledShowTheListOnce() throws Exception {
		TestSupport.login("refreshuser");
		// Eight items and eight services, each loop pass adding one of each. Going by the test's
		// name, pulling each tab twice while scrolled must leave eight rows, not sixteen.
		for (int i = 0; i < 8; i++) {
			listing("refreshuser", "R专利" + i, "000001001", "01", now());
			service("refreshuser", "R服务" + i);
		}
		WdjyActivity trades = Robolectric.buildActivity(WdjyActivity.class).setup().get();
		WdjyJyFragment jy = (WdjyJyFragment) tab(trades, "IP交易");
		TestSupport.pullDownWhileScrolled(jy, jy.getView(), 8, 2);

		trades.findViewById(R.id.ll_ip_fw).performClick();
		WdjyFwFragment fw = (WdjyFwFragment) tab(trades, "IP服务");
		TestSupport.pullDownWhileScrolled(fw, fw.getView(), 8, 2);
	}

	@Test
	public void listingsSortedTwiceWhileScrolledShowTheListOnce() throws Exception {
		for (int i = 0; i < 8; i++) {
			// Days run from 2024-02-01 to 2024-02-08; i + 1 stays below 10, so one digit after "0"
			// is always a valid day. S排序7 is therefore the newest.
			listing("sortowner", "S排序" + i, "000001001", "01", "2024-02-0" + (i + 1) + " 08:00:00");
		}
		// Starting IPServiceActivity with the search text and type directly skips the main screen.
		IPServiceActivity activity = Robolectric.buildActivity(IPServiceActivity.class,
				new Intent().putExtra("searchconent", "S排序").putExtra("type", "0")).setup().get();
		Fragment fragment = tab(activity, "IP交易");
		RecyclerView list = list(fragment);
		TestSupport.await(() -> list.getAdapter().getItemCount() == 8);
		TestSupport.layoutShort(list);
		fragment.getView().findViewById(R.id.ll_time).performClick();
		shadowOf((ListView) latestPopup().getContentView().findViewById(R.id.lv_type)).performItemClick(1);
		// After the short layout, scrolling 400 pixels takes the list off its top before the
		// second identical sort. Both sorts must still end with eight rows and the newest first.
		list.scrollBy(0, 400);
		fragment.getView().findViewById(R.id.ll_time).performClick();
		shadowOf((ListView) latestPopup().getContentView().findViewById(R.id.lv_type)).performItemClick(1);
		TestSupport.settle();
		assertEquals(8, list.getAdapter().getItemCount());
		assertEquals("S排序7", rowText(list, 0, R.id.tv_name));
	}

	@Test
	public void serviceTabLeftBeforeItsAdvertsArrive() throws Exception {
		// The main activity is fully set up and settled before the service tab is opened.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		TestSupport.settle();
		// The tab switch, the fragment lookup and the teardown all happen while this thread holds
		// the server's lock. Per the test's name, the adverts arrive only after the screen is
		// destroyed, and the final settle must pass without an exception.
		synchronized (server) {
			((FragmentTabHost) main.get().findViewById(android.R.id.tabhost)).setCurrentTabByTag("服务");
			tab(main.get(), "服务");
			main.pause().stop().destroy();
		}
		TestSupport.settle();
	}

	@Test
	public void voucherOfAServiceAsksForNoAmount() throws Exception {
		TestSupport.login("amountuser");
		buyer("amountbuyer", "金额买家");
		String first = service("amountuser", "不填金额的服务甲");
		// IpJyVoucherActivity given a service's ProInfo hides ll_money. A submit with only buyer
		// and picture then succeeds.
		IpJyVoucherActivity voucher = Robolectric.buildActivity(IpJyVoucherActivity.class, new Intent().putExtra("ProInfo",
				new ProInfo(server.first("pros", "ID", first)))).setup().get();
		assertEquals(View.GONE, voucher.findViewById(R.id.ll_money).getVisibility());
		type(voucher, R.id.et_buyerid, "金额买家");
		pickPicture(voucher, voucher.findViewById(R.id.tv_upload));
		TestSupport.await(() -> "图片上传成功".equals(TestSupport.lastToast()));
		voucher.findViewById(R.id.tv_submit).performClick();
		TestSupport.await(voucher::isFinishing);
		assertEquals("amountbuyer", server.first("tradings", "PROID", first).getString("BUYERID"));

		// the older voucher screen: the picture is its trigger, tv_upload submits
		String second = service("amountuser", "不填金额的服务乙");
		// In VoucherActivity the picture is picked from iv_paypicture, and tv_upload is the button
		// that submits.
		VoucherActivity older = Robolectric.buildActivity(VoucherActivity.class, new Intent().putExtra("ProInfo",
				new ProInfo(server.first("pros", "ID", second)))).setup().get();
		type(older, R.id.et_buyerid, "金额买家");
		pickPicture(older, older.findViewById(R.id.iv_paypicture));
		TestSupport.await(() -> "图片上传成功".equals(TestSupport.lastToast()));
		older.findViewById(R.id.tv_upload).performClick();
		TestSupport.await(older::isFinishing);
		assertNotNull(server.first("tradings", "PROID", second));
	}

	@Test
	public void albumNeedsStorageReadNotTheCamera() throws Exception {
		TestSupport.login("albumuser");
		// One intent with jy1's ProInfo serves both voucher screens below.
		Intent item = new Intent().putExtra("ProInfo", new ProInfo(server.first("pros", "ID", "jy1")));
		TransactionActivity form = Robolectric.buildActivity(TransactionActivity.class).setup().get();
		GridView grid = (GridView) form.findViewById(R.id.gv_pic);
		// The results follow the platform's values: 0 granted and -1 denied. The gallery opens
		// when the second result is granted even though the first is denied, and not when only the
		// first is granted. Per the test's name, the second is the storage read.
		assertNotNull(album(form, grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_photo), -1, 0));
		assertNull(album(form, grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_photo), 0, -1));
		IpFwVoucherActivity fw = Robolectric.buildActivity(IpFwVoucherActivity.class, item).setup().get();
		assertNotNull(album(fw, fw.findViewById(R.id.tv_upload), -1, 0));
		assertNull(album(fw, fw.findViewById(R.id.tv_upload), 0, -1));
		IpJyVoucherActivity jy = Robolectric.buildActivity(IpJyVoucherActivity.class, item).setup().get();
		assertNotNull(album(jy, jy.findViewById(R.id.tv_upload), -1, 0));
		// an interrupted request answers with no results
		assertNull(album(jy, jy.findViewById(R.id.tv_upload)));
	}

	// ---- state the tests start from, kept by the stand-in ----

	/** An IP trade listing of the user, on sale; its id. */
	static String listing(String userId, String pname, String flcode, String industrycode, String time) throws Exception {
		// Each seeding helper takes the server's lock, the same one the tests take when they
		// change rows, so a row is added whole.
		synchronized (server) {
			String id = server.nextId();
			// SHUYU "0" marks an IP item and MCSTATE "0" unsold. The picture fields start empty,
			// and the application number is "CN" plus the new id.
			server.table("pros").add(StubServer.obj("ID", id, "USER_ID", userId, "SHUYU", "0", "APPLICATIONNO", "CN" + id,
					"PNAME", pname, "PROUSE", pname + "的用途", "PRODESIGN", pname + "的设计要点", "TRADINGLOGOONE", "",
					"TRADINGLOGOTWO", "", "TRADINGLOGOTHREE", "", "PDESCRIPTION", "", "FLCODE", flcode, "FLNAME", "",
					"INDUSTRYCODE", industrycode, "INDUSTRY", "", "RELEASETIME", time, "SJSTATE", "1", "MCSTATE", "0",
					"PJSTATE", "0"));
			return id;
		}
	}

	/** An IP service of the user; its id. */
	static String service(String userId, String pname) throws Exception {
		synchronized (server) {
			String id = server.nextId();
			// SHUYU "1" marks a service, filed under 000002001 / 专利申请, released now.
			server.table("pros").add(StubServer.obj("ID", id, "USER_ID", userId, "SHUYU", "1", "PNAME", pname,
					"FLCODE", "000002001", "FLNAME", "专利申请", "SERVICECONTENT", pname, "RELEASETIME", now(),
					"SJSTATE", "1", "MCSTATE", "0", "PJSTATE", "0"));
			return id;
		}
	}

	/**
	 * Seeds one store for the user with the given SSTATUS: "0" shows as under review and "1" as
	 * approved. Province 03 and city 0301 match the values pickPlace returns.
	 */
	static void store(String userId, String status) throws Exception {
		synchronized (server) {
			server.table("stores").add(StubServer.obj("ID", server.nextId(), "USER_ID", userId, "SNAME", userId + "的店铺",
					"SPERSON", "钱八", "SPHONE", "0531-8888888", "STELPHONE", "13800000008", "SADDRESS", "济南",
					"SLOGO", "", "SSYNOPSIS", userId + "的简介", "PROVINCE", "03", "PROVINCENAME", "山东", "CITY", "0301",
					"CITYNAME", "济南", "SSTATUS", status, "STIME", "2024-06-01", "RATE", "100%"));
		}
	}

	static void buyer(String userId, String userName) throws Exception {
		synchronized (server) {
			// The mobile number is built from the id's hash rather than fixed. The password is
			// left empty.
			server.table("users").add(StubServer.obj("USER_ID", userId, "MOBILE_PHONE", "1" + userId.hashCode(),
					"PASSWORD", "", "USER_NAME", userName));
		}
	}

	static String now() {
		// Uses the same pattern as the RELEASETIME strings seeded elsewhere.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	// ---- the screens ----

	static Intent awaitStarted(Activity activity) {
		// peekNextStartedActivity looks without removing, so the wait does not consume the intent.
		// getNextStartedActivity then takes it and leaves the queue for the next start.
		TestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	static String submitStore(ShopActivity form) {
		// Returns whatever toast came last; a submit that raised no toast would return an earlier
		// message.
		form.findViewById(R.id.btn_shop).performClick();
		return TestSupport.lastToast();
	}

	static void pickPlace(ShopActivity form) {
		form.findViewById(R.id.rl_place).performClick();
		// The place row starts ProvinceActivity. receiveResult then hands the form a result as if
		// the picker had returned province 03 / 山东 and city 0301 / 济南.
		Intent picker = shadowOf(form).getNextStartedActivity();
		assertEquals(ProvinceActivity.class.getName(), picker.getComponent().getClassName());
		shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("provinceIndex", 2)
				.putExtra("provinceId", "03").putExtra("provinceName", "山东")
				.putExtra("cityId", "0301").putExtra("cityName", "济南"));
	}

	/** Taps the trigger, picks 相册 in the sheet, grants the permission and returns a picture from the gallery. */
	static void pickPicture(Activity host, View trigger) throws Exception {
		// Both permission results are 0, granted, so album() always finds a gallery intent here.
		Intent gallery = album(host, trigger, 0, 0);
		File png = File.createTempFile("pick", ".png");
		// The app's own drawable is copied to a temporary file, so the form receives a readable
		// file Uri to upload.
		Files.copy(Paths.get("src/main/res/drawable/ic_file_bg.png"), png.toPath(), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(host).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
	}


	/** Binds the row to the adapter's item at the position, as a recycled row is; the name it shows. */
	@SuppressWarnings("unchecked")
	static String name(RecyclerView.Adapter adapter, RecyclerView.ViewHolder row, int position) {
		// bindViewHolder rebinds the given holder in place, which is how reuse of a row for
		// another item is reproduced.
		adapter.bindViewHolder(row, position);
		return text(row.itemView, R.id.tv_name);
	}

	/** Taps the trigger, picks 相册 in the sheet and answers the permission request; the gallery opened, or null. */
	static Intent album(Activity host, View trigger, int... results) {
		// Taps the trigger, then the sheet's 相册 item. The permission request made by that tap is
		// answered with the given results under its own request code.
		trigger.performClick();
		latestPopup().getContentView().findViewById(R.id.tv_photo).performClick();
		host.onRequestPermissionsResult(shadowOf(host).getLastRequestedPermission().requestCode,
				shadowOf(host).getLastRequestedPermission().requestedPermissions, results);
		Intent gallery = null;
		// Drains every started intent and keeps the last ACTION_PICK among them. Other starts are
		// discarded, and the queue is empty for later assertions.
		for (Intent next; (next = shadowOf(host).getNextStartedActivity()) != null; ) {
			gallery = Intent.ACTION_PICK.equals(next.getAction()) ? next : gallery;
		}
		return gallery;
	}

	/** The right-hand cell of a two-category row (its id is replaced by the row number). */
	static TextView right(View row) {
		// Goes through the parent of tv_name because the right cell's id is replaced with the row
		// number.
		return (TextView) ((ViewGroup) row.findViewById(R.id.tv_name).getParent()).getChildAt(1);
	}


	static View row(RecyclerView list, int position) {
		// Forces a layout so the RecyclerView has child views. findViewByPosition returns null for
		// a position that is not on screen, and the assertion makes that fail at once.
		layout(list);
		View row = list.getLayoutManager().findViewByPosition(position);
		assertNotNull(row);
		return row;
	}

	/** The cell of a two-list category dialog: the row's only text, or its left (0) / right (1) one. */
	static View cell(Dialog dialog, int listId, int row, int side) {
		// The list is laid out first, so its children exist. The child index equals the row
		// position only while the list sits at its top.
		ListView list = (ListView) dialog.findViewById(listId);
		layout(list);
		ViewGroup rowView = (ViewGroup) list.getChildAt(row);
		View first = rowView.getChildAt(0);
		// A row whose first child is a layout holds two cells, and side chooses between them.
		// Otherwise that first child is the row's only text and side is ignored.
		return first instanceof ViewGroup ? ((ViewGroup) first).getChildAt(side) : first;
	}

}
