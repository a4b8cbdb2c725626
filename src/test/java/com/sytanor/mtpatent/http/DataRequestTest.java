/*
 * Calls DataRequest.request with the three modes the tests name get (0), post (2) and upload (3),
 * plus a port where nothing listens. Each call takes a URL, a listener, a mode, an action tag,
 * parameters or a file, and a JsonHandler. The listener's notify receives the tag, a result code,
 * a message and the handler itself. The tests wait on a latch in the listener, then check the code
 * ("1" on success, "-1" when the server cannot be reached), the thread notify ran on, and what the
 * handler parsed.
 */
package com.sytanor.mtpatent.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.sytanor.mtpatent.TestSupport;
import com.sytanor.mtpatent.json.JsonHandler;
import com.sytanor.mtpatent.json.UpLoadResultHandler;
import com.sytanor.mtpatent.server.StubServer;
import com.sytanor.mtpatent.utils.Urls;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * DataRequest's three methods against the server stand-in, and a server that is not there.
 */
@RunWith(RobolectricTestRunner.class)
public class DataRequestTest {

	@BeforeClass
	public static void server() throws Exception {
		TestSupport.server();
	}

	/** Records the category codes of a searchFenleiList reply. */
	static class CodesHandler extends JsonHandler {
		/**
		 * Filled by parseJson from the fenleiList array, one CAT_CODE per entry; it stays empty if
		 * no reply was parsed.
		 */
		final List<String> codes = new ArrayList<String>();

		@Override
		protected void parseJson(JSONObject obj) throws Exception {
			JSONArray arr = obj.getJSONArray("fenleiList");
			for (int i = 0; i < arr.length(); i++) {
				codes.add(arr.getJSONObject(i).getString("CAT_CODE"));
			}
		}
	}

	/** Waits for the one notify and keeps what it was told. */
	static class Listener implements IRequestListener {
		/**
		 * Counted down once in notify. await gives up after 20 seconds, so a request that never
		 * reports fails the test instead of hanging it.
		 */
		final CountDownLatch done = new CountDownLatch(1);
		String action, code, msg;
		Object data;
		Thread thread;

		@Override
		public void notify(String action, String code, String msg, Object data) {
			this.action = action;
			this.code = code;
			this.msg = msg;
			this.data = data;
			// The calling thread is recorded so the test can show that notify does not run on the
			// main looper's thread.
			this.thread = Thread.currentThread();
			done.countDown();
		}

		void await() throws InterruptedException {
			assertTrue("listener not told", done.await(20, TimeUnit.SECONDS));
		}
	}

	private static Map<String, String> parentCode(String code) {
		Map<String, String> valuePairs = new HashMap<String, String>();
		valuePairs.put("parent_code", code);
		// A parameter with a null value is included on purpose. The requests are still expected to
		// succeed with it present.
		valuePairs.put("unset", null);
		return valuePairs;
	}

	private static void assertAllUnder(String parent, List<String> codes) {
		// The server returns exactly four child categories under each parent used here, and each
		// child's code starts with the parent's code.
		assertEquals(4, codes.size());
		for (String code : codes) {
			assertTrue(code, code.startsWith(parent));
		}
	}

	@Test
	public void getSendsQueryAndHandsBackTheHandlerOffTheMainThread() throws Exception {
		Listener l = new Listener();
		CodesHandler h = new CodesHandler();
		DataRequest.instance().request(Urls.getSearchFenleiListUrl(), l, 0, "get_action", parentCode("000002"), h);
		l.await();
		assertEquals("get_action", l.action);
		assertEquals("1", l.code);
		// The handler given to request comes back as the data argument itself, after parseJson has
		// run on it.
		assertSame(h, l.data);
		assertNotSame(Looper.getMainLooper().getThread(), l.thread);
		assertAllUnder("000002", h.codes);
	}

	@Test
	public void postSendsForm() throws Exception {
		Listener l = new Listener();
		CodesHandler h = new CodesHandler();
		DataRequest.instance().request(Urls.getSearchFenleiListUrl(), l, 2, "post_action", parentCode("000001"), h);
		l.await();
		assertEquals("1", l.code);
		assertAllUnder("000001", h.codes);
	}

	@Test
	public void uploadSendsTheFileAsPartFile() throws Exception {
		File file = File.createTempFile("upload", ".png");
		// These exact bytes must come back unchanged from the server's file store under the
		// returned name.
		byte[] bytes = new byte[] { (byte) 0x89, 'P', 'N', 'G', 0, 13, 10, (byte) 0xff };
		FileOutputStream out = new FileOutputStream(file);
		out.write(bytes);
		out.close();
		Listener l = new Listener();
		UpLoadResultHandler h = new UpLoadResultHandler();
		DataRequest.instance().request(Urls.getUploadicUrl(), l, 3, "upload_action", file, h);
		l.await();
		assertEquals("1", l.code);
		assertTrue(h.getFilename(), h.getFilename().startsWith("/uploadfile/") && h.getFilename().endsWith(".png"));
		assertArrayEquals(bytes, StubServer.get().file(h.getFilename()));
	}

	@Test
	public void serverNotThereGivesMinusOneAndStillTellsTheListener() throws Exception {
		// Binding to port 0 takes a free port; closing it at once leaves that port with no
		// listener, so the request's connection fails.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		Listener l = new Listener();
		CodesHandler h = new CodesHandler();
		DataRequest.instance().request("http://127.0.0.1:" + port + "/sytanor-front-mo/pro/searchFenleiList.htm",
				l, 0, "lost_action", parentCode("000001"), h);
		l.await();
		assertEquals("lost_action", l.action);
		// A failed connection still reaches notify with the same tag and handler, and with code
		// "-1".
		assertEquals("-1", l.code);
		assertSame(h, l.data);
	}
}
