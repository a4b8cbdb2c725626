/*
 * Static helpers for the tests. Requests in the app run on a DataRequest thread pool, and their
 * results are posted to the main looper. await and settle therefore run the looper repeatedly,
 * with short sleeps in between, until a condition holds or everything is quiet. The other helpers
 * build the app's screens, lay lists out at fixed sizes, read texts, drive popups and permission
 * requests, and set the logged-in user.
 */
package com.sytanor.mtpatent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sytanor.mtpatent.http.DataRequest;
import com.sytanor.mtpatent.server.StubServer;
import com.sytanor.mtpatent.utils.ConfigManager;
import com.sytanor.mtpatent.widget.list.refresh.PullToRefreshBase;
import com.sytanor.mtpatent.widget.list.refresh.PullToRefreshRecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/**
 * Shared by the tests: starts the backend stand-in once per JVM and waits for the app's requests,
 * which run off the main thread and hand their results to the main looper.
 */
public final class TestSupport {
	/**
	 * This one limit bounds both await and settle.
	 */
	private static final long TIMEOUT_MILLIS = 10000;

	private TestSupport() {
	}

	/**
	 * Every caller gets the server through here, so all test classes share one instance.
	 */
	public static StubServer server() throws Exception {
		return StubServer.start();
	}

	/** Idles the main looper until the condition holds; fails after 10 s. */
	public static void await(BooleanSupplier condition) {
		// The deadline is taken once, before the first round.
		long end = System.currentTimeMillis() + TIMEOUT_MILLIS;
		while (true) {
			// Each round runs every task already queued on the main looper.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// The condition is checked before the deadline, so a condition that becomes true in
			// the last round still passes.
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met within " + TIMEOUT_MILLIS + " ms");
			}
			// The short sleep gives request threads time to finish and post their results.
			pause();
		}
	}

	/**
	 * Idles the main looper until no request of the app is running and the server has been quiet for
	 * a moment, so the results a request hands to the main looper are handled by then.
	 */
	public static void settle() {
		long start = System.currentTimeMillis();
		// The loop runs for at least 300 ms, and keeps going while the server reports busy(200) or
		// DataRequest still has work, with a cap of TIMEOUT_MILLIS. Unlike await, it does not
		// throw when the cap is reached.
		do {
			shadowOf(Looper.getMainLooper()).idle();
			pause();
		} while ((System.currentTimeMillis() - start < 300 || StubServer.get().busy(200) || requestsRunning())
				&& System.currentTimeMillis() - start < TIMEOUT_MILLIS);
		// A final idle handles results that were posted during the last sleep.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean requestsRunning() {
		try {
			// This reads DataRequest's private mExecutor field. Renaming or retyping that field
			// makes it throw IllegalStateException.
			Field executor = DataRequest.class.getDeclaredField("mExecutor");
			executor.setAccessible(true);
			ThreadPoolExecutor requests = (ThreadPoolExecutor) executor.get(DataRequest.instance());
			// Both running tasks and queued tasks count as work still to be done.
			return requests.getActiveCount() > 0 || !requests.getQueue().isEmpty();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The tab's fragment once its view is made. */
	public static Fragment tab(FragmentActivity activity, String tag) {
		// A fragment can be found by its tag before its view exists, so both conditions are
		// needed.
		await(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null
				&& activity.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
		return activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	public static RecyclerView list(Fragment fragment) {
		// This assumes the fragment's layout holds a PullToRefreshRecyclerView under this id.
		return ((PullToRefreshRecyclerView) fragment.getView().findViewById(R.id.pullToRefreshRecyclerView))
				.getRefreshableView();
	}

	/** Lays a list out tall enough for all its rows. */
	public static void layout(View list) {
		// EXACTLY sizes of 480 by 2000 px stand in for a screen; without a measure and layout, the
		// RecyclerView binds no rows.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 2000);
	}

	/** Lays a list out 200 px tall, so that scrolling it binds rows it does not show yet. */
	public static void layoutShort(View list) {
		// The list is measured at the same width but only 200 px high.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 200);
	}

	/**
	 * Waits for the rows of the screen's list, lays it out short and pulls it down as many times as
	 * given, scrolling it each time before the answer comes; the list then holds the same rows once.
	 */
	@SuppressWarnings("unchecked")
	public static void pullDownWhileScrolled(Object screen, View root, int rows, int pulls) {
		PullToRefreshRecyclerView ptr = (PullToRefreshRecyclerView) root.findViewById(R.id.pullToRefreshRecyclerView);
		RecyclerView list = ptr.getRefreshableView();
		// The first load must be complete before any pull, or the row count compared later would
		// be wrong.
		await(() -> list.getAdapter().getItemCount() == rows);
		layoutShort(list);
		for (int i = 0; i < pulls; i++) {
			((PullToRefreshBase.OnRefreshListener<RecyclerView>) screen).onPullDownToRefresh(ptr);
			// Scrolling by 2000 px before the answer arrives binds rows below the first screen.
			list.scrollBy(0, 2000);
		}
		// After every answer has arrived, the list must hold exactly the original number of rows.
		settle();
		assertEquals(rows, list.getAdapter().getItemCount());
	}

	/**
	 * Asks for the logo's camera and then its album, and cancels each permission request (no
	 * results): only the two requests were started, neither the camera nor the gallery.
	 */
	public static void cancelLogoPermissionRequests(Activity form) {
		form.findViewById(R.id.iv_logo).performClick();
		latestPopup().getContentView().findViewById(R.id.tv_camera).performClick();
		// Empty arrays are what the platform delivers when a permission request is cancelled.
		// Codes 1 and 2 are the codes that this form's camera and album requests are answered
		// under.
		form.onRequestPermissionsResult(1, new String[0], new int[0]);
		form.findViewById(R.id.iv_logo).performClick();
		latestPopup().getContentView().findViewById(R.id.tv_photo).performClick();
		form.onRequestPermissionsResult(2, new String[0], new int[0]);
		// This drains every activity that was started, and each one must be a permission request.
		for (Intent started; (started = shadowOf(form).getNextStartedActivity()) != null;) {
			assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started.getAction());
		}
	}

	/** The text of a view in the row at the position, or null when there is no such row. */
	public static String rowText(RecyclerView list, int position, int id) {
		// The list is laid out first, so the row at this position is bound if it exists.
		layout(list);
		View row = list.getLayoutManager().findViewByPosition(position);
		// The cast assumes that the id names a TextView in the row.
		return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static void type(Activity activity, int id, String value) {
		((EditText) activity.findViewById(id)).setText(value);
	}

	public static PopupWindow latestPopup() {
		// This reads the most recent popup that the Robolectric application shadow recorded.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	public static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static void login(String userId) {
		// Setting the user id in ConfigManager is the whole of logging in for the tests.
		ConfigManager.instance().setUserId(userId);
	}

	private static void pause() {
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			// Restores the interrupt flag that Thread.sleep cleared, so callers can still see it.
			Thread.currentThread().interrupt();
		}
	}
}
