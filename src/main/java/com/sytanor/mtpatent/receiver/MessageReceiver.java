/*
 * Handles push broadcasts. For a custom message it builds a MessageInfo from the intent extras,
 * stamps it with the local receive time, gives it status "1", saves it through MessageDao and then
 * sets the shared unread flag. Every other action is ignored.
 */
package com.sytanor.mtpatent.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sytanor.mtpatent.dao.MessageDao;
import com.sytanor.mtpatent.entity.MessageInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送消息接收：把推送服务发来的自定义消息存入本地消息表（状态 "1" 未读），
 * 并把 "readinfo" 中的 "haveread" 置为 "未读"，各页面据此显示未读角标。
 */
public class MessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only custom messages are stored; all other push actions fall through untouched.
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Bundle bundle = intent.getExtras();
			MessageInfo msg = new MessageInfo();
			msg.setMsgId(bundle.getString(JPushInterface.EXTRA_MSG_ID));
			msg.setMsgTitle(bundle.getString(JPushInterface.EXTRA_TITLE));
			msg.setMsgContent(bundle.getString(JPushInterface.EXTRA_MESSAGE));
			// The time is when the device received the message, formatted in the default locale
			// and time zone.
			msg.setMsgTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			msg.setStatus("1");
			// saveMessageList takes a list, so the single message is wrapped in one.
			List<MessageInfo> msgList = new ArrayList<>();
			msgList.add(msg);
			new MessageDao(context).saveMessageList(msgList);

			// commit writes synchronously, and it runs after the save, so once the flag reads 未读
			// the message row is already written.
			context.getSharedPreferences("readinfo", Context.MODE_PRIVATE).edit().putString("haveread", "未读").commit();
		}
	}
}
