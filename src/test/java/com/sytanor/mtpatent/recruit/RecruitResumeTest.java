/*
 * Exercises the resume screens: opening one's own resume from the main screen, editing its basic
 * data, adding or editing work, education, language and job intention, and the checks that refuse
 * bad input. Each edit screen is built directly or from the intent a click recorded. Pickers are
 * answered through answer and date dialogs through pickDate; the skills picker is the only one
 * run, so its result intent is fed back. A save is judged by awaiting the screen finishing and
 * reading the server row by user id, a refusal by the last toast and an unchanged row.
 */
package com.sytanor.mtpatent.recruit;

import static com.sytanor.mtpatent.TestSupport.text;
import static com.sytanor.mtpatent.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.TestSupport;
import com.sytanor.mtpatent.activity.ListChooseActivity;
import com.sytanor.mtpatent.activity.MTApplication;
import com.sytanor.mtpatent.activity.MainActivity;
import com.sytanor.mtpatent.activity.recruit.EducationActivity;
import com.sytanor.mtpatent.activity.recruit.LanguageActivity;
import com.sytanor.mtpatent.activity.recruit.MyResumeActivity;
import com.sytanor.mtpatent.activity.recruit.QiwangActivity;
import com.sytanor.mtpatent.activity.recruit.ResumeEditActivity;
import com.sytanor.mtpatent.activity.recruit.SkillsActivity;
import com.sytanor.mtpatent.activity.recruit.WorkActivity;
import com.sytanor.mtpatent.entity.EducationInfo;
import com.sytanor.mtpatent.entity.ResumeInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** My resume, its basic data, work, education, language and job intention; the checks they rest on. */
@RunWith(RobolectricTestRunner.class)
public class RecruitResumeTest extends RecruitTestBase {

	/** Answers the picker that the last click started, as the picker would. */
	private static Intent answer(Activity a, Intent result) {
		// The started intent is popped from Robolectric's queue, so the next call gets the next
		// click's picker; returning it lets a test check which picker was asked for and with what
		// extras.
		Intent picker = shadowOf(a).getNextStartedActivity();
		shadowOf(a).receiveResult(picker, Activity.RESULT_OK, result);
		return picker;
	}

	private static void awaitLookups() {
		// settle lets queued work run, then polling waits until all five lookup lists on the
		// application are loaded.
		TestSupport.settle();
		TestSupport.await(() -> MTApplication.getInstance().getIndustryInfoList() != null
				&& MTApplication.getInstance().getStationInfoList() != null
				&& MTApplication.getInstance().getMajorDetailList() != null
				&& MTApplication.getInstance().getProvinceInfoList() != null
				&& MTApplication.getInstance().getSalaryInfoList() != null);
	}

	private static ResumeEditActivity editResume(String userId) throws Exception {
		// The resume is seeded on the server and also passed as a ResumeInfo extra, so the editor
		// starts filled; login follows seeding so the submit comes from the same user.
		ResumeInfo resume = new ResumeInfo(resume(userId));
		TestSupport.login(userId);
		return Robolectric.buildActivity(ResumeEditActivity.class, new Intent().putExtra("resume", resume)).setup().get();
	}

	@Test
	public void openMyResumeOrStartOne() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
		// settle lets the fourth tab's fragment attach, so iv_wdjl exists before it is clicked.
		TestSupport.settle();
		TestSupport.login("rc-noresume"); // no resume yet
		main.findViewById(R.id.iv_wdjl).performClick();
		// The screen is started only after the click's lookup answers, so the intent is polled
		// for; with no resume it is the editor.
		TestSupport.await(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertEquals(ResumeEditActivity.class.getName(), classOf(shadowOf(main).getNextStartedActivity()));

		TestSupport.login("101");
		main.findViewById(R.id.iv_wdjl).performClick();
		TestSupport.await(() -> shadowOf(main).peekNextStartedActivity() != null);
		// With user 101, who has a resume, the same button opens MyResumeActivity with that user
		// id.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(MyResumeActivity.class.getName(), classOf(next));
		assertEquals("101", next.getStringExtra("userId"));
	}

