/*
 * One request to the backend stand-in (StubServer): its parameters from the query string or a
 * url-encoded form, and the first file part of a multipart body.
 */
package com.sytanor.mtpatent.server;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Req {
	public final Map<String, String> params = new HashMap<String, String>();
	public byte[] fileBytes;
	public String fileName;

	/** The parameter's value, or null when it is absent, "" or "null" (the app sends all three for "not given"). */
	public String get(String name) {
		String v = params.get(name);
		return v == null || v.isEmpty() || "null".equals(v) ? null : v;
	}

	/** The parameter's value, or "" when it is not given. */
	public String str(String name) {
		String v = get(name);
		return v == null ? "" : v;
	}

	static Req parse(String rawQuery, String contentType, byte[] body) {
		Req r = new Req();
		StubServer.decodeForm(rawQuery, r.params);
		if (contentType != null && contentType.startsWith("multipart/form-data")) {
			r.parseMultipart(contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", ""), body);
		} else if (body.length > 0) {
			StubServer.decodeForm(new String(body, StandardCharsets.UTF_8), r.params);
		}
		return r;
	}

	private void parseMultipart(String boundary, byte[] body) {
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(body, delimiter, 0);
		while (start >= 0) {
			int partStart = start + delimiter.length + 2;
			int next = indexOf(body, delimiter, partStart);
			if (next < 0 || partStart >= body.length) {
				break;
			}
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
			String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
			byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
			String file = attribute(headers, "filename");
			if (file != null && fileBytes == null) {
				fileBytes = content;
				fileName = file;
			}
			start = next;
		}
	}

	private static String attribute(String headers, String name) {
		String key = " " + name + "=\"";
		int i = headers.indexOf(key);
		if (i < 0) {
			key = ";" + name + "=\"";
			i = headers.indexOf(key);
		}
		return i < 0 ? null : headers.substring(i + key.length(), headers.indexOf('"', i + key.length()));
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
