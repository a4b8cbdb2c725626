/*
 * Shared helpers for the recruiting tests: seeding and reading rows of the StubServer tables, and
 * finding, reading and clicking views by the text they show. Every access to server is
 * synchronized on the server object. Seeded rows take their ids from server.nextId at the call
 * site, and the seed values of resume and post are the ones the tests later check as kept or
 * changed.
 */
package com.sytanor.mtpatent.recruit;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.sytanor.mtpatent.AppTest;
import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.TestSupport;
import com.sytanor.mtpatent.server.StubServer;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Shared by the recruiting tests: the server stand-in, its rows, and reading and filling the app's screens. */
abstract class RecruitTestBase extends AppTest {

	/** Adds a row to a server table (setup of state that other screens create). */
	static JSONObject row(String table, Object... keyValues) throws Exception {
		// StubServer.obj builds the row from alternating key and value arguments.
		JSONObject row = StubServer.obj(keyValues);
		synchronized (server) {
			server.table(table).add(row);
		}
		return row;
	}

	/** A complete resume of the user, as ResumeEditActivity would have saved it. */
	static JSONObject resume(String userId) throws Exception {
		// MONEY 2, WORKSTATUS 2 and PROFESSIONALCODE 0103 are values other tests check as kept or
		// changed after an edit.
		return row("resumes", "ID", server.nextId(), "USER_ID", userId, "NAME", "赵六", "SEX", "1", "AGE", "1992-03-01",
				"TELPHONE", "13700000000", "EMAIL", "zhao@example.com", "PROVINCE", "01", "PROVINCENAME", "北京",
				"CITY", "0101", "CITYNAME", "东城区", "MONEY", "2", "STARTTIME", "2015-07-01", "WORKSTATUS", "2",
				"NOWCOMPANYNAME", "示例公司", "NOWINDUSTRY_CODE", "01", "NOWINDUSTRY", "电子信息", "NOWJOBS_CODE", "02",
				"NOWJOBS", "专利工程师", "PROFESSIONALCODE", "0103", "PROFESSIONAL", "计算机科学", "SYNOPSISMYSELF", "认真负责",
				"TIME", "2024-01-01 00:00:00");
	}

	/** A job post of the user (salary position 3, never 5, so the 12000以上 filter of the recommended jobs leaves it out). */
	static JSONObject post(String userId, String jobs) throws Exception {
		return row("recruitments", "ID", server.nextId(), "USER_ID", userId, "COMPANY", "测试科技有限公司", "JOBSCODE", "02",
				"JOBS", jobs, "INDUSTRYCODE", "03", "INDUSTRY", "新材料", "PROFESSIONALCODE", "0301", "PROFESSIONAL", "化学",
				"PROVINCE", "03", "PROVINCENAME", "山东", "CITY", "0301", "CITYNAME", "济南", "ADDRESS", "济南",
				"MONEYID", "3", "MONEY", "5000-8000", "WELFAREID", "1,2", "WELFARE", "五险一金,带薪年假",
				"REQUIREKNOWLEDGE", "2", "REQUIRELANGUAGE", "英语", "WORKAGE", "2", "REQUIREPEOPLENO", "2",
				"RPERSON", "钱七", "RTELPHONE", "13600000000", "RADDRESS", "济南市历下区", "TIME", "2024-01-01 00:00:00");
	}

	static JSONObject serverRow(String table, String key, String value) {
		synchronized (server) {
			// Returns the first row whose key equals the value, or null when there is none, which
			// the refusal tests assert.
			return server.first(table, key, value);
		}
	}

	static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		// Only shown text views count, so a GONE bar never makes shows true; every child group is
		// searched.
		if (v instanceof TextView && v.isShown()) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}

	static boolean shows(Activity a, String text) {
		return texts(a.getWindow().getDecorView()).contains(text);
	}

	/** Clicks the list row (the ancestor with the given id) that shows the text. */
	static void clickRow(View root, String text, int rowId) {
		View v = find(root, text);
		assertNotNull("no row shows " + text, v);
		// The text must sit inside a view with rowId, or the walk up the parents runs past the
		// root.
		while (v.getId() != rowId) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	/** Clicks the view (a check box, say) that shows the text. */
	static void clickText(View root, String text) {
		View v = find(root, text);
		assertNotNull("nothing shows " + text, v);
		v.performClick();
	}

	private static View find(View v, String text) {
		// Unlike texts, find ignores visibility and returns the first match in depth-first order.
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Picks a date in the open TimeDialog and confirms it. */
	static void pickDate(int year, int month, int day) {
		Dialog d = ShadowDialog.getLatestDialog();
		((DatePicker) d.findViewById(R.id.dp_time)).updateDate(year, month - 1, day);
		d.findViewById(R.id.tv_confirm).performClick();
	}

	static String classOf(Intent i) {
		// Only works for an intent with an explicit component, as the started screens' intents
		// are.
		return i.getComponent().getClassName();
	}
}
