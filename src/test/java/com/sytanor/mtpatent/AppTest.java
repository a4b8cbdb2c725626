/*
 * Test classes that start the app extend this class. Before the first test of each class it gets
 * the shared server. After every test it waits for outstanding requests and their results, then
 * advances the main looper clock by 500 ms to run queued frames.
 */
package com.sytanor.mtpatent;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sytanor.mtpatent.server.StubServer;

import org.junit.After;
import org.junit.BeforeClass;

import java.time.Duration;

/**
 * Base of the tests that run the app: the backend stand-in is started before the first application
 * of the class, and the requests a test started are answered before the next test's application
 * starts. The frames they still asked for are drawn then too: left queued, they would be drawn while
 * the next test's application is being made, which has no application to measure text with yet.
 */
public abstract class AppTest {
	/**
	 * Shared by every test of the subclass, which can use it to set up or inspect the server.
	 */
	protected static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// TestSupport.server returns the same StubServer.start result that every other test class
		// uses.
		server = TestSupport.server();
	}

	@After
	public void answered() {
		// Requests still running are answered here, before the next test's application exists.
		TestSupport.settle();
		// idleFor advances the looper's clock, so delayed frame callbacks also run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}
}
