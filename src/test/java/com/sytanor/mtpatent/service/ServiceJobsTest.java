/*
 * Tests IP service listing, service detail, the user's own enterprise and publishing or editing
 * services. Each test builds the app's activities with Robolectric and clicks through their views.
 * The static helpers enterprise and service put rows into the server's "enterprises" and "pros"
 * tables before a screen is built, and service is reused by EvaluationJobsTest. Category choices
 * come from a list the application object loads in the background. Any test that opens the
 * category dialog therefore waits in awaitCategories first, then reads the dialog's list through
 * categoryList. Screens started by clicks are captured from the activity's shadow and rebuilt from
 * their intents to continue the flow.
 */
package com.sytanor.mtpatent.service;

import static com.sytanor.mtpatent.TestSupport.latestPopup;
import static com.sytanor.mtpatent.TestSupport.list;
import static com.sytanor.mtpatent.TestSupport.rowText;
import static com.sytanor.mtpatent.TestSupport.tab;
import static com.sytanor.mtpatent.TestSupport.text;
import static com.sytanor.mtpatent.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.sytanor.mtpatent.activity.service.EPDetailActivity;
import com.sytanor.mtpatent.activity.service.EnterpriseActivity;
import com.sytanor.mtpatent.activity.service.IPServiceActivity;
import com.sytanor.mtpatent.activity.service.IpFwDetailActivity;
import com.sytanor.mtpatent.activity.service.PersonRequestActivity;
import com.sytanor.mtpatent.activity.service.PublishingServiceActivity;
import com.sytanor.mtpatent.entity.EnterpriseInfo;
import com.sytanor.mtpatent.fragment.IpFwFragment;
import com.sytanor.mtpatent.fragment.WdfwFragment;
import com.sytanor.mtpatent.server.ServiceApi;
import com.sytanor.mtpatent.server.StubServer;
import com.sytanor.mtpatent.widget.list.refresh.PullToRefreshRecyclerView;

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

