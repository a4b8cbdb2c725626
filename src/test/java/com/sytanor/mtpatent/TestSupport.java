package com.sytanor.mtpatent;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sytanor.mtpatent.http.DataRequest;
import com.sytanor.mtpatent.server.StubServer;
import com.sytanor.mtpatent.utils.ConfigManager;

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