	@Test
	public void leavingBeforeMyResumeIsLookedUpOpensNothing() {
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = screen.get();
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
		TestSupport.settle();
		TestSupport.login("101");
		main.findViewById(R.id.iv_wdjl).performClick();
		// The screen is destroyed right after the click, before the lookup answers; a late answer
		// must start nothing.
		screen.pause().stop().destroy();
		TestSupport.settle();
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void editResumeBasics() throws Exception {
		ResumeEditActivity a = editResume("rc-basics");
		// The seed's WORKSTATUS 2 shows as 在职，暂无跳槽打算; after picking position 1 the text changes
		// and WORKSTATUS 1 is saved, so the stored value is the picked position.
		assertEquals("在职，暂无跳槽打算", text(a, R.id.tv_status));
		a.findViewById(R.id.rl_desc).performClick();
		// The description row opens a text editor titled by the headTitle extra; that intent is
		// popped and left unanswered.
		assertEquals("自我评价", shadowOf(a).getNextStartedActivity().getStringExtra("headTitle"));
		a.findViewById(R.id.rl_status).performClick();
		Intent picker = answer(a, new Intent().putExtra("position", 1));
		assertEquals(ListChooseActivity.class.getName(), classOf(picker));
		// ListChooseActivity is told which choices to list through the work_status array resource
		// in its id extra.
		assertEquals(R.array.work_status, picker.getIntExtra("id", 0));
		assertEquals("离职，正在找工作", text(a, R.id.tv_status));
		type(a, R.id.et_userName, "赵六六");

		a.findViewById(R.id.tv_submit).performClick();
		TestSupport.await(a::isFinishing);
		assertEquals("处理成功", TestSupport.lastToast());
		JSONObject saved = serverRow("resumes", "USER_ID", "rc-basics");
		assertEquals("赵六六", saved.getString("NAME"));
		assertEquals("1", saved.getString("WORKSTATUS"));
		// The seed's PROFESSIONALCODE 0103 survives the save although no skill was picked.
		assertEquals("0103", saved.getString("PROFESSIONALCODE"));
	}

	@Test
	public void resumeWithBadPhoneOrEmailIsRefused() throws Exception {
		ResumeEditActivity a = editResume("rc-badphone");
		// Ten digits fail the length check; eleven pass, and then the email without a domain
		// ending is refused.
		type(a, R.id.et_phone, "1370000000");
		a.findViewById(R.id.tv_submit).performClick();
		assertEquals("请输入正确长度的手机号码", TestSupport.lastToast());
		type(a, R.id.et_phone, "13711112222");
		type(a, R.id.et_email, "zhao@example");
		a.findViewById(R.id.tv_submit).performClick();
		assertEquals("请输入正确的邮箱", TestSupport.lastToast());
		TestSupport.settle();
		assertFalse(a.isFinishing());
		// After settle the screen is still open and the row keeps the seed's phone, so neither
		// refused submit was sent.
		assertEquals("13700000000", serverRow("resumes", "USER_ID", "rc-badphone").getString("TELPHONE"));
	}

	@Test
	public void addWorkExperience() throws Exception {
		resume("rc-work");
		TestSupport.login("rc-work");
		// The controller is kept so the resume screen can be paused and resumed later, which makes
		// it reload.
		ActivityController<MyResumeActivity> resumeScreen = Robolectric.buildActivity(MyResumeActivity.class,
				new Intent().putExtra("userId", "rc-work")).setup();
		MyResumeActivity mine = resumeScreen.get();
		TestSupport.await(() -> "赵六".equals(text(mine, R.id.tv_userName)));
		mine.findViewById(R.id.iv_work_add).performClick();
		WorkActivity a = Robolectric.buildActivity(WorkActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
		awaitLookups();
		type(a, R.id.et_company, "示例专利事务所");
		a.findViewById(R.id.rl_industry).performClick();
		answer(a, new Intent().putExtra("position", 1).putExtra("nowIndustryName", "电子信息").putExtra("nowIndustryCode", "01"));
		a.findViewById(R.id.rl_position).performClick();
		answer(a, new Intent().putExtra("position", 0).putExtra("nowjobsName", "专利代理人").putExtra("nowjobsCode", "01"));
		a.findViewById(R.id.rl_starTime).performClick();
		pickDate(2016, 7, 1);
		a.findViewById(R.id.rl_endTime).performClick();
		// The end date is not picked; the dialog's tv_zwlz option stores the text 暂未离职 instead of
		// a date.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_zwlz).performClick();
		a.findViewById(R.id.rl_skill).performClick();
		// The skills picker is built from its recorded intent; clicking the text selects it, and
		// submit sets the result that is handed back to WorkActivity.
		Intent picker = shadowOf(a).getNextStartedActivity();
		SkillsActivity skills = Robolectric.buildActivity(SkillsActivity.class, picker).setup().get();
		clickText(skills.getWindow().getDecorView(), "计算机科学");
		skills.findViewById(R.id.tv_submit).performClick();
		shadowOf(a).receiveResult(picker, Activity.RESULT_OK, shadowOf(skills).getResultIntent());

		a.findViewById(R.id.tv_submit).performClick();
		TestSupport.await(a::isFinishing);
		JSONObject work = serverRow("works", "USER_ID", "rc-work");
		// The month given to pickDate as 7 is saved zero-padded as 07.
		assertEquals("2016-07-01", work.getString("STARTWORKTIME"));
		assertEquals("暂未离职", work.getString("ENDWORKTIME"));
		assertEquals("计算机科学", work.getString("PROFESSIONAL"));
		assertEquals("0103", work.getString("PROFESSIONALCODE"));

		resumeScreen.pause().resume(); // back on my resume, it reloads
		TestSupport.await(() -> shows(mine, "示例专利事务所") && shows(mine, "计算机科学"));

		// editing the entry without picking the skills again keeps their code
		mine.findViewById(R.id.iv_gzjl_edit).performClick();
		WorkActivity edit = Robolectric.buildActivity(WorkActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
		type(edit, R.id.et_company, "示例知识产权事务所");
		edit.findViewById(R.id.tv_submit).performClick();
		TestSupport.await(edit::isFinishing);
		work = serverRow("works", "USER_ID", "rc-work");
		assertEquals("示例知识产权事务所", work.getString("COMPANYNAME"));
		// The code from the first save is kept, so an edit without re-picking skills does not
		// clear it.
		assertEquals("0103", work.getString("PROFESSIONALCODE"));
	}

	@Test
	public void endDateBeforeStartDateIsRefused() {
		TestSupport.login("rc-dates");
		// Opened without extras, WorkActivity starts a new, empty entry.
		WorkActivity work = Robolectric.buildActivity(WorkActivity.class).setup().get();
		work.findViewById(R.id.rl_starTime).performClick();
		pickDate(2016, 7, 1);
		work.findViewById(R.id.rl_endTime).performClick();
		// tv_quit_date asks for a real end date through another date dialog, which pickDate then
		// finds as the latest dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_quit_date).performClick();
		pickDate(2015, 1, 1);
		assertEquals("离职时间不能早于入职时间", TestSupport.lastToast());
		// An end before the start is refused by toast and tv_endTime stays empty.
		assertEquals("", text(work, R.id.tv_endTime));

		// EducationActivity applies the same rule with its own message.
		EducationActivity school = Robolectric.buildActivity(EducationActivity.class).setup().get();
		school.findViewById(R.id.rl_startTime).performClick();
		pickDate(2015, 9, 1);
		school.findViewById(R.id.rl_endTime).performClick();
		pickDate(2010, 6, 30);
		assertEquals("毕业时间不能早于入学时间", TestSupport.lastToast());
		assertEquals("", text(school, R.id.tv_endTime));
	}

	@Test
	public void editEducation() throws Exception {
		// The row is put on the server and into the extra, so the screen starts filled and the
		// save updates it; EDUCATION 3 shows as 硕士.
		JSONObject row = row("educations", "ID", server.nextId(), "USER_ID", "rc-education", "SCHOOLNAME", "北京示例大学",
				"PROFESSION", "法学", "STARTLEARNTIME", "2010-09-01", "ENDLEARNTIME", "2014-06-30", "EDUCATION", "3");
		TestSupport.login("rc-education");
		EducationActivity a = Robolectric.buildActivity(EducationActivity.class,
				new Intent().putExtra("education", new EducationInfo(row))).setup().get();
		assertEquals("硕士", text(a, R.id.tv_education));
		type(a, R.id.et_school, "北京示例理工大学");
		a.findViewById(R.id.tv_submit).performClick();
		TestSupport.await(a::isFinishing);
		assertEquals("处理成功", TestSupport.lastToast());
		JSONObject saved = serverRow("educations", "USER_ID", "rc-education");
		assertEquals("北京示例理工大学", saved.getString("SCHOOLNAME"));
		assertEquals("3", saved.getString("EDUCATION")); // the degree is kept without re-picking it
	}

	@Test
	public void addLanguage() throws Exception {
		TestSupport.login("rc-language");
		LanguageActivity a = Robolectric.buildActivity(LanguageActivity.class).setup().get();
		a.findViewById(R.id.tv_submit).performClick();
		// An empty language is refused by toast and the screen stays open until text is typed.
		assertEquals("请输入语言能力", TestSupport.lastToast());
		type(a, R.id.et_content, "法语 B2");
		a.findViewById(R.id.tv_submit).performClick();
		TestSupport.await(a::isFinishing);
		assertEquals("法语 B2", serverRow("languages", "USER_ID", "rc-language").getString("LANGUAGE"));
	}

	@Test
	public void setJobIntention() throws Exception {
		TestSupport.login("rc-intention");
		QiwangActivity a = Robolectric.buildActivity(QiwangActivity.class).setup().get();
		awaitLookups();
		a.findViewById(R.id.rl_industry).performClick();
		answer(a, new Intent().putExtra("position", 2).putExtra("nowIndustryName", "生物医药").putExtra("nowIndustryCode", "02"));
		a.findViewById(R.id.rl_position).performClick();
		answer(a, new Intent().putExtra("position", 1).putExtra("nowjobsName", "专利工程师").putExtra("nowjobsCode", "02"));
		a.findViewById(R.id.rl_place).performClick();
		answer(a, new Intent().putExtra("provinceIndex", 0).putExtra("provinceId", "01").putExtra("provinceName", "北京")
				.putExtra("cityId", "0102").putExtra("cityName", "海淀区"));
		a.findViewById(R.id.rl_money).performClick();
		answer(a, new Intent().putExtra("position", 1).putExtra("money", "3000以下"));
		a.findViewById(R.id.tv_submit).performClick();
		TestSupport.await(a::isFinishing);
		JSONObject wish = serverRow("qiwangs", "USER_ID", "rc-intention");
		// LIKEADDRESS joins province and city names with a space, CITY takes cityId, and
		// LIKEMONEY_ID takes the salary position 1.
		assertEquals("北京 海淀区", wish.getString("LIKEADDRESS"));
		assertEquals("0102", wish.getString("CITY"));
		assertEquals("1", wish.getString("LIKEMONEY_ID"));
		assertTrue(wish.getString("LIKEJOBS").equals("专利工程师"));
	}
}
