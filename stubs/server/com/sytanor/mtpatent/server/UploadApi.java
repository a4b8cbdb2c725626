/*
 * Backend stand-in, picture upload (upload/upload22.htm): the files it stores are served back by
 * StubServer.
 */
package com.sytanor.mtpatent.server;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class UploadApi {
	static void register(StubServer s) {
		s.on("/upload/upload22.htm", r -> upload(s, r));
	}

	/**
	 * Stores the multipart file under /uploadfile/yyyy-MM/dd/<millis>.<ext>, where StubServer serves
	 * it back on GET, and answers the path as result_content.filename.
	 */
	static String upload(StubServer s, Req r) throws Exception {
		if (r.fileBytes == null || r.fileBytes.length == 0) {
			return StubServer.fail("请选择上传文件");
		}
		String name = r.fileName == null ? "" : r.fileName;
		String ext = name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.'));
		long millis = System.currentTimeMillis();
		String path;
		do {
			Date now = new Date(millis);
			path = "/uploadfile/" + new SimpleDateFormat("yyyy-MM").format(now) + "/"
					+ new SimpleDateFormat("dd").format(now) + "/" + millis + ext;
			millis++;
		} while (s.file(path) != null);
		s.putFile(path, r.fileBytes);
		JSONObject result = StubServer.obj("filename", path);
		return StubServer.ok("上传成功", StubServer.obj("result_content", result));
	}
}
