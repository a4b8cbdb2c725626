package com.sytanor.mtpatent;

import com.sytanor.mtpatent.server.StubServer;

import org.junit.After;
import org.junit.BeforeClass;

/**
 * Base of the tests that run the app: the backend stand-in is started before the first application
 * of the class, and the requests a test started are answered before the next test's application
 * starts.
 */
public abstract class AppTest {
	protected static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestSupport.server();
	}

	@After
	public void answered() {
		TestSupport.settle();
	}
}
