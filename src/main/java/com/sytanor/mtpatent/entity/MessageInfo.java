/*
 * Plain bean for one row of the local message table, with a setter per column; it is Serializable,
 * so a message can be put in an Intent or Bundle.
 */
package com.sytanor.mtpatent.entity;

import java.io.Serializable;

/**
 * 推送消息：保存在本地消息表中，status "1" 未读，"2" 已读。
 */
public class MessageInfo implements Serializable {

	/**
	 * Matches the table's TEXT primary key, so a message id cannot be stored twice.
	 */
	private String msgId;
	private String msgTitle;
	private String msgTime;
	private String msgContent;
	/**
	 * A string, so callers must compare it with "1" or "2", not with numbers.
	 */
	private String status;

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getMsgTitle() {
		return msgTitle;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	public String getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(String msgTime) {
		this.msgTime = msgTime;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
