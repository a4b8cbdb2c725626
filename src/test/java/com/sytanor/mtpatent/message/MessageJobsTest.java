/*
 * Drives the message feature under Robolectric, from the push broadcast through to the stored
 * messages. Each test checks the result where the app shows it: the member screen badge, the
 * message list, the detail screen, and MessageDao directly. push() delivers the broadcast and
 * idles the main looper so the receiver has run before any assertion. list() idles again before
 * reaching the inner RecyclerView, so the rows are laid out. Every test depends on newDatabase
 * clearing the static helper first, so one test's messages never show up in the next.
 */
package com.sytanor.mtpatent.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sytanor.mtpatent.AppTest;
import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.TestSupport;
import com.sytanor.mtpatent.activity.MessageActivity;
import com.sytanor.mtpatent.activity.MessageDetailActivity;
import com.sytanor.mtpatent.activity.recruit.MemberActivity;
import com.sytanor.mtpatent.dao.DbOpenHelper;
import com.sytanor.mtpatent.dao.MessageDao;
import com.sytanor.mtpatent.widget.list.refresh.PullToRefreshRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import cn.jpush.android.api.JPushInterface;

/** A push message arrives, the message list, one message. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest extends AppTest {

	/** Each test has a new application and data folder: the helper must open the database there. */
	@Before
	public void newDatabase() throws Exception {
		// The field is static, so set(null, null) works: the first null is the absent receiver and
		// the second is the new value. Clearing it makes the next database use build a new helper
		// in this test's application instead of reusing one tied to the previous application's
		// files.
		Field instance = DbOpenHelper.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@Test
	public void pushMessageIsSavedUnreadAndShowsTheBadge() {
		// After the push, the readinfo preferences must hold the unread marker under haveread. The
		// message must also be readable through MessageDao with the argument "1". The empty
		// default makes the first assertion fail if nothing wrote the key.
		push("m1", "审核通过", "您的店铺已通过审核");
		assertEquals("未读", app().getSharedPreferences("readinfo", 0).getString("haveread", ""));
		assertEquals("审核通过", new MessageDao(app()).getMessageList("1").get(0).getMsgTitle());

		// Login comes before building the activity because setup() runs creation and resume at
		// once, so whatever the member screen reads about the user and the unread state is read
		// right then.
		TestSupport.login("1");
		MemberActivity member = Robolectric.buildActivity(MemberActivity.class).setup().get();
		assertEquals(View.VISIBLE, member.findViewById(R.id.btnitemcount).getVisibility());
	}

	@Test
	public void listsUnreadMessagesMarksReadAndDeletes() {
		push("m1", "第一条", "内容一");
		push("m2", "第二条", "内容二");
		// Two pushes give two unread messages, so tv_number shows the count as the text "2".
		MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
		assertEquals("2", ((TextView) messages.findViewById(R.id.tv_number)).getText().toString());
		RecyclerView list = list(messages);
		assertEquals(2, list.getAdapter().getItemCount());

		// opening a message marks it read: it no longer counts as unread
		row(list, 0).findViewById(R.id.tv_content).performClick();
		// getNextStartedActivity removes the recorded intent as it returns it, so each launch can
		// be checked only once; the detail activity is not created here, only requested.
		Intent detail = shadowOf(messages).getNextStartedActivity();
		assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
		// back on the unread tab, the row that showed the read message shows an unread one in dark text
		messages.findViewById(R.id.ll_unread).performClick();
		// Once the first message is read, row 0 of the reloaded unread tab holds the other
		// message. getCurrentTextColor returns the full ARGB int, so the alpha byte is part of the
		// comparison.
		assertEquals(0xFF333333, ((TextView) row(list(messages), 0).findViewById(R.id.tv_title)).getCurrentTextColor());
		// A new activity recounts from storage: 2 pushed minus 1 read gives "1".
		MessageActivity again = Robolectric.buildActivity(MessageActivity.class).setup().get();
		assertEquals("1", ((TextView) again.findViewById(R.id.tv_number)).getText().toString());

		// all messages, then delete one by its row's delete button
		again.findViewById(R.id.ll_all).performClick();
		// The all tab still includes the read message, so it has 2 rows.
		RecyclerView all = list(again);
		assertEquals(2, all.getAdapter().getItemCount());
		// Deleting row 0 must shrink the adapter at once and also remove the message from storage.
		// A new MessageDao is used so the second count comes from the database, not from the
		// adapter.
		row(all, 0).findViewById(R.id.tv_delete).performClick();
		assertEquals(1, all.getAdapter().getItemCount());
		assertEquals(1, new MessageDao(app()).getAllMessageList().size());
	}

	@Test
	public void oneMessageShowsTitleTimeAndContent() {
		// The content is HTML, and the detail screen must show only its text. trim() absorbs
		// whitespace left around the text when the tags are removed.
		push("m3", "交易提醒", "<p>买家已付款</p>");
		MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
		row(list(messages), 0).findViewById(R.id.tv_content).performClick();
		Intent intent = shadowOf(messages).getNextStartedActivity();
		// The captured intent is fed to a real detail activity, so the extras the list put in it
		// are exactly what the detail reads.
		MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
		assertEquals("交易提醒", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
		// The time text is only required to be non-empty; its exact value is not asserted.
		assertTrue(((TextView) detail.findViewById(R.id.tv_time)).getText().length() > 0);
		assertEquals("买家已付款", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString().trim());
		// Back must finish the detail screen, and isFinishing is how that shows under Robolectric.
		detail.findViewById(R.id.iv_back).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void listShowsEscapedTextAndMessagesWithoutText() {
		// One content uses HTML entities and the other has no content at all; the list must show
		// both rows without failing.
		push("m4", "通知", "A &amp; B &quot;C&quot;");
		push("m5", "提醒", null);
		MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
		RecyclerView list = list(messages);
		assertEquals(2, list.getAdapter().getItemCount());
		String shown = "";
		// Each row is opened and its detail set up, then that row's text is read again and
		// appended with a | separator. Only one of the collected texts needs the decoded entities,
		// so the order of the rows does not matter.
		for (int i = 0; i < 2; i++) {
			row(list, i).findViewById(R.id.tv_content).performClick();
			Robolectric.buildActivity(MessageDetailActivity.class, shadowOf(messages).getNextStartedActivity()).setup();
			shown += ((TextView) row(list, i).findViewById(R.id.tv_content)).getText() + "|";
		}
		// shown is also the failure message, so a mismatch prints every row's text.
		assertTrue(shown, shown.contains("A & B \"C\""));
	}

	/** Sends the broadcast as the push service does for a custom message. */
	private static void push(String id, String title, String content) {
		// content may be null, as for m5; putExtra then stores the key with a null value rather
		// than leaving it out.
		Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
		intent.putExtra(JPushInterface.EXTRA_MSG_ID, id);
		intent.putExtra(JPushInterface.EXTRA_TITLE, title);
		intent.putExtra(JPushInterface.EXTRA_MESSAGE, content);
		app().sendBroadcast(intent);
		// sendBroadcast only queues delivery; idling the main looper runs the receiver now, so
		// callers can assert on stored data as soon as push returns.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static RecyclerView list(MessageActivity activity) {
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// getRefreshableView returns the RecyclerView inside the pull-to-refresh wrapper, whose
		// adapter and view holders the tests read.
		return ((PullToRefreshRecyclerView) activity.findViewById(R.id.pullToRefreshRecyclerView)).getRefreshableView();
	}

	private static View row(RecyclerView list, int position) {
		// findViewHolderForAdapterPosition returns null for a position that is not laid out, so
		// callers ask only for rows visible after the looper has idled.
		return list.findViewHolderForAdapterPosition(position).itemView;
	}
}
