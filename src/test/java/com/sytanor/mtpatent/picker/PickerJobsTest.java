/*
 * Runs each shared picker through a form screen that uses it. A form view is clicked, startNext
 * builds the requested picker from the recorded intent, rows are tapped, and answer hands the
 * picker's result code and intent back to the caller. Under Robolectric no result moves between
 * activities by itself, so this relay is needed at every step. That includes the province picker
 * first receiving the city picker's result before answering the form itself. Each test then
 * compares the result extras with the text the form finally shows.
 */
package com.sytanor.mtpatent.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.sytanor.mtpatent.AppTest;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The shared pickers, each through a screen that uses it: what the picker gives back is what the
 * caller shows.
 */
@RunWith(RobolectricTestRunner.class)
public class PickerJobsTest extends AppTest {

	/** Taps the row at position of a list, as a finger would. */
	private static void tapRow(Activity activity, int listId, int position) {
		ListView list = (ListView) activity.findViewById(listId);
		// performItemClick with a freshly made row view fires the list's item click listener as a
		// tap would, without the list being laid out; the position also serves as the id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Starts the activity of the caller's next request for a result. */
	private static <T extends Activity> T startNext(Activity caller, Class<T> type) {
		// peek leaves the recorded request in place. answer can then take that same request, and
		// receiveResult matches the caller's request code through its intent.
		Intent intent = shadowOf(caller).peekNextStartedActivityForResult().intent;
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Hands the picker's result back to the caller that started it. */
	private static void answer(Activity caller, Activity picker) {
		ShadowActivity shadowPicker = shadowOf(picker);
		// The picker must have finished with its result set before the result is read.
		// receiveResult then passes the code and data to the caller as an activity result.
		assertTrue(picker.isFinishing());
		shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent,
				shadowPicker.getResultCode(), shadowPicker.getResultIntent());
	}

	@Test
	public void placePicker_provinceThenCityReachesTheForm() {
		// The place picker uses the province list kept by the application, which is filled in
		// later, so the test waits until it exists.
		TestSupport.await(() -> MTApplication.getInstance().getProvinceInfoList() != null);
		EnterpriseActivity form = Robolectric.buildActivity(EnterpriseActivity.class).setup().get();
		form.findViewById(R.id.rl_place).performClick();

		ProvinceActivity province = startNext(form, ProvinceActivity.class);
		// The caller's title reaches the picker as its back label.
		assertEquals("企业", ((TextView) province.findViewById(R.id.tv_back)).getText().toString());
		// Row 1 is province 02, and row 0 of its cities is city 0201. The province picker puts
		// both ids and its own index 1 in its result before answering the form.
		tapRow(province, R.id.lv_industry, 1);
		CityActivity city = startNext(province, CityActivity.class);
		tapRow(city, R.id.lv_city, 0);
		answer(province, city);
		Intent result = shadowOf(province).getResultIntent();
		assertEquals("02", result.getStringExtra("provinceId"));
		assertEquals("0201", result.getStringExtra("cityId"));
		assertEquals(1, result.getIntExtra("provinceIndex", -1));
		answer(form, province);

		// The form shows the province and city names joined by a space.
		assertEquals("上海 浦东新区", ((TextView) form.findViewById(R.id.tv_place)).getText().toString());
	}

	@Test
	public void listChoose_positionOfTheArrayReachesTheForm() {
		EducationActivity form = Robolectric.buildActivity(EducationActivity.class).setup().get();
		form.findViewById(R.id.rl_education).performClick();

		ListChooseActivity choose = startNext(form, ListChooseActivity.class);
		assertEquals("学历", ((TextView) choose.findViewById(R.id.tv_headTitle)).getText().toString());
		ListView list = (ListView) choose.findViewById(R.id.lv_choose);
		// The chooser lists the caller's string array, so its row count equals the array length.
		// Picking index 2 returns position 2, which the form turns back into element 2 of that
		// array.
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
		// The welfare list comes from the server's answer, which has 6 items.
		TestSupport.await(() -> list.getAdapter().getCount() == 6);
		// Clicking freshly made row views still ticks items, so the ticks are kept in the
		// adapter's data, not in the views.
		list.getAdapter().getView(0, null, list).performClick();
		list.getAdapter().getView(2, null, list).performClick();
		welfare.findViewById(R.id.tv_submit).performClick();
		// Ticking rows 0 and 2 gives the comma-joined ids "1,3", and the form shows the matching
		// names joined by a comma.
		assertEquals("1,3", shadowOf(welfare).getResultIntent().getStringExtra("welfareId"));
		answer(form, welfare);

		assertEquals("五险一金,年终奖", ((TextView) form.findViewById(R.id.tv_welfare)).getText().toString());
	}
}
