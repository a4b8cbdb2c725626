/*
 * A plain holder for one banner page. CycleViewPager keeps a list of these next to its page views
 * and passes the matching one to its click listener.
 */
package com.sytanor.mtpatent.widget.banner;

/**
 * One page of a banner: the picture's full URL, the stored value it came from (an advert's link or
 * a server file name) and a title.
 */
public class ADInfo {

	private String url;
	private String netUrl;
	private String content;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getNetUrl() {
		return netUrl;
	}

	public void setNetUrl(String netUrl) {
		this.netUrl = netUrl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
