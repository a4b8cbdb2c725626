/*
 * Read-only news article parsed from JSON; it is Serializable, so an article can be put in an
 * Intent or Bundle.
 */
package com.sytanor.mtpatent.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 新闻. One news article, read from the upper-case keys of toNews, queryNewsById and collectNews.
 * MARKID is only set in the collected-news list (the favourite's id, used to remove it).
 */
public class NewsInfo implements Serializable {
	private String id;
	private String title;
	private String description;
	private String content;
	private String addTime;
	private String markid;

	public NewsInfo(JSONObject obj) {
		id = obj.optString("ID");
		title = obj.optString("TITLE");
		description = obj.optString("DESCRIPTION");
		content = obj.optString("CONTENT");
		// yyyy-MM-dd HH:mm:ss, the holders parse it
		addTime = obj.optString("ADD_TIME");
		// For the other lists the key is absent and this holds "", so an empty markid means the
		// article does not come from the favourites list.
		markid = obj.optString("MARKID");
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getContent() {
		return content;
	}

	public String getAddTime() {
		return addTime;
	}

	public String getMarkid() {
		return markid;
	}
}
