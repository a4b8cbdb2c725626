package com.sytanor.mtpatent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
	private static final long TIMEOUT_MILLIS = 10000;

	private TestSupport() {
	}

	public static StubServer server() throws Exception {
		return StubServer.start();
	}

	/** Idles the main looper until the condition holds; fails after 10 s. */
	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + TIMEOUT_MILLIS;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met within " + TIMEOUT_MILLIS + " ms");
			}
			pause();
		}
	}

	/**
	 * Idles the main looper until no request of the app is running and the server has been quiet for
	 * a moment, so the results a request hands to the main looper are handled by then.
	 */
	public static void settle() {
		long start = System.currentTimeMillis();
		do {
			shadowOf(Looper.getMainLooper()).idle();
			pause();
		} while ((System.currentTimeMillis() - start < 300 || StubServer.get().busy(200) || requestsRunning())
				&& System.currentTimeMillis() - start < TIMEOUT_MILLIS);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean requestsRunning() {
		try {
			Field executor = DataRequest.class.getDeclaredField("mExecutor");
			executor.setAccessible(true);
			ThreadPoolExecutor requests = (ThreadPoolExecutor) executor.get(DataRequest.instance());
			return requests.getActiveCount() > 0 || !requests.getQueue().isEmpty();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The tab's fragment once its view is made. */
	public static Fragment tab(FragmentActivity activity, String tag) {
		await(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null
				&& activity.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
		return activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	public static RecyclerView list(Fragment fragment) {
		return ((PullToRefreshRecyclerView) fragment.getView().findViewById(R.id.pullToRefreshRecyclerView))
				.getRefreshableView();
	}

	/** Lays a list out tall enough for all its rows. */
	public static void layout(View list) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 2000);
	}

	/** Lays a list out 200 px tall, so that scrolling it binds rows it does not show yet. */
	public static void layoutShort(View list) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 200);
	}

	/** The text of a view in the row at the position, or null when there is no such row. */
	public static String rowText(RecyclerView list, int position, int id) {
		layout(list);
		View row = list.getLayoutManager().findViewByPosition(position);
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
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	public static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static void login(String userId) {
		ConfigManager.instance().setUserId(userId);
	}

	private static void pause() {
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
