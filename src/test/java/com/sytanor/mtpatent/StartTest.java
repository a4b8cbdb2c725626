/*
 * Builds the main activity, selects each of the five tabs in turn and checks its tag and fragment
 * type. It then checks the lookup lists that MTApplication filled from the server's answers during
 * start-up.
 */
package com.sytanor.mtpatent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentTabHost;

import com.sytanor.mtpatent.activity.MTApplication;
import com.sytanor.mtpatent.activity.MainActivity;
import com.sytanor.mtpatent.activity.mj.MainMjFragment;
import com.sytanor.mtpatent.fragment.NewspaperFragment;
import com.sytanor.mtpatent.fragment.RecruitFragment;
import com.sytanor.mtpatent.fragment.SearchFragment;
import com.sytanor.mtpatent.fragment.ServiceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app starts on its main screen, whose five tabs host their fragments, with the lookup lists that the server sent. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

	@Test
	public void startsWithFiveTabsAndTheLookupLists() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.settle();
		FragmentTabHost tabs = (FragmentTabHost) activity.findViewById(android.R.id.tabhost);
		// The order matches the tab indices: tags[i] must be the tag of tab i.
		String[] tags = {"资讯", "检索", "服务", "人才", "融资"};
		Class<?>[] fragments = {NewspaperFragment.class, SearchFragment.class, ServiceFragment.class,
				RecruitFragment.class, MainMjFragment.class};
		for (int i = 0; i < tags.length; i++) {
			// Selecting the tab is what creates its fragment, so the settle that follows lets it
			// attach and send its requests.
			tabs.setCurrentTab(i);
			TestSupport.settle();
			assertEquals(tags[i], tabs.getCurrentTabTag());
			// isInstance also fails on null, so a missing fragment fails the test.
			assertTrue(fragments[i].isInstance(activity.getSupportFragmentManager().findFragmentByTag(tags[i])));
		}

		MTApplication app = MTApplication.getInstance();
		// The sizes and names depend on the data that StubServer returns.
		assertEquals(4, app.getProvinceInfoList().size());
		assertEquals("青岛", app.getProvinceInfoList().get(2).getCityInfoList().get(1).getName());
		// the handlers put a placeholder first: the salary position is the server's salary id
		assertEquals(6, app.getSalaryInfoList().size());
		// Index 1 holds id "1" because index 0 is the placeholder.
		assertEquals("1", app.getSalaryInfoList().get(1).getId());
		assertEquals(3, app.getMajorDetailList().size());
		assertEquals(5, app.getStationInfoList().size());
		assertEquals(7, app.getIndustryInfoList().size());
		assertEquals(6, app.getmNewIndustryInfoList().size());
		// each category set holds only its own parent's categories
		assertEquals(4, app.getMjyCategoryInfoList().size());
		// The first category of this set must come from the server in this order.
		assertEquals("发明专利", app.getMjyCategoryInfoList().get(0).getCategoryName());
		assertEquals(5, app.getMfwCategoryInfoList().size());
	}
}
