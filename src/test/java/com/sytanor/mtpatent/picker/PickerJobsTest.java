package com.sytanor.mtpatent.picker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.TestSupport;
import com.sytanor.mtpatent.activity.CityActivity;
import com.sytanor.mtpatent.activity.ListChooseActivity;
import com.sytanor.mtpatent.activity.MTApplication;
import com.sytanor.mtpatent.activity.ProvinceActivity;
import com.sytanor.mtpatent.activity.recruit.EducationActivity;
import com.sytanor.mtpatent.activity.recruit.JobEditActivity;
import com.sytanor.mtpatent.activity.recruit.WelfareActivity;
import com.sytanor.mtpatent.activity.service.EnterpriseActivity;
import com.sytanor.mtpatent.server.StubServer;
import com.sytanor.mtpatent.utils.StringUtils;
import com.sytanor.mtpatent.widget.PickImageWindow;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/**
 * The shared pickers, each through a screen that uses it: what the picker gives back is what the
 * caller shows. And one gallery picture uploaded to the server and named back to its host.
 */
@RunWith(RobolectricTestRunner.class)
public class PickerJobsTest {

	@BeforeClass
	public static void server() throws Exception {
		TestSupport.server();
	}

	/** Taps the row at position of a list, as a finger would. */
	private static void tapRow(Activity activity, int listId, int position) {
		ListView list = (ListView) activity.findViewById(listId);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Starts the activity of the caller's next request for a result. */
	private static <T extends Activity> T startNext(Activity caller, Class<T> type) {
		Intent intent = shadowOf(caller).peekNextStartedActivityForResult().intent;
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Hands the picker's result back to the caller that started it. */
	private static void answer(Activity caller, Activity picker) {
		ShadowActivity shadowPicker = shadowOf(picker);
		assertTrue(picker.isFinishing());
		shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent,
				shadowPicker.getResultCode(), shadowPicker.getResultIntent());
	}

	@Test
	public void placePicker_provinceThenCityReachesTheForm() {
		TestSupport.await(() -> MTApplication.getInstance().getProvinceInfoList() != null);
		EnterpriseActivity form = Robolectric.buildActivity(EnterpriseActivity.class).setup().get();
		form.findViewById(R.id.rl_place).performClick();

		ProvinceActivity province = startNext(form, ProvinceActivity.class);
		assertEquals("企业", ((TextView) province.findViewById(R.id.tv_back)).getText().toString());
		tapRow(province, R.id.lv_industry, 1);
		CityActivity city = startNext(province, CityActivity.class);
		tapRow(city, R.id.lv_city, 0);
		answer(province, city);
		Intent result = shadowOf(province).getResultIntent();
		assertEquals("02", result.getStringExtra("provinceId"));
		assertEquals("0201", result.getStringExtra("cityId"));
		assertEquals(1, result.getIntExtra("provinceIndex", -1));
		answer(form, province);

		assertEquals("上海 浦东新区", ((TextView) form.findViewById(R.id.tv_place)).getText().toString());
	}

	@Test
	public void listChoose_positionOfTheArrayReachesTheForm() {
		EducationActivity form = Robolectric.buildActivity(EducationActivity.class).setup().get();
		form.findViewById(R.id.rl_education).performClick();

		ListChooseActivity choose = startNext(form, ListChooseActivity.class);
		assertEquals("学历", ((TextView) choose.findViewById(R.id.tv_headTitle)).getText().toString());
		ListView list = (ListView) choose.findViewById(R.id.lv_choose);
		assertEquals(form.getResources().getStringArray(R.array.education).length, list.getCount());
		tapRow(choose, R.id.lv_choose, 2);
		assertEquals(2, shadowOf(choose).getResultIntent().getIntExtra("position", -1));
		answer(form, choose);

		assertEquals(form.getResources().getStringArray(R.array.education)[2],
				((TextView) form.findViewById(R.id.tv_education)).getText().toString());
	}

	@Test
	public void welfare_ticksFromTheServerListReachTheJobPost() {
		JobEditActivity form = Robolectric.buildActivity(JobEditActivity.class).setup().get();
		form.findViewById(R.id.rl_welfare).performClick();

		WelfareActivity welfare = startNext(form, WelfareActivity.class);
		ListView list = (ListView) welfare.findViewById(R.id.lv_welfare);
		TestSupport.await(() -> list.getAdapter().getCount() == 6);
		list.getAdapter().getView(0, null, list).performClick();
		list.getAdapter().getView(2, null, list).performClick();
		welfare.findViewById(R.id.tv_submit).performClick();
		assertEquals("1,3", shadowOf(welfare).getResultIntent().getStringExtra("welfareId"));
		answer(form, welfare);

		assertEquals("五险一金,年终奖", ((TextView) form.findViewById(R.id.tv_welfare)).getText().toString());
	}

	@Test
	public void timeDialog_datesAreComparedByTheForm() {
		EducationActivity form = Robolectric.buildActivity(EducationActivity.class).setup().get();
		pickDate(form, R.id.rl_startTime, 2015, 9, 1);
		assertEquals("2015-09-01", ((TextView) form.findViewById(R.id.tv_startTime)).getText().toString());

		pickDate(form, R.id.rl_endTime, 2015, 8, 31);
		assertEquals("毕业时间不能早于入学时间", TestSupport.lastToast());
		assertEquals("", ((TextView) form.findViewById(R.id.tv_endTime)).getText().toString());

		pickDate(form, R.id.rl_endTime, 2019, 7, 1);
		assertEquals("2019-07-01", ((TextView) form.findViewById(R.id.tv_endTime)).getText().toString());
	}

	private static void pickDate(Activity form, int rowId, int year, int month, int day) {
		form.findViewById(rowId).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(R.id.dp_time)).updateDate(year, month - 1, day);
		dialog.findViewById(R.id.tv_confirm).performClick();
		TestSupport.await(() -> !dialog.isShowing());
	}

	@Test
	public void galleryPicture_isUploadedAndItsNameReachesTheHost() throws Exception {
		StubServer server = TestSupport.server();
		File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/picked.png");
		picture.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", picture);
		// The gallery's media store: the picked entry's DATA column is the file.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaStand(picture));

		EnterpriseActivity host = Robolectric.buildActivity(EnterpriseActivity.class).setup().get();
		View logo = host.findViewById(R.id.iv_logo);
		logo.performClick();
		PickImageWindow window = (PickImageWindow) field(host, "pickImageWindow");
		assertTrue(window.isShowing());
		window.getContentView().findViewById(R.id.tv_photo).performClick();
		ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
		host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
				new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

		ShadowActivity.IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(1002, pick.requestCode);
		Uri picked = Uri.parse("content://media/external/images/media/7");
		assertEquals(picture.getAbsolutePath(), PickImageWindow.getPath(host, picked));
		shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

		TestSupport.await(() -> "LOGO上传成功".equals(TestSupport.lastToast()));
		String filename = (String) field(host, "logoUrl");
		assertTrue(filename, filename.matches("/uploadfile/\\d{4}-\\d{2}/\\d{2}/\\d+\\.png"));
		byte[] sent = Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "temp.png").toPath());
		assertArrayEquals(sent, server.file(filename));
		try (InputStream in = new URL(StringUtils.getPicUrl(filename)).openStream()) {
			assertArrayEquals(sent, in.readAllBytes());
		}
	}

	private static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	/** Answers a query on any media entry with the one picture's file path. */
	private static class MediaStand extends ContentProvider {
		private final File picture;

		MediaStand(File picture) {
			this.picture = picture;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			cursor.addRow(new Object[] {picture.getAbsolutePath()});
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
