/*
 * Drives the recruiting list and detail screens under Robolectric against the server tables that
 * RecruitTestBase seeds. Each test asserts what a screen shows and which screen and extras a row
 * click starts. Screens fetch their data after setup returns, so tests poll with TestSupport.await
 * until adapters or text views are filled. Filter tests first wait for the application's salary
 * list, which the salary popup draws its rows from. Row clicks are checked through the intent
 * Robolectric records, and the next screen is built only where a test needs it.
 */
package com.sytanor.mtpatent.recruit;

import static com.sytanor.mtpatent.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.TestSupport;
import com.sytanor.mtpatent.activity.MTApplication;
import com.sytanor.mtpatent.activity.recruit.CompanyDetailActivity;
import com.sytanor.mtpatent.activity.recruit.JltjActivity;
import com.sytanor.mtpatent.activity.recruit.MyResumeActivity;
import com.sytanor.mtpatent.activity.recruit.WdypActivity;
import com.sytanor.mtpatent.activity.recruit.ZwtjActivity;
import com.sytanor.mtpatent.widget.list.refresh.PullToRefreshRecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Recommended jobs and resumes, a job post, applying, a resume, contacting its owner, my applications. */
@RunWith(RobolectricTestRunner.class)
public class RecruitListsTest extends RecruitTestBase {

	/** Picks a row of the open filter popup (SalaryPopupWindow: the 年薪 placeholder, then the seed's salaries). */
	private static void pickInPopup(int position) {
		// The popup is not reachable through the activity, so it is taken from Robolectric's
		// record of the latest shown popup; this only works right after the ll_salary click has
		// opened it.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) pop.getContentView().findViewById(R.id.lv_type);
		// performItemClick with a null view calls the list's item click listener with this
		// position and an id equal to it, the same path a tap takes.
		list.performItemClick(null, position, position);
	}

	private static RecyclerView.Adapter<?> rows(android.app.Activity a) {
		// Both list screens wrap their RecyclerView in PullToRefreshRecyclerView; callers keep the
		// adapter and poll its item count, since rows arrive after setup.
		return ((PullToRefreshRecyclerView) a.findViewById(R.id.pullToRefreshRecyclerView)).getRefreshableView().getAdapter();
	}

	private static void awaitSalaries() {
		// settle lets queued work run first; the salary list lives on the application and is
		// filled asynchronously, so the popup can only list salaries once it is non-null.
		TestSupport.settle();
		TestSupport.await(() -> MTApplication.getInstance().getSalaryInfoList() != null);
	}

	@Test
	public void browseRecommendedJobs() {
		ZwtjActivity a = Robolectric.buildActivity(ZwtjActivity.class).setup().get();
		RecyclerView.Adapter<?> rows = rows(a);
		awaitSalaries();
		// At least three rows before filtering makes the later count of 1 show that the filter
		// narrowed the list, not that loading was unfinished.
		TestSupport.await(() -> rows.getItemCount() >= 3);
		a.findViewById(R.id.ll_salary).performClick();
		pickInPopup(5); // 12000以上
		// Count and title are polled together, so the test passes only once the filtered page has
		// replaced the unfiltered one.
		TestSupport.await(() -> rows.getItemCount() == 1 && shows(a, "专利工程师"));
		assertTrue(shows(a, "当前申请人数:0人"));

		clickRow(a.getWindow().getDecorView(), "专利工程师", R.id.rl_zwtj);
		// getNextStartedActivity pops the recorded intent, so the click's target is checked
		// without building the detail screen; type 2 with an id is what a list row sends, while
		// other tests open posts with type 1 or 3.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(CompanyDetailActivity.class.getName(), classOf(next));
		assertEquals("303", next.getStringExtra("id"));
		assertEquals("2", next.getStringExtra("type"));
	}

	@Test
	public void scrollingWhileTheJobsRefresh() {
		ZwtjActivity a = Robolectric.buildActivity(ZwtjActivity.class).setup().get();
		RecyclerView rv = ((PullToRefreshRecyclerView) a.findViewById(R.id.pullToRefreshRecyclerView)).getRefreshableView();
		TestSupport.await(() -> rv.getAdapter().getItemCount() >= 3);
		// Passes as long as pulling to refresh while the list is scrolled completes without an
		// exception; nothing is asserted afterwards.
		TestSupport.pullDownWhileScrolled(a, a.getWindow().getDecorView(), rv.getAdapter().getItemCount(), 1);
	}

