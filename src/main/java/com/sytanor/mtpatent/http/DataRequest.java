/*
 * Runs HTTP calls on a small background pool and reports each one through a callback. request
 * picks the overload by parameter type, and submit queues a task. execute builds and sends the
 * connection for the given method and reads the whole body as UTF-8. The caller's JsonHandler
 * parses that body before the listener is told. The listener runs on the pool thread, never the
 * main thread, so it must post any UI work itself.
 */
package com.sytanor.mtpatent.http;

import com.sytanor.mtpatent.json.JsonHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends the app's requests off the main thread. Method 0 is a GET with the parameters as a query
 * string, 2 a POST form and 3 a multipart upload of a File (part "file"). The body is handed to
 * the handler, whose result code and message then go to the listener together with the handler
 * itself; on an I/O failure the handler gets null, which it reports as code "-1".
 */
public class DataRequest {

	/**
	 * Milliseconds, used for both connect and read, so a stalled phase fails with an IOException
	 * after 15 s.
	 */
	private static final int TIMEOUT = 15000;
	private static final String CHARSET = "UTF-8";
	/**
	 * Marks the edges of the multipart part, so it must not appear inside the uploaded bytes.
	 */
	private static final String BOUNDARY = "----mtpatent-boundary-7d93a2";

	private static DataRequest mInstance;

	/**
	 * At most three requests run at once and later ones wait in the queue; daemon threads do not
	 * keep the process alive.
	 */
	private ExecutorService mExecutor = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "DataRequest");
			thread.setDaemon(true);
			return thread;
		}
	});

	private DataRequest() {
	}

	/**
	 * synchronized so that concurrent first calls still share one pool.
	 */
	public static synchronized DataRequest instance() {
		if (mInstance == null) {
			mInstance = new DataRequest();
		}
		return mInstance;
	}

	public void request(String url, IRequestListener listener, int method, String action,
			Map<String, String> valuePairs, JsonHandler handler) {
		submit(url, listener, method, action, valuePairs, handler);
	}

	public void request(String url, IRequestListener listener, int method, String action,
			File file, JsonHandler handler) {
		submit(url, listener, method, action, file, handler);
	}

	private void submit(final String url, final IRequestListener listener, final int method,
			final String action, final Object params, final JsonHandler handler) {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				String body;
				try {
					// params must match the method: a File for 3, and a Map or null otherwise. A
					// wrong type throws ClassCastException, which this catch does not handle.
					body = execute(url, method, params);
				} catch (IOException e) {
					body = null;
				}
				// The handler is filled in place and then read back, so one handler must not serve
				// two requests in flight.
				handler.parseJson(body);
				listener.notify(action, handler.getResultCode(), handler.getResultMsg(), handler);
			}
		});
	}

	@SuppressWarnings("unchecked")
	private String execute(String url, int method, Object params) throws IOException {
		HttpURLConnection conn;
		if (method == 3) {
			conn = open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			writeFile(conn.getOutputStream(), (File) params);
		} else if (method == 2) {
			conn = open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=" + CHARSET);
			OutputStream out = conn.getOutputStream();
			out.write(encode((Map<String, String>) params).getBytes(CHARSET));
			out.close();
		} else {
			String query = encode((Map<String, String>) params);
			if (query.length() > 0) {
				url = url + (url.contains("?") ? "&" : "?") + query;
			}
			conn = open(url);
			conn.setRequestMethod("GET");
		}
		try {
			// Error statuses still return their body, so the handler can read the server's
			// message. A missing body becomes an IOException, and so a null body.
			InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (in == null) {
				throw new IOException("no body, HTTP " + conn.getResponseCode());
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, len);
			}
			in.close();
			return new String(bytes.toByteArray(), CHARSET);
		} finally {
			conn.disconnect();
		}
	}

	private HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setUseCaches(false);
		return conn;
	}

	/**
	 * Joins the pairs as name=value&..., UTF-8 encoded; pairs with a null value are left out.
	 */
	private String encode(Map<String, String> valuePairs) throws IOException {
		// Example: {"q":"a b","p":null} gives "q=a+b", since URLEncoder turns a space into '+' and
		// the null pair is skipped; the order follows the map's iteration.
		StringBuilder sb = new StringBuilder();
		if (valuePairs != null) {
			for (Map.Entry<String, String> entry : valuePairs.entrySet()) {
				if (entry.getValue() == null) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(entry.getKey(), CHARSET)).append('=')
						.append(URLEncoder.encode(entry.getValue(), CHARSET));
			}
		}
		return sb.toString();
	}

	private void writeFile(OutputStream out, File file) throws IOException {
		// The part header ends with a blank line. The file bytes follow, then CRLF and the closing
		// boundary with its trailing "--".
		out.write(("--" + BOUNDARY + "\r\n"
				+ "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n"
				+ "Content-Type: application/octet-stream\r\n\r\n").getBytes(CHARSET));
		InputStream in = new FileInputStream(file);
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
		out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes(CHARSET));
		out.close();
	}
}
