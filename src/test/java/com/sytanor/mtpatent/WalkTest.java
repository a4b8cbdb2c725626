/*
 * Drives the main screen through all five tabs in one run. It checks that each tab's search box or
 * entry button starts the intended screen, and that the started screen comes up with that intent
 * and keeps running. Tab 0 is the current tab after setup, so its search runs before any
 * setCurrentTab call. Each switch of tab is followed by TestSupport.settle, so the tab's views
 * exist before findViewById looks them up.
 */
package com.sytanor.mtpatent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.widget.EditText;

import com.sytanor.mtpatent.activity.MainActivity;
import com.sytanor.mtpatent.activity.WebViewActivity;
import com.sytanor.mtpatent.activity.news.NewsSearchActivity;
import com.sytanor.mtpatent.activity.recruit.ZwtjActivity;
import com.sytanor.mtpatent.activity.search.SearchActivity;
import com.sytanor.mtpatent.activity.service.IPServiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The whole app from its start: each tab leads to a screen behind it, which opens with its data. */
@RunWith(RobolectricTestRunner.class)
public class WalkTest extends AppTest {

	@Test
	public void walksFromTheStartThroughEachTabToAScreenBehindIt() {
		// setup() takes the activity through create, start and resume, so the tab host and the
		// first tab's views are in place before settle.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.settle();
		FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);

		((EditText) main.findViewById(R.id.et_content)).setText("专利");
		main.findViewById(R.id.iv_search).performClick();
		open(main, NewsSearchActivity.class);

		tabs.setCurrentTab(1);
		TestSupport.settle();
		((EditText) main.findViewById(R.id.et_content)).setText("电池");
		main.findViewById(R.id.iv_search).performClick();
		open(main, SearchActivity.class);

		tabs.setCurrentTab(2);
		TestSupport.settle();
		main.findViewById(R.id.ll_ip_transaction).performClick();
		open(main, IPServiceActivity.class);

		tabs.setCurrentTab(3);
		TestSupport.settle();
		main.findViewById(R.id.iv_zwtj).performClick();
		open(main, ZwtjActivity.class);

		tabs.setCurrentTab(4);
		TestSupport.settle();
		main.findViewById(R.id.btnzljzpg).performClick();
		open(main, WebViewActivity.class);
	}

	/**
	 * Reads the intent most recently started from the activity and checks that it names the
	 * expected class. It then builds that screen with the same intent, so the extras set by the
	 * caller reach it. A screen that finishes itself during setup or settling fails the last
	 * check.
	 */
	private static void open(Activity from, Class<? extends Activity> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(expected, next).setup().get();
		TestSupport.settle();
		assertFalse(screen.isFinishing());
	}
}