	@Test
	public void viewJobPost() {
		Intent i = new Intent().putExtra("type", "2").putExtra("id", "301");
		CompanyDetailActivity a = Robolectric.buildActivity(CompanyDetailActivity.class, i).setup().get();
		// With type 2 and an id the post's fields appear only after a load, so the title is
		// awaited before the other fields are read.
		TestSupport.await(() -> "专利代理人".equals(text(a, R.id.tv_job)));
		// tv_workAge joins the work age and the number of people into one string, here 3 years and
		// 2 people.
		assertEquals("相关工作经历3年/2人", text(a, R.id.tv_workAge));
		assertEquals("本科", text(a, R.id.tv_requireknowledge));
		assertEquals(3, ((GridView) a.findViewById(R.id.gv_welfare)).getAdapter().getCount());
		// A post opened from the list keeps the contact block ll_lxfs hidden and shows the apply
		// button.
		assertEquals(View.GONE, a.findViewById(R.id.ll_lxfs).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.btn_apply).getVisibility());
	}

	@Test
	public void applyForJob() throws Exception {
		// resume() seeds a complete resume for the applicant on the server before login, so the
		// applicant has one when applying.
		resume("rc-applicant");
		TestSupport.login("rc-applicant");
		Intent i = new Intent().putExtra("type", "2").putExtra("id", "302");
		CompanyDetailActivity a = Robolectric.buildActivity(CompanyDetailActivity.class, i).setup().get();
		TestSupport.await(() -> "流程专员".equals(text(a, R.id.tv_job)));
		a.findViewById(R.id.btn_apply).performClick();
		TestSupport.await(() -> "处理成功".equals(TestSupport.lastToast()));
		// After the toast, the jobWanteds row of the applicant must point at the opened post, 302.
		assertEquals("302", serverRow("jobWanteds", "USER_ID", "rc-applicant").optString("RECRUITMENTID"));
	}

	@Test
	public void browseRecommendedResumes() {
		JltjActivity a = Robolectric.buildActivity(JltjActivity.class).setup().get();
		RecyclerView.Adapter<?> rows = rows(a);
		awaitSalaries();
		// As with the jobs, at least two rows are awaited before the salary filter is applied, so
		// a count of 1 proves narrowing.
		TestSupport.await(() -> rows.getItemCount() >= 2);
		a.findViewById(R.id.ll_salary).performClick();
		pickInPopup(3); // 5000-8000, the job intention of the seed's user 102
		TestSupport.await(() -> rows.getItemCount() == 1 && shows(a, "商标代理人"));
		assertTrue(shows(a, "离职，正在找工作"));

		clickRow(a.getWindow().getDecorView(), "商标代理人", R.id.rl_item_jltj);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(MyResumeActivity.class.getName(), classOf(next));
		// The resume screen is opened with the owner's user id, 102 here, not with a resume id.
		assertEquals("102", next.getStringExtra("userId"));
	}

	@Test
	public void viewSomeonesResume() {
		TestSupport.login("rc-viewer");
		MyResumeActivity a = Robolectric.buildActivity(MyResumeActivity.class,
				new Intent().putExtra("userId", "101")).setup().get();
		// Viewed by another user, the name, email and phone are masked; the leading spaces are
		// part of the texts the screen sets.
		TestSupport.await(() -> "李**".equals(text(a, R.id.tv_userName)));
		assertEquals("  ********", text(a, R.id.tv_email));
		assertEquals("   ********", text(a, R.id.tv_telephone));
		assertEquals("  12000以上", text(a, R.id.tv_salary));
		assertTrue(shows(a, "上海示例大学"));
		assertTrue(shows(a, "英语 六级"));
		assertTrue(shows(a, "负责药物专利的检索与撰写。"));
		// For someone else's resume ll_bottom shows and the add buttons such as iv_work_add are
		// hidden.
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_bottom).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.iv_work_add).getVisibility());
	}

	@Test
	public void contactCandidate() {
		TestSupport.login("rc-contacter");
		MyResumeActivity a = Robolectric.buildActivity(MyResumeActivity.class,
				new Intent().putExtra("userId", "102")).setup().get();
		TestSupport.await(() -> "王**".equals(text(a, R.id.tv_userName)));
		a.findViewById(R.id.btn_apply).performClick();
		TestSupport.await(() -> "提交成功".equals(TestSupport.lastToast()));
		// A second click must bring the already-submitted toast, so a repeated contact is
		// recognised and answered differently from the first.
		a.findViewById(R.id.btn_apply).performClick();
		TestSupport.await(() -> "已提交此联系".equals(TestSupport.lastToast()));
		assertNotNull(serverRow("wantedResumes", "USER_ID", "rc-contacter"));
	}

	@Test
	public void ownResumeOpenedBeforeLoggingInCanBeEdited() {
		TestSupport.login("");
		ActivityController<MyResumeActivity> screen = Robolectric.buildActivity(MyResumeActivity.class,
				new Intent().putExtra("userId", "101")).setup();
		MyResumeActivity a = screen.get();
		TestSupport.await(() -> shows(a, "英语 六级"));
		TestSupport.login("101"); // logs in from the resume's collect button and comes back
		// Pausing and resuming the controller plays the return from login; the owner's unmasked
		// name and the edit icons appear only if the screen reloads on resume.
		screen.pause().resume();
		TestSupport.await(() -> "李四".equals(text(a, R.id.tv_userName)));
		// settle lets the two ListViews lay out their rows, without which getChildAt(0) has no row
		// to read.
		TestSupport.settle();
		assertEquals(View.VISIBLE, ((ListView) a.findViewById(R.id.lv_jyjl)).getChildAt(0).findViewById(R.id.iv_edit).getVisibility());
		assertEquals(View.VISIBLE, ((ListView) a.findViewById(R.id.lv_yynl)).getChildAt(0).findViewById(R.id.iv_edit).getVisibility());
	}

	@Test
	public void contactingOwnResumeIsRefused() {
		TestSupport.login("101");
		MyResumeActivity a = Robolectric.buildActivity(MyResumeActivity.class,
				new Intent().putExtra("userId", "101")).setup().get();
		TestSupport.await(() -> "李四".equals(text(a, R.id.tv_userName)));
		// The owner sees no bottom bar, and even a click on btn_apply is refused by toast and
		// stores no wantedResumes row.
		assertEquals(View.GONE, a.findViewById(R.id.ll_bottom).getVisibility());
		a.findViewById(R.id.btn_apply).performClick();
		TestSupport.await(() -> "不可以联系自己的简历".equals(TestSupport.lastToast()));
		assertEquals(null, serverRow("wantedResumes", "USER_ID", "101"));
	}

	@Test
	public void myApplications() throws Exception {
		// Eleven applications are one more than the first page of ten, so the second page must
		// hold exactly one row.
		for (int n = 1; n <= 11; n++) {
			JSONObject post = post("rc-poster", "应聘职位" + n);
			// Each application row links the user to a fresh post named with its number, ids taken
			// from server.nextId.
			row("jobWanteds", "ID", server.nextId(), "USER_ID", "rc-myapplications", "RECRUITMENTID", post.getString("ID"),
					"TIME", "2024-05-01 00:00:00");
		}
		TestSupport.login("rc-myapplications");
		WdypActivity a = Robolectric.buildActivity(WdypActivity.class).setup().get();
		PullToRefreshRecyclerView list = (PullToRefreshRecyclerView) a.findViewById(R.id.pullToRefreshRecyclerView);
		RecyclerView.Adapter<?> rows = rows(a);
		TestSupport.await(() -> rows.getItemCount() == 10);
		assertTrue(shows(a, "申请人数:1人"));
		a.onPullUpToRefresh(list); // the next page, not page 1 again
		TestSupport.settle();
		// Eleven after the pull up shows the second page was appended; loading page 1 again could
		// not reach eleven.
		assertEquals(11, rows.getItemCount());

		clickRow(a.getWindow().getDecorView(), "应聘职位11", R.id.rl_wdyp);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(CompanyDetailActivity.class.getName(), classOf(next));
		assertEquals("2", next.getStringExtra("type"));
		// The row from page two must carry the id of its own post, looked up by title in
		// recruitments.
		assertEquals(serverRow("recruitments", "JOBS", "应聘职位11").optString("ID"), next.getStringExtra("id"));
	}
}
