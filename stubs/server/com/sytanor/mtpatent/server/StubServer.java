/*
 * Working replacement of the app's backend (the "sytanor-front-mo" server), which cannot be had.
 * Built on the JDK's com.sun.net.httpserver; it keeps all state in memory, seeded from seed.json
 * beside it (with the seeded adverts' pictures under uploadfile/), and answers each endpoint from what it holds. Every reply uses the envelope that
 * json.JsonHandler reads: {"status":"true"|"false","message":...,"data":{...}}.
 * Endpoints are registered by the *Api classes of this package, one per area of the app.
 */
package com.sytanor.mtpatent.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {
	/** System property that Urls.BASE_URL reads. */
	public static final String BASE_URL_PROPERTY = "mtpatent.base_url";
	public static final String PREFIX = "/sytanor-front-mo";
	public static final int PAGE_SIZE = 10;

	public interface Endpoint {
		String handle(Req r) throws Exception;
	}

	private static StubServer running;

	private final HttpServer http;
	private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
	private final Map<String, List<JSONObject>> tables = new HashMap<String, List<JSONObject>>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final JSONObject seed;
	private long lastId = 1000;
	private int inFlight;
	private long lastServed;

	/**
	 * Starts the server once per JVM, on the port of the mtpatent.base_url property when it is set
	 * (else on a free port, which the property then names), and gives the running one afterwards.
	 */
	public static synchronized StubServer start() throws Exception {
		if (running == null) {
			String base = System.getProperty(BASE_URL_PROPERTY);
			int port = base == null ? 0 : Integer.parseInt(base.substring(base.lastIndexOf(':') + 1));
			running = new StubServer(port);
			System.setProperty(BASE_URL_PROPERTY, running.baseUrl());
		}
		return running;
	}

	public static StubServer get() {
		return running;
	}

	private StubServer(int port) throws Exception {
		InputStream in = StubServer.class.getResourceAsStream("seed.json");
		seed = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
		JSONArray ads = seed.optJSONArray("ads");
		for (int i = 0; ads != null && i < ads.length(); i++) {
			String picture = ads.optJSONObject(i).optString("FACEPIC1");
			InputStream file = StubServer.class.getResourceAsStream(picture.substring(1));
			if (file != null) {
				files.put(picture, readAll(file));
			}
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		http.setExecutor(Executors.newFixedThreadPool(4));
		LookupApi.register(this);
		UploadApi.register(this);
		AccountApi.register(this);
		NewsApi.register(this);
		SearchApi.register(this);
		TradeApi.register(this);
		ServiceApi.register(this);
		FavouriteApi.register(this);
		RecruitApi.register(this);
		FinanceApi.register(this);
		http.start();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	/** Registers an endpoint by its path after the /sytanor-front-mo prefix, e.g. "/news/toNews.htm". */
	public void on(String path, Endpoint endpoint) {
		endpoints.put(path, endpoint);
	}

	/** A named table of rows, shared by all areas; filled from the seed key of the same name on first use. */
	public synchronized List<JSONObject> table(String name) {
		List<JSONObject> rows = tables.get(name);
		if (rows == null) {
			rows = new ArrayList<JSONObject>();
			JSONArray seeded = seed.optJSONArray(name);
			for (int i = 0; seeded != null && i < seeded.length(); i++) {
				rows.add(seeded.optJSONObject(i));
			}
			tables.put(name, rows);
		}
		return rows;
	}

	/** Rows of a table whose key holds the value. */
	public List<JSONObject> find(String table, String key, String value) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject row : table(table)) {
			if (value != null && value.equals(row.optString(key, null))) {
				found.add(row);
			}
		}
		return found;
	}

	/** The first row of a table whose key holds the value, or null. */
	public JSONObject first(String table, String key, String value) {
		List<JSONObject> found = find(table, key, value);
		return found.isEmpty() ? null : found.get(0);
	}

	public synchronized String nextId() {
		return String.valueOf(++lastId);
	}

	public synchronized void putFile(String path, byte[] data) {
		files.put(path, data);
	}

	public synchronized byte[] file(String path) {
		return files.get(path);
	}

	public static String ok(String message, JSONObject data) {
		return envelope("true", message, data);
	}

	public static String fail(String message) {
		return envelope("false", message, null);
	}

	private static String envelope(String status, String message, JSONObject data) {
		JSONObject o = new JSONObject();
		try {
			o.put("status", status);
			o.put("message", message == null ? "" : message);
			o.put("data", data == null ? new JSONObject() : data);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return o.toString();
	}

	/** The page that the request's curpage (1-based, default 1) names, PAGE_SIZE rows each. */
	public static JSONArray page(List<JSONObject> rows, Req r) {
		int curpage = 1;
		try {
			curpage = Math.max(1, Integer.parseInt(r.get("curpage")));
		} catch (Exception e) {
			curpage = 1;
		}
		JSONArray out = new JSONArray();
		for (int i = (curpage - 1) * PAGE_SIZE; i < rows.size() && i < curpage * PAGE_SIZE; i++) {
			out.put(rows.get(i));
		}
		return out;
	}

	/** A JSONObject of key/value pairs, for short replies. */
	public static JSONObject obj(Object... keyValues) throws Exception {
		JSONObject o = new JSONObject();
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			o.put((String) keyValues[i], keyValues[i + 1]);
		}
		return o;
	}

	/** A copy of a row, so a reply can add keys without changing the stored row. */
	public static JSONObject copy(JSONObject row) throws Exception {
		return new JSONObject(row.toString());
	}

	/** True while a request is being answered or one was answered in the last quietMillis. */
	public synchronized boolean busy(long quietMillis) {
		return inFlight > 0 || System.currentTimeMillis() - lastServed < quietMillis;
	}

	private synchronized void served(int delta) {
		inFlight += delta;
		lastServed = System.currentTimeMillis();
	}

	private void serve(HttpExchange ex) {
		served(1);
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body;
			String type = "application/json;charset=UTF-8";
			int status = 200;
			byte[] stored = file(path);
			if (stored != null) {
				body = stored;
				type = "application/octet-stream";
			} else {
				Endpoint e = path.startsWith(PREFIX) ? endpoints.get(path.substring(PREFIX.length())) : null;
				if (e == null) {
					status = 404;
					body = fail("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8);
				} else {
					Req r = Req.parse(ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"),
							readAll(ex.getRequestBody()));
					String reply;
					synchronized (this) {
						reply = e.handle(r);
					}
					body = reply.getBytes(StandardCharsets.UTF_8);
				}
			}
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(status, body.length);
			OutputStream os = ex.getResponseBody();
			os.write(body);
			os.close();
		} catch (Throwable t) {
			t.printStackTrace();
			try {
				byte[] body = fail("服务器错误").getBytes(StandardCharsets.UTF_8);
				ex.sendResponseHeaders(500, body.length);
				ex.getResponseBody().write(body);
			} catch (Exception ignored) {
				// the client is gone
			}
			ex.close();
		} finally {
			served(-1);
		}
	}

	static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	static void decodeForm(String form, Map<String, String> into) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}
}
