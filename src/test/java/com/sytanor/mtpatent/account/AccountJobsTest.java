/*
 * Covers the account screens end to end: log in, register, agreement, password reset, member
 * centre, about and complaint. Each test clicks real views and lets the screens talk to the shared
 * server. Because replies come back asynchronously, outcomes are checked through the last toast or
 * a finishing flag handed to TestSupport.await. Users are either logged in directly with
 * TestSupport.login or seeded with newUser under fresh phone numbers from newPhone, so tests do
 * not collide on the users table. Server rows are read back afterwards to confirm what was stored.
 */
package com.sytanor.mtpatent.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.sytanor.mtpatent.AppTest;
import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.TestSupport;
import com.sytanor.mtpatent.activity.AboutUsActivity;
import com.sytanor.mtpatent.activity.AgreementActivity;
import com.sytanor.mtpatent.activity.LoginActivity;
import com.sytanor.mtpatent.activity.MTApplication;
import com.sytanor.mtpatent.activity.MainActivity;
import com.sytanor.mtpatent.activity.PwdActivity;
import com.sytanor.mtpatent.activity.RegisterActivity;
import com.sytanor.mtpatent.activity.TsjyActivity;
import com.sytanor.mtpatent.activity.recruit.MemberActivity;
import com.sytanor.mtpatent.server.AccountApi;
import com.sytanor.mtpatent.server.StubServer;
import com.sytanor.mtpatent.utils.ConfigManager;
import com.sytanor.mtpatent.utils.MD5;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Log in, register, agreement, reset the password, member centre, about, complaint. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppTest {

	/**
	 * Seed for newPhone. Taking the clock modulo 10^8 keeps it to at most eight digits, so it fits
	 * the nine-digit part of a number, and it changes from run to run.
	 */
	private static long phones = System.currentTimeMillis() % 100000000L;

	@Test
	public void userCentreAsksForLoginThenLogsIn() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.settle();
		main.findViewById(R.id.iv_userCenter).performClick();
		// Nobody is logged in yet, so the user centre icon leads to the login screen rather than
		// the member centre.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		login.findViewById(R.id.tv_register).performClick();
		// The register and forgot-password links are only checked for the screen they start;
		// neither screen is built here.
		assertEquals(RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		login.findViewById(R.id.tv_forgetPwd).performClick();
		assertEquals(PwdActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

		// This phone and password belong to the account whose user ID is 1, which is checked two
		// lines below.
		logIn(login, "13800000001", "123456");
		TestSupport.await(login::isFinishing);
		assertEquals("登录成功", TestSupport.lastToast());
		assertEquals("1", ConfigManager.instance().getUserID());

		// After login the same icon goes to MemberActivity instead of LoginActivity, so the
		// logged-in state is read again on each click.
		main.findViewById(R.id.iv_userCenter).performClick();
		assertEquals(MemberActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wrongPasswordShowsTheServerMessageAndStaysLoggedOut() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		logIn(login, "13800000001", "654321");
		// The screen shows the server's own refusal text. It neither finishes nor marks the
		// application as logged in.
		TestSupport.await(() -> "手机号或密码错误".equals(TestSupport.lastToast()));
		assertFalse(login.isFinishing());
		assertFalse(MTApplication.getInstance().isLogin());
	}

	@Test
	public void registerWithTheSmsCodeThenLogIn() throws Exception {
		String phone = newPhone();
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		text(register, R.id.et_phone, phone);
		register.findViewById(R.id.btn_getCode).performClick();
		TestSupport.await(() -> "短信下发成功".equals(TestSupport.lastToast()));
		// The code the server issued for this phone is read straight from the server's records
		// through AccountApi.smsCode, in place of receiving the SMS.
		text(register, R.id.et_code, AccountApi.smsCode(server, phone));
		text(register, R.id.et_pwd, "abc123");
		((CheckBox) register.findViewById(R.id.cb_agree)).setChecked(true);
		// The agreement box is already checked, yet registering is refused with a prompt to read
		// the agreement. Ticking the box is not enough; the agreement screen must have been opened
		// first.
		register.findViewById(R.id.btn_register).performClick();
		assertEquals("请先阅读麦田用户协议", TestSupport.lastToast());
		register.findViewById(R.id.tv_agreement).performClick();
		assertEquals(AgreementActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
		// The same click succeeds once tv_agreement has started AgreementActivity. The register
		// screen then finishes itself.
		register.findViewById(R.id.btn_register).performClick();
		TestSupport.await(register::isFinishing);
		assertEquals("注册成功", TestSupport.lastToast());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		logIn(login, phone, "abc123");
		TestSupport.await(login::isFinishing);
		// Logging in with the new phone stores the user ID that the server gave the new row,
		// looked up by MOBILE_PHONE.
		assertEquals(server.first("users", "MOBILE_PHONE", phone).getString("USER_ID"), ConfigManager.instance().getUserID());
	}

	@Test
	public void wrongCodeOrKnownPhoneIsRefused() {
		String phone = newPhone();
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		text(register, R.id.et_phone, phone);
		register.findViewById(R.id.btn_getCode).performClick();
		TestSupport.await(() -> "短信下发成功".equals(TestSupport.lastToast()));
		// Prefixing "x" guarantees that the code differs from the issued one, whatever it is.
		text(register, R.id.et_code, "x" + AccountApi.smsCode(server, phone));
		text(register, R.id.et_pwd, "abc123");
		((CheckBox) register.findViewById(R.id.cb_agree)).setChecked(true);
		register.findViewById(R.id.tv_agreement).performClick();
		register.findViewById(R.id.btn_register).performClick();
		TestSupport.await(() -> "验证码错误".equals(TestSupport.lastToast()));

		// With a phone that is already registered, the refusal names the phone even though the
		// code is still the wrong one.
		text(register, R.id.et_phone, "13800000001");
		register.findViewById(R.id.btn_register).performClick();
		TestSupport.await(() -> "该手机号已注册".equals(TestSupport.lastToast()));
		assertFalse(register.isFinishing());
		// After both refusals no row exists for the new phone: first returns null when nothing
		// matches.
		assertEquals(null, server.first("users", "MOBILE_PHONE", phone));
	}

	@Test
	public void agreementIsShownInTheWebView() {
		AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class).setup().get();
		WebView webView = (WebView) agreement.findViewById(R.id.webView);
		// The agreement text arrives through loadDataWithBaseURL after a request, so the test
		// waits until the shadow has recorded a call before reading its data.
		TestSupport.await(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("用户注册协议"));
		agreement.findViewById(R.id.iv_back).performClick();
		assertTrue(agreement.isFinishing());
	}

	@Test
	public void resetThePasswordWithTheSmsCode() throws Exception {
		String phone = newPhone();
		// The user is seeded with a known old password, so the reset has an existing account to
		// change.
		newUser(phone, "oldpwd1");
		PwdActivity pwd = Robolectric.buildActivity(PwdActivity.class).setup().get();
		text(pwd, R.id.et_phone, phone);
		pwd.findViewById(R.id.btn_getCode).performClick();
		TestSupport.await(() -> "短信下发成功".equals(TestSupport.lastToast()));
		// A wrong code is tried first. The screen must stay open and show the code error, with the
		// old password still in place.
		text(pwd, R.id.et_code, "x" + AccountApi.smsCode(server, phone));
		text(pwd, R.id.et_pwd, "newpwd1");
		text(pwd, R.id.et_pwd1, "newpwd1");
		pwd.findViewById(R.id.btn_submit).performClick();
		TestSupport.await(() -> "验证码错误".equals(TestSupport.lastToast()));

		// Only the code field is corrected. The phone and both password fields keep their earlier
		// values, and the second submit reuses them.
		text(pwd, R.id.et_code, AccountApi.smsCode(server, phone));
		pwd.findViewById(R.id.btn_submit).performClick();
		TestSupport.await(pwd::isFinishing);
		assertEquals("修改密码成功", TestSupport.lastToast());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		logIn(login, phone, "newpwd1");
		TestSupport.await(login::isFinishing);
		// Logging in with the new password succeeding shows that the server stored the changed
		// password.
		assertTrue(MTApplication.getInstance().isLogin());
	}

	@Test
	public void profileIsShownAndSaved() throws Exception {
		// newUser returns the very JSONObject held in the server's users table. Changes the server
		// makes to that row can therefore be read from this variable, as the profile and avatar
		// tests do.
		JSONObject user = newUser(newPhone(), "abc123");
		TestSupport.login(user.getString("USER_ID"));
		MemberActivity member = Robolectric.buildActivity(MemberActivity.class).setup().get();
		EditText name = (EditText) member.findViewById(R.id.et_userName);
		// The seeded USER_NAME appears in the field once the profile request returns; until edit
		// is pressed the field is disabled.
		TestSupport.await(() -> "李四".equals(name.getText().toString()));
		assertFalse(name.isEnabled());

		member.findViewById(R.id.btn_edit).performClick();
		text(member, R.id.et_professional, "专利代理人");
		member.findViewById(R.id.btn_save).performClick();
		TestSupport.await(() -> "用户信息修改成功".equals(TestSupport.lastToast()));
		assertFalse(name.isEnabled());
		// Saving switches the fields back to read-only, and the new profession ends up in the
		// server's row.
		assertEquals("专利代理人", user.getString("PROFESSIONAL"));
	}

	@Test
	public void changeTheAvatarFromTheGallery() throws Exception {
		JSONObject user = newUser(newPhone(), "abc123");
		TestSupport.login(user.getString("USER_ID"));
		MemberActivity member = Robolectric.buildActivity(MemberActivity.class).setup().get();
		TestSupport.settle();
		member.findViewById(R.id.btn_edit).performClick();
		member.findViewById(R.id.iv_memberPicture).performClick();
		// The avatar tap opens a popup with the picker choices; the gallery choice inside it is
		// clicked.
		PopupWindow pick = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pick.getContentView().findViewById(R.id.tv_photo).performClick();
		// the picker asks for the permission first; the user grants it
		ShadowActivity.PermissionsRequest asked = shadowOf(member).getLastRequestedPermission();
		// Both permissions are answered as granted with the request code the activity itself used.
		// Only then does it start the gallery intent that is read next.
		member.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
				new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
		Intent gallery = shadowOf(member).getNextStartedActivityForResult().intent;

		File picture = new File(member.getCacheDir(), "avatar.png");
		FileOutputStream out = new FileOutputStream(picture);
		// A real 40x40 PNG is written to the cache, so the chosen file can be read as an image.
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(member).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		TestSupport.await(() -> "头像上传成功".equals(TestSupport.lastToast()));
		// After the upload the server's user row points at a path under /uploadfile/.
		assertTrue(user.getString("MEMBER_PICTURE").startsWith("/uploadfile/"));
	}

	@Test
	public void logOutAfterConfirming() throws Exception {
		TestSupport.login(newUser(newPhone(), "abc123").getString("USER_ID"));
		MemberActivity member = Robolectric.buildActivity(MemberActivity.class).setup().get();
		TestSupport.settle();
		member.findViewById(R.id.tv_logout).performClick();
		// Logging out first shows a confirmation dialog. Only its OK button finishes the screen
		// and clears the login.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.tv_dialog_ok).performClick();
		assertTrue(member.isFinishing());
		assertFalse(MTApplication.getInstance().isLogin());
	}

	@Test
	public void aboutUsFromTheMemberCentre() {
		// User ID 1 is logged in directly; this test needs no server row for it.
		TestSupport.login("1");
		MemberActivity member = Robolectric.buildActivity(MemberActivity.class).setup().get();
		member.findViewById(R.id.tvgywm).performClick();
		Intent next = shadowOf(member).getNextStartedActivity();
		assertEquals(AboutUsActivity.class.getName(), next.getComponent().getClassName());
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, next).setup().get();
		about.findViewById(R.id.iv_back).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void sendAComplaint() throws Exception {
		String userId = newUser(newPhone(), "abc123").getString("USER_ID");
		TestSupport.login(userId);
		MemberActivity member = Robolectric.buildActivity(MemberActivity.class).setup().get();
		member.findViewById(R.id.tvtsjl).performClick();
		Intent next = shadowOf(member).getNextStartedActivity();
		assertEquals(TsjyActivity.class.getName(), next.getComponent().getClassName());

		TsjyActivity tsjy = Robolectric.buildActivity(TsjyActivity.class, next).setup().get();
		// Sending with both fields empty is refused locally with a toast, so the check can follow
		// the click straight away without waiting.
		tsjy.findViewById(R.id.btnsend).performClick();
		assertEquals("投诉内容和联系方式必须输入", TestSupport.lastToast());
		text(tsjy, R.id.add_content, "检索结果加载太慢");
		text(tsjy, R.id.etuserphone, "13900000000");
		tsjy.findViewById(R.id.btnsend).performClick();
		TestSupport.await(() -> "发送成功".equals(TestSupport.lastToast()));
		// The complaint row is stored under the logged-in user's ID, with the text in
		// complain_m_content.
		assertEquals("检索结果加载太慢", server.first("complaints", "USER_ID", userId).getString("complain_m_content"));
	}

	/**
	 * Fills the phone and password fields and taps login. Callers wait on the result themselves,
	 * because the reply is asynchronous.
	 */
	private static void logIn(LoginActivity login, String phone, String pwd) {
		text(login, R.id.et_phone, phone);
		text(login, R.id.et_pwd, pwd);
		login.findViewById(R.id.btn_login).performClick();
	}

	private static void text(Activity activity, int id, String value) {
		((EditText) activity.findViewById(id)).setText(value);
	}

	/**
	 * Increments the seed and keeps nine digits behind "15". For example, a seed of 12345678
	 * becomes 12345679 and yields 15012345679. The method is synchronized so that two callers
	 * never receive the same number.
	 */
	private static synchronized String newPhone() {
		return "15" + String.format("%09d", ++phones % 1000000000L);
	}

	/** A registered user, as registration through the app would leave it. */
	private static JSONObject newUser(String phone, String pwd) throws Exception {
		// The password is stored as MD5.getMD5Str of the plain text, which is the form the login
		// in these tests has to match. MEMBER_PICTURE starts empty.
		JSONObject user = StubServer.obj("USER_ID", server.nextId(), "MOBILE_PHONE", phone, "PASSWORD", MD5.getMD5Str(pwd),
				"USER_NAME", "李四", "PROFESSIONAL", "专利工程师", "COMPANY", "示例科技有限公司", "MEMBER_PICTURE", "");
		// Rows are added while holding the server's monitor, as every table write in these tests
		// does.
		synchronized (server) {
			server.table("users").add(user);
		}
		return user;
	}
}
