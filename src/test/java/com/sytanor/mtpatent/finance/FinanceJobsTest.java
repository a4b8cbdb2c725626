/*
 * Exercises the financing form on the main screen's last tab together with the upload screen for
 * its two picture sets: the financial report and the business licence. The two share the
 * SharedPreferences file mj_pic_url. The upload screen stores each picture's server path under
 * numbered keys (sndcwbbpic1 to 3, businesspic1 to 3). The form reads those keys when a set comes
 * back through onActivityResult and when it is sent. Tests either put the keys in place directly
 * and hand a result to the form, or drive the upload screen through the gallery and then return
 * its result.
 */
package com.sytanor.mtpatent.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.sytanor.mtpatent.AppTest;
import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.TestSupport;
import com.sytanor.mtpatent.activity.MainActivity;
import com.sytanor.mtpatent.activity.WebViewActivity;
import com.sytanor.mtpatent.activity.mj.MjUploadpicActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;

/** The financing tab's application form and the upload of its two picture sets. */
@RunWith(RobolectricTestRunner.class)
public class FinanceJobsTest extends AppTest {

	/**
	 * Every text field of the form. financingTab fills each one, so only the picture sets decide
	 * whether sending is allowed.
	 */
	private static final int[] FIELDS = { R.id.et_companyname, R.id.et_zc_place, R.id.et_zczj, R.id.et_xssr,
			R.id.et_wlwnsy, R.id.et_fmzl, R.id.et_lxr, R.id.et_lxfs, R.id.et_syxxzl, R.id.et_wgsjzl, R.id.et_zzq,
			R.id.et_shangbiao, R.id.et_other, R.id.et_financermb1, R.id.et_financermb2, R.id.et_othercontent };

	/** The main screen on its financing tab, with every text field of the form filled. */
	private static MainActivity financingTab() {
		// The tab is switched and settled before the loop, because the form's fields exist only
		// once tab 4's fragment has been created.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
		TestSupport.settle();
		// Every field gets "10". The company name is then overwritten, so the sent row can be
		// matched on it.
		for (int id : FIELDS) {
			((EditText) main.findViewById(id)).setText("10");
		}
		((EditText) main.findViewById(R.id.et_companyname)).setText("融资测试公司");
		return main;
	}

	private static SharedPreferences pictures() {
		// The preferences file the upload screen writes its picture paths to. Tests read it to see
		// what was stored and write it to fake a finished upload.
		return RuntimeEnvironment.getApplication().getSharedPreferences("mj_pic_url", Context.MODE_PRIVATE);
	}

	private static JSONObject financing(String userId) {
		// The first financing row created by the user. It is null until a form from that user has
		// reached the server.
		return server.first("financings", "CREATER", userId);
	}