/**
 * IP services, my enterprise and publishing services, through the app's own screens
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest extends AppTest {
	/**
	 * Eleven services in one category plus one in another; all twelve names contain the keyword
	 * "浏览服务", so the search matches 12.
	 */
	@Test
	public void browseFilterSortAndPageServices() throws Exception {
		for (int i = 1; i <= 11; i++) {
			// Release times grow with i, so 浏览服务11 is the newest.
			service("browseowner", "浏览服务" + i, "000002001", "专利申请", "2024-01-" + (10 + i) + " 08:00:00");
		}
		service("browseowner", "浏览服务版权", "000002003", "版权登记", "2023-12-01 08:00:00");
		IPServiceActivity activity = Robolectric.buildActivity(IPServiceActivity.class, new Intent()
				.putExtra("type", "1").putExtra("searchconent", "浏览服务")).setup().get();
		IpFwFragment fragment = (IpFwFragment) tab(activity, "IP服务");
		RecyclerView list = list(fragment);
		// The first page is 10 rows; pulling up appends the remaining 2 for 12.
		TestSupport.await(() -> list.getAdapter().getItemCount() == 10);
		fragment.onPullUpToRefresh(ptr(fragment));
		TestSupport.await(() -> list.getAdapter().getItemCount() == 12);

		// the category dialog keeps only that category's services
		awaitCategories();
		fragment.getView().findViewById(R.id.tv_type).performClick();
		// The dialog's rows are matched by their text; only the one 版权登记 service remains.
		shadowOf(categoryList()).clickFirstItemContainingText("版权登记");
		TestSupport.await(() -> list.getAdapter().getItemCount() == 1);
		assertEquals("版权登记", rowText(list, 0, R.id.tv_classify));

		// 全部类型, newest first
		fragment.getView().findViewById(R.id.tv_type).performClick();
		// 全部类型 lifts the category filter and reloads from the first page, hence 10 rather than 12.
		shadowOf(categoryList()).clickFirstItemContainingText("全部类型");
		TestSupport.await(() -> list.getAdapter().getItemCount() == 10);
		fragment.getView().findViewById(R.id.ll_time).performClick();
		PopupWindow sort = latestPopup();
		// Sort row 1 orders newest first.
		shadowOf((ListView) sort.getContentView().findViewById(R.id.lv_type)).performItemClick(1);
		// The count is already 10 before the sorted reply lands, so the test also waits for the
		// newest service at the top.
		TestSupport.await(() -> list.getAdapter().getItemCount() == 10 && "浏览服务11".equals(rowText(list, 0, R.id.tv_name)));

		list.getLayoutManager().findViewByPosition(0).findViewById(R.id.rl_fw_item).performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(IpFwDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail is opened with shuyu "1", marking the item as a service.
		assertEquals("1", detail.getStringExtra("shuyu"));
	}

	@Test
	public void servicesPulledDownTwiceWhileScrolledShowTheNewListOnce() throws Exception {
		for (int i = 1; i <= 10; i++) {
			// Ten services fill exactly one page.
			service("twiceowner", "两次服务" + i, "000002001", "专利申请", "2024-01-" + (10 + i) + " 08:00:00");
		}
		IPServiceActivity activity = Robolectric.buildActivity(IPServiceActivity.class, new Intent()
				.putExtra("type", "1").putExtra("searchconent", "两次服务")).setup().get();
		IpFwFragment fragment = (IpFwFragment) tab(activity, "IP服务");
		// All checks live in TestSupport.pullDownWhileScrolled, applied to the fragment and its
		// view.
		TestSupport.pullDownWhileScrolled(fragment, fragment.getView(), 10, 2);
	}

	@Test
	public void viewServiceCollectCallAndOpenMyEnterprise() throws Exception {
		// The owner's enterprise is approved, status "1", and its name matches the service's
		// PNAME, "DETAIL企业".
		enterprise("detailowner", "1");
		String id = service("detailowner", "DETAIL企业", "000002002", "商标注册", "2024-02-01 08:00:00");
		// The viewer is a different user who has no enterprise of their own.
		TestSupport.login("detailuser");
		IpFwDetailActivity activity = Robolectric.buildActivity(IpFwDetailActivity.class, new Intent()
				.putExtra("id", id).putExtra("shuyu", "1")).setup().get();
		// The detail loads asynchronously; settle lets it finish before the fields are read.
		TestSupport.settle();
		assertEquals("DETAIL企业", text(activity, R.id.tv_name));
		assertEquals("DETAIL企业的主营业务", text(activity, R.id.tv_business));
		assertEquals("DETAIL企业的服务内容", text(activity, R.id.tv_fwcontent));

		activity.findViewById(R.id.ll_collection).performClick();
		TestSupport.await(() -> "收藏成功".equals(TestSupport.lastToast()));

		// The contact popup shows the owner enterprise's EPPHONE; the service row itself carries
		// no phone.
		activity.findViewById(R.id.ll_telphone).performClick();
		PopupWindow contact = latestPopup();
		TextView phone = (TextView) contact.getContentView().findViewById(R.id.tv_sphone);
		assertEquals("010-1234567", phone.getText().toString());
		phone.performClick();
		// Tapping the number asks for confirmation in a dialog; only its OK button starts the call
		// intent.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:010-1234567"), call.getData());

		// no enterprise of my own yet: the service button opens the enterprise form
		activity.findViewById(R.id.btn_service).performClick();
		// peekNextStartedActivity waits without taking the intent off the queue, so the next line
		// can still read it.
		TestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(EnterpriseActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void serviceButtonOpensMyEnterpriseOrTheAgreement() throws Exception {
		// This user has no enterprise yet.
		TestSupport.login("buttonuser");
		IPServiceActivity activity = Robolectric.buildActivity(IPServiceActivity.class,
				new Intent().putExtra("type", "1")).setup().get();
		// With no enterprise the button opens the sell agreement, marked with IPselect "IP服务".
		activity.findViewById(R.id.btn_service).performClick();
		TestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent agreement = shadowOf(activity).getNextStartedActivity();
		assertEquals(SellAgreementActivity.class.getName(), agreement.getComponent().getClassName());
		assertEquals("IP服务", agreement.getStringExtra("IPselect"));

		// An enterprise still under review, status "0", is enough for the button to open its page
		// with the user's id.
		enterprise("buttonuser", "0");
		activity.findViewById(R.id.btn_service).performClick();
		TestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent mine = shadowOf(activity).getNextStartedActivity();
		assertEquals(EPDetailActivity.class.getName(), mine.getComponent().getClassName());
		assertEquals("buttonuser", mine.getStringExtra("userId"));
	}

	@Test
	public void createThenEditMyEnterprise() throws Exception {
		TestSupport.login("epformuser");
		EnterpriseActivity form = Robolectric.buildActivity(EnterpriseActivity.class).setup().get();
		type(form, R.id.et_name, "新建企业");
		type(form, R.id.et_person, "赵六");
		type(form, R.id.et_phone, "0531-1111111");
		type(form, R.id.et_telphone, "13700000004");
		type(form, R.id.et_address, "济南市历下区");
		type(form, R.id.et_synopsis, "新建简介");
		type(form, R.id.et_business, "新建主业务");
		// Text fields are filled but no place is chosen, so the first check to fail is the place.
		form.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输选择所在地", TestSupport.lastToast());

		form.findViewById(R.id.rl_place).performClick();
		Intent picker = shadowOf(form).getNextStartedActivity();
		assertEquals(ProvinceActivity.class.getName(), picker.getComponent().getClassName());
		// Stands in for ProvinceActivity returning a chosen province and city.
		shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("provinceId", "03")
				.putExtra("provinceName", "山东").putExtra("cityId", "0301").putExtra("cityName", "济南"));
		form.findViewById(R.id.btn_submit).performClick();
		// With the place set, the next missing field is the logo.
		assertEquals("请上传企业logo", TestSupport.lastToast());

		// the logo: picked from the gallery, then uploaded
		form.findViewById(R.id.iv_logo).performClick();
		// tv_photo in the picture popup asks for permissions before opening the gallery.
		latestPopup().getContentView().findViewById(R.id.tv_photo).performClick();
		// Grants both permissions for request code 2; 0 is PackageManager.PERMISSION_GRANTED.
		form.onRequestPermissionsResult(2, new String[0], new int[] {0, 0});
		Intent gallery = shadowOf(form).getNextStartedActivity();
		// Other intents may have been started before the gallery pick, so they are skipped until
		// an ACTION_PICK intent appears.
		while (!Intent.ACTION_PICK.equals(gallery.getAction())) {
			gallery = shadowOf(form).getNextStartedActivity();
		}
		// A real image file is copied from the app's resources so the upload has a readable file
		// behind the returned Uri.
		File png = File.createTempFile("logo", ".png");
		Files.copy(Paths.get("src/main/res/drawable/ic_file_bg.png"), png.toPath(),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		// The upload is asynchronous and reports with its own toast before submit can pass.
		TestSupport.await(() -> "LOGO上传成功".equals(TestSupport.lastToast()));
		form.findViewById(R.id.btn_submit).performClick();
		TestSupport.await(form::isFinishing);
		assertEquals("处理成功", TestSupport.lastToast());
		JSONObject ep = server.first("enterprises", "USER_ID", "epformuser");
		// A newly created enterprise starts under review, status "0".
		assertEquals("0", ep.getString("EPSTATUS"));
		assertEquals("济南", ep.getString("CITYNAME"));
		assertTrue(ep.getString("EPLOGO").startsWith("/uploadfile/"));

		// edit: every field comes back filled (the main business too), so only the change is typed
		EnterpriseActivity edit = Robolectric.buildActivity(EnterpriseActivity.class, new Intent()
				.putExtra("EnterpriseInfo", new EnterpriseInfo(ep))).setup().get();
		assertEquals("新建主业务", text(edit, R.id.et_business));
		type(edit, R.id.et_name, "改名企业");
		edit.findViewById(R.id.btn_submit).performClick();
		TestSupport.await(edit::isFinishing);
		assertEquals("改名企业", server.first("enterprises", "USER_ID", "epformuser").getString("EPNAME"));
		// Exactly one row for the user, so the edit updated the enterprise rather than adding
		// another.
		assertEquals(1, server.find("enterprises", "USER_ID", "epformuser").size());
	}

	@Test
	public void myEnterprisePageAndMyServices() throws Exception {
		// An approved enterprise, status "1", with two services in different categories.
		enterprise("pageuser", "1");
		service("pageuser", "PAGE企业", "000002001", "专利申请", "2024-03-01 08:00:00");
		service("pageuser", "PAGE企业", "000002004", "法律咨询", "2024-03-02 08:00:00");
		TestSupport.login("pageuser");
		EPDetailActivity activity = Robolectric.buildActivity(EPDetailActivity.class,
				new Intent().putExtra("userId", "pageuser")).setup().get();
		Fragment index = tab(activity, "首页");
		TestSupport.await(() -> "PAGE企业".equals(text(index.getView(), R.id.tv_qyname)));
		// The rate and place labels are built from the enterprise row's RATE, PROVINCENAME and
		// CITYNAME.
		assertEquals("好评率：100%", text(index.getView(), R.id.tv_rate));
		assertEquals("所在地：北京 海淀区", text(index.getView(), R.id.tv_place));
		// Approved enterprises see 发布服务 and the bottom bar; tapping it opens publishing with type
		// "0".
		assertEquals("发布服务", text(index.getView(), R.id.tv_status));
		assertEquals(View.VISIBLE, index.getView().findViewById(R.id.ll_bottom).getVisibility());
		index.getView().findViewById(R.id.ll_status).performClick();
		Intent publish = shadowOf(activity).getNextStartedActivity();
		assertEquals(PublishingServiceActivity.class.getName(), publish.getComponent().getClassName());
		assertEquals("0", publish.getStringExtra("type"));

		// 服务 tab: my services; the category now narrows the list
		activity.findViewById(R.id.ll_ip_fw).performClick();
		Fragment services = tab(activity, "服务");
		RecyclerView list = list(services);
		// Both of the user's services are listed before any category is chosen.
		TestSupport.await(() -> list.getAdapter().getItemCount() == 2);
		awaitCategories();
		services.getView().findViewById(R.id.tv_type).performClick();
		shadowOf(categoryList()).clickFirstItemContainingText("法律咨询");
		TestSupport.await(() -> list.getAdapter().getItemCount() == 1);
	}

	@Test
	public void myServicesPulledDownTwiceWhileScrolledShowTheNewListOnce() throws Exception {
		enterprise("mytwiceuser", "1");
		// Ten services fill exactly one page of the user's own list.
		for (int i = 1; i <= 10; i++) {
			service("mytwiceuser", "MYTWICE企业", "000002001", "专利申请", "2024-03-" + (10 + i) + " 08:00:00");
		}
		TestSupport.login("mytwiceuser");
		EPDetailActivity activity = Robolectric.buildActivity(EPDetailActivity.class,
				new Intent().putExtra("userId", "mytwiceuser")).setup().get();
		activity.findViewById(R.id.ll_ip_fw).performClick();
		WdfwFragment services = (WdfwFragment) tab(activity, "服务");
		TestSupport.pullDownWhileScrolled(services, services.getView(), 10, 2);
	}

	@Test
	public void statusBarTapAfterMyEnterpriseIsGoneDoesNothing() throws Exception {
		JSONObject ep = enterprise("goneuser", "1");
		TestSupport.login("goneuser");
		ActivityController<EPDetailActivity> controller = Robolectric.buildActivity(EPDetailActivity.class,
				new Intent().putExtra("userId", "goneuser")).setup();
		Fragment index = tab(controller.get(), "首页");
		// Waits until the first load has shown the approved status.
		TestSupport.await(() -> "发布服务".equals(text(index.getView(), R.id.tv_status)));
		synchronized (server) {
			// Deletes the enterprise behind the open page; the resume below reloads from the
			// emptied table.
			server.table("enterprises").remove(ep);
		}
		controller.pause().resume();
		TestSupport.settle();
		index.getView().findViewById(R.id.ll_status).performClick();
		// With the enterprise gone, the status tap starts no screen.
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}

	@Test
	public void logoPermissionRequestCancelledOpensNothing() {
		TestSupport.login("canceluser");
		EnterpriseActivity form = Robolectric.buildActivity(EnterpriseActivity.class).setup().get();
		// All checks live in TestSupport.cancelLogoPermissionRequests.
		TestSupport.cancelLogoPermissionRequests(form);
	}

	@Test
	public void enterpriseUnderReviewCannotPublish() throws Exception {
		enterprise("reviewuser", "0");
		TestSupport.login("reviewuser");
		EPDetailActivity activity = Robolectric.buildActivity(EPDetailActivity.class,
				new Intent().putExtra("userId", "reviewuser")).setup().get();
		Fragment index = tab(activity, "首页");
		// An enterprise under review shows 审核中, and tapping the status only shows a toast.
		TestSupport.await(() -> "审核中".equals(text(index.getView(), R.id.tv_status)));
		index.getView().findViewById(R.id.ll_status).performClick();
		assertEquals("请等待审核通过后发布服务", TestSupport.lastToast());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());

		// After approval a fresh page is built, so its first load reads the new status.
		ServiceApi.approveEnterprise(server, "reviewuser");
		activity = Robolectric.buildActivity(EPDetailActivity.class,
				new Intent().putExtra("userId", "reviewuser")).setup().get();
		Fragment approved = tab(activity, "首页");
		TestSupport.await(() -> "发布服务".equals(text(approved.getView(), R.id.tv_status)));
	}

	@Test
	public void publishService() throws Exception {
		JSONObject ep = enterprise("publishuser", "1");
		TestSupport.login("publishuser");
		// type "0" with EnterpriseInfo opens the form for a new service filled from that
		// enterprise.
		PublishingServiceActivity activity = Robolectric.buildActivity(PublishingServiceActivity.class, new Intent()
				.putExtra("type", "0").putExtra("EnterpriseInfo", new EnterpriseInfo(ep))).setup().get();
		assertEquals("PUBLISH企业", text(activity, R.id.tv_company));
		assertEquals("PUBLISH企业的主营业务", text(activity, R.id.tv_business));
		// Submitting before a category is chosen is refused.
		activity.findViewById(R.id.btn_submit).performClick();
		assertEquals("请选择分类", TestSupport.lastToast());

		awaitCategories();
		activity.findViewById(R.id.tv_type).performClick();
		// Choosing 商标注册 stores its category code, checked below as FLCODE.
		shadowOf(categoryList()).clickFirstItemContainingText("商标注册");
		assertEquals("商标注册", text(activity, R.id.tv_category));
		type(activity, R.id.et_fwcontent, "发布的商标代理");
		activity.findViewById(R.id.btn_submit).performClick();
		TestSupport.await(activity::isFinishing);
		assertEquals("处理成功", TestSupport.lastToast());
		// The new row is found by its service content, the only field typed here.
		JSONObject pro = server.first("pros", "SERVICECONTENT", "发布的商标代理");
		// It is saved as a service, SHUYU "1", named after the enterprise and owned by the
		// logged-in user.
		assertEquals("1", pro.getString("SHUYU"));
		assertEquals("PUBLISH企业", pro.getString("PNAME"));
		assertEquals("000002002", pro.getString("FLCODE"));
		assertEquals("publishuser", pro.getString("USER_ID"));
	}

	@Test
	public void editService() throws Exception {
		enterprise("edituser", "1");
		String id = service("edituser", "EDIT企业", "000002001", "专利申请", "2024-04-01 08:00:00");
		TestSupport.login("edituser");
		EPDetailActivity host = Robolectric.buildActivity(EPDetailActivity.class,
				new Intent().putExtra("userId", "edituser")).setup().get();
		host.findViewById(R.id.ll_ip_fw).performClick();
		RecyclerView list = list(tab(host, "服务"));
		TestSupport.await(() -> list.getAdapter().getItemCount() == 1);
		assertEquals("EDIT企业", rowText(list, 0, R.id.tv_name));
		// In the user's own list a row tap opens the edit form with the service id, not the detail
		// screen.
		list.getLayoutManager().findViewByPosition(0).findViewById(R.id.rl_fw_item).performClick();
		Intent edit = shadowOf(host).getNextStartedActivity();
		assertEquals(id, edit.getStringExtra("id"));

		PublishingServiceActivity activity = Robolectric.buildActivity(PublishingServiceActivity.class, edit)
				.setup().get();
		// The form fetches the service asynchronously and fills its fields; the button text
		// switches to 确认修改.
		TestSupport.await(() -> "EDIT企业的服务内容".equals(text(activity, R.id.et_fwcontent)));
		assertEquals("确认修改", text(activity, R.id.btn_submit));
		assertEquals("专利申请", text(activity, R.id.tv_category));
		type(activity, R.id.et_fwcontent, "改过的内容");
		activity.findViewById(R.id.btn_submit).performClick();
		TestSupport.await(activity::isFinishing);
		JSONObject pro = server.first("pros", "ID", id);
		assertEquals("改过的内容", pro.getString("SERVICECONTENT"));
		// The category was not touched, so FLCODE keeps its original value.
		assertEquals("000002001", pro.getString("FLCODE"));
	}

	@Test
	public void personRequestPage() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// The first settle lets the main screen finish starting before the tab switch; the second
		// lets the 服务 fragment attach.
		TestSupport.settle();
		((FragmentTabHost) main.get().findViewById(android.R.id.tabhost)).setCurrentTabByTag("服务");
		TestSupport.settle();
		Fragment service = main.get().getSupportFragmentManager().findFragmentByTag("服务");
		// The request button on the 服务 tab opens PersonRequestActivity.
		service.getView().findViewById(R.id.btnsendrequest).performClick();
		Intent request = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(PersonRequestActivity.class.getName(), request.getComponent().getClassName());

		PersonRequestActivity activity = Robolectric.buildActivity(PersonRequestActivity.class, request).setup().get();
		// The back icon only finishes the screen.
		activity.findViewById(R.id.iv_back).performClick();
		assertTrue(activity.isFinishing());
	}

	// ---- set-up and reading helpers

	/** An enterprise of the user (EPNAME "<X>企业" for user "<x>user"/"<x>owner"), with the given status. */
	static JSONObject enterprise(String userId, String status) throws Exception {
		// The row is built outside the lock; only adding it to the shared table is synchronized.
		StubServer s = StubServer.get();
		// Only a trailing "user" or "owner" is removed before upper-casing: "pageuser" gives
		// "PAGE企业" and "detailowner" gives "DETAIL企业".
		String name = userId.replaceAll("(user|owner)$", "").toUpperCase() + "企业";
		// The ID is "ep_" plus the user id, so calling this twice for one user adds two rows with
		// the same ID.
		JSONObject ep = StubServer.obj("ID", "ep_" + userId, "USER_ID", userId, "EPSTATUS", status, "EPNAME", name,
				"EPPERSON", "联系人", "EPPHONE", "010-1234567", "EPTELPHONE", "13600000000", "EPADDRESS", "地址",
				"EPLOGO", "", "EPSYNOPSIS", name + "的简介", "BUSINESS", name + "的主营业务", "PROVINCE", "01",
				"PROVINCENAME", "北京", "CITY", "0102", "CITYNAME", "海淀区", "EPTIME", "2024-01-01", "RATE", "100%");
		synchronized (s) {
			s.table("enterprises").add(ep);
		}
		return ep;
	}

	/** A published IP service of the user; its id. */
	static String service(String userId, String pname, String flcode, String flname, String time) throws Exception {
		// Same lock as tradeItem, so ids from either helper never collide.
		StubServer s = StubServer.get();
		synchronized (s) {
			String id = s.nextId();
			// SERVICECONTENT, EPSYNOPSIS and BUSINESS are derived from pname, which the detail and
			// edit tests compare against.
			s.table("pros").add(StubServer.obj("ID", id, "PROID", id, "USER_ID", userId, "SHUYU", "1", "PNAME", pname,
					"FLCODE", flcode, "FLNAME", flname, "SERVICECONTENT", pname + "的服务内容",
					"EPSYNOPSIS", pname + "的简介", "BUSINESS", pname + "的主营业务", "RELEASETIME", time,
					"SJSTATE", "1", "MCSTATE", "0", "PJSTATE", "0"));
			return id;
		}
	}

	/**
	 * Used to call the fragment's pull-up handler directly.
	 */
	static PullToRefreshRecyclerView ptr(Fragment fragment) {
		return (PullToRefreshRecyclerView) fragment.getView().findViewById(R.id.pullToRefreshRecyclerView);
	}

	static void awaitCategories() {
		// The category list stays null until the application object has loaded it; opening the
		// dialog earlier would show no choices.
		TestSupport.await(() -> MTApplication.getInstance().getMfwCategoryInfoList() != null);
	}

	static ListView categoryList() {
		// The category picker is a Dialog, not a PopupWindow, so it is found through ShadowDialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Fails with a clear assertion if no dialog was opened, rather than a null pointer on the
		// next line.
		assertNotNull(dialog);
		return (ListView) dialog.findViewById(R.id.lv_category);
	}

}