	@Test
	public void formWithBothPictureSetsIsSentAndStartsBlank() {
		// Each test logs in under its own ID, so financing looks up only that test's row.
		TestSupport.login("fin-sent");
		MainActivity main = financingTab();
		main.findViewById(R.id.btnzljzpg).performClick();
		assertEquals(WebViewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// each set comes back from the upload screen with its pictures stored
		main.findViewById(R.id.llcwbb).performClick();
		IntentForResult report = shadowOf(main).getNextStartedActivityForResult();
		// The path is written before the result is returned. The form reads the preferences when
		// it receives the result, and that read is what ticks cbcwbb.
		pictures().edit().putString("sndcwbbpic1", "/uploadfile/report.png").commit();
		shadowOf(main).receiveResult(report.intent, Activity.RESULT_OK, null);
		main.findViewById(R.id.llyyzz).performClick();
		IntentForResult licence = shadowOf(main).getNextStartedActivityForResult();
		pictures().edit().putString("businesspic1", "/uploadfile/licence.png").commit();
		shadowOf(main).receiveResult(licence.intent, Activity.RESULT_OK, null);
		assertTrue(((CheckBox) main.findViewById(R.id.cbcwbb)).isChecked());

		main.findViewById(R.id.btn_send).performClick();
		// The server row appearing shows the send happened. Settling afterwards lets the success
		// toast and the clearing of the form run before they are checked.
		TestSupport.await(() -> financing("fin-sent") != null);
		TestSupport.settle();
		assertEquals("发送成功,我们会审核您的信息尽快与您取得联系", TestSupport.lastToast());
		assertEquals("融资测试公司", financing("fin-sent").optString("COMPANY_NAME"));
		// The licence path taken from the preferences is sent as BUSINESSPIC1.
		assertEquals("/uploadfile/licence.png", financing("fin-sent").optString("BUSINESSPIC1"));
		// the next form starts blank, its picture sets included
		assertEquals("", ((EditText) main.findViewById(R.id.et_companyname)).getText().toString());
		assertFalse(((CheckBox) main.findViewById(R.id.cbcwbb)).isChecked());
		assertFalse(((CheckBox) main.findViewById(R.id.cbyyzz)).isChecked());
	}

	@Test
	public void formWithoutThePictureSetsIsRefused() {
		TestSupport.login("fin-nopics");
		MainActivity main = financingTab();
		// Neither picture set was returned, so sending is refused with the report prompt before
		// anything is sent. No row exists afterwards.
		main.findViewById(R.id.btn_send).performClick();
		TestSupport.settle();
		assertEquals("请上传上年度财务报表", TestSupport.lastToast());
		assertEquals(null, financing("fin-nopics"));
	}

	@Test
	public void picturesAreUploadedOneDeletedAndTheSetReturnedToTheForm() throws Exception {
		MainActivity main = financingTab();
		main.findViewById(R.id.llcwbb).performClick();
		IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		// The form tells the upload screen which set it serves through the FromMj extra; here it
		// is the financial report set.
		assertEquals("财务报表", started.intent.getStringExtra("FromMj"));
		MjUploadpicActivity upload = null;
		// one picture on each visit of the screen, which shows the stored ones again
		for (int i = 0; i < 2; i++) {
			// Each pass builds a fresh upload screen from the same intent. The second one loads
			// the picture stored by the first and places its own upload under the next key, so
			// pass i fills sndcwbbpic(i+1).
			upload = Robolectric.buildActivity(MjUploadpicActivity.class, started.intent).setup().get();
			pickFromGallery(upload);
			final int uploaded = i + 1;
			// The lambda needs a final copy of the loop index; on pass 0 it waits for sndcwbbpic1,
			// on pass 1 for sndcwbbpic2.
			TestSupport.await(() -> !pictures().getString("sndcwbbpic" + uploaded, "").isEmpty());
			TestSupport.settle();
			assertEquals("图片上传成功", TestSupport.lastToast());
		}
		String second = pictures().getString("sndcwbbpic2", "");
		assertTrue(second.startsWith("/uploadfile/"));
		// The server kept the uploaded file's bytes under the returned path.
		assertTrue(server.file(second) != null);

		// the pager shows the first picture: deleting it leaves the second one
		upload.findViewById(R.id.btndel).performClick();
		assertEquals("", pictures().getString("sndcwbbpic1", ""));
		assertEquals(second, pictures().getString("sndcwbbpic2", ""));

		// iv_icon closes the upload screen with RESULT_OK. That result and its intent are handed
		// to the form as if the system delivered them.
		upload.findViewById(R.id.iv_icon).performClick();
		assertTrue(upload.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());
		shadowOf(main).receiveResult(started.intent, shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
		// With one report picture still stored, the report box is ticked; the licence box stays
		// clear because no licence key was written.
		assertTrue(((CheckBox) main.findViewById(R.id.cbcwbb)).isChecked());
		assertFalse(((CheckBox) main.findViewById(R.id.cbyyzz)).isChecked());
	}

	@Test
	public void aPictureAddedBeforeALaterSavedOneIsNotShownTwice() throws Exception {
		// Only the third report key is set, leaving a gap at 1 and 2.
		pictures().edit().putString("sndcwbbpic3", "/uploadfile/c.png").commit();
		MjUploadpicActivity upload = Robolectric.buildActivity(MjUploadpicActivity.class,
				new Intent().putExtra("FromMj", "财务报表")).setup().get();
		pickFromGallery(upload);
		TestSupport.await(() -> !pictures().getString("sndcwbbpic2", "").isEmpty());
		// After the upload the stored picture has moved to key 1 and key 3 is empty, while the new
		// one sits at key 2. The set is packed from the front, so nothing appears twice.
		assertEquals("/uploadfile/c.png", pictures().getString("sndcwbbpic1", ""));
		assertEquals("", pictures().getString("sndcwbbpic3", ""));
	}

	@Test
	public void aFourthPictureIsRefused() {
		pictures().edit().putString("businesspic1", "/uploadfile/a.png").putString("businesspic2", "/uploadfile/b.png")
				.putString("businesspic3", "/uploadfile/c.png").commit();
		MjUploadpicActivity upload = Robolectric.buildActivity(MjUploadpicActivity.class,
				new Intent().putExtra("FromMj", "营业执照")).setup().get();
		// All three licence keys are taken, so adding is refused with the three-picture limit
		// before any picker popup opens; the null popup check depends on that.
		upload.findViewById(R.id.btngo).performClick();
		assertEquals("图片不得超过三张", TestSupport.lastToast());
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
	}

	/** 添加图片 → 相册, the permission granted, a picture picked in the gallery. */
	private static void pickFromGallery(MjUploadpicActivity upload) throws Exception {
		upload.findViewById(R.id.btngo).performClick();
		PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		sheet.getContentView().findViewById(R.id.tv_photo).performClick();
		// Request code 2 is passed directly, with both permissions granted, so that the screen
		// goes on to start the gallery intent.
		upload.onRequestPermissionsResult(2, shadowOf(upload).getLastRequestedPermission().requestedPermissions,
				new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED });
		File picture = new File(upload.getCacheDir(), "picked.png");
		FileOutputStream out = new FileOutputStream(picture);
		// Three arbitrary bytes are enough for the file, since only its upload is checked, not its
		// content as an image.
		out.write(new byte[] { 1, 2, 3 });
		out.close();
		Intent gallery = shadowOf(upload).getNextStartedActivityForResult().intent;
		shadowOf(upload).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
	}
}
