/*
 * Covers the owner's side of job posts: listing them, creating one, editing one and opening the
 * applicants' resumes. Pickers are never run; answer pops the intent a click recorded and feeds a
 * made-up result back into the same activity, as a picker returning RESULT_OK would. A new post
 * runs from JobEditActivity to CompanyDetailActivity in preview, type 3, whose submit saves it,
 * and the preview's result then goes back to the editor, which must finish. What reached the
 * server is checked in the recruitments table.
 */
package com.sytanor.mtpatent.recruit;

import static com.sytanor.mtpatent.TestSupport.text;
import static com.sytanor.mtpatent.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.TestSupport;
import com.sytanor.mtpatent.activity.MTApplication;
import com.sytanor.mtpatent.activity.recruit.CompanyDetailActivity;
import com.sytanor.mtpatent.activity.recruit.JobEditActivity;
import com.sytanor.mtpatent.activity.recruit.MyRecruitActivity;
import com.sytanor.mtpatent.activity.recruit.MyResumeActivity;
import com.sytanor.mtpatent.activity.recruit.SqjlActivity;
import com.sytanor.mtpatent.entity.RecruitmentInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My job posts, publishing one, editing one, and who applied to it. */
@RunWith(RobolectricTestRunner.class)
public class RecruitPostsTest extends RecruitTestBase {

	private static void answer(Activity a, Intent result) {
		// receiveResult needs the very intent that was started, so this must directly follow the
		// click that starts the picker, and it consumes that intent from the queue.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, result);
	}

	private static CompanyDetailActivity myPost(JSONObject post) {
		// type 1 with the whole RecruitmentInfo built from the row opens the owner's view of a
		// post; the tests below read its fields right after setup, without awaiting a load.
		Intent i = new Intent().putExtra("type", "1").putExtra("RecruitmentInfo", new RecruitmentInfo(post));
		return Robolectric.buildActivity(CompanyDetailActivity.class, i).setup().get();
	}

	@Test
	public void myJobPosts() throws Exception {
		post("rc-myposts", "知识产权顾问");
		TestSupport.login("rc-myposts");
		MyRecruitActivity a = Robolectric.buildActivity(MyRecruitActivity.class).setup().get();
		TestSupport.await(() -> shows(a, "知识产权顾问"));
		// 招聘人数 shows the post's number of people, 2 in the rows that post() seeds.
		assertEquals(true, shows(a, "招聘人数:2人"));
		clickRow(a.getWindow().getDecorView(), "知识产权顾问", R.id.rl_wdzp_item);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(CompanyDetailActivity.class.getName(), classOf(next));
		assertEquals("1", next.getStringExtra("type"));
		// The row hands the whole post on as a serializable extra with type 1 instead of an id.
		assertEquals("知识产权顾问", ((RecruitmentInfo) next.getSerializableExtra("RecruitmentInfo")).getJobs());
	}

	@Test
	public void createJobPost() throws Exception {
		TestSupport.login("rc-newpost");
		MyRecruitActivity mine = Robolectric.buildActivity(MyRecruitActivity.class).setup().get();
		mine.findViewById(R.id.iv_add).performClick();
		JobEditActivity a = Robolectric.buildActivity(JobEditActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
		TestSupport.settle();
		// All five lookup lists on the application are awaited before any picker answer is
		// delivered to the editor.
		TestSupport.await(() -> MTApplication.getInstance().getProvinceInfoList() != null
				&& MTApplication.getInstance().getStationInfoList() != null
				&& MTApplication.getInstance().getIndustryInfoList() != null
				&& MTApplication.getInstance().getMajorDetailList() != null
				&& MTApplication.getInstance().getSalaryInfoList() != null);
		type(a, R.id.et_company, "青岛示例科技有限公司");
		a.findViewById(R.id.rl_city).performClick();
		// Only codes reach the server for the place: the saved CITY is this cityId, 0302, not the
		// city name.
		answer(a, new Intent().putExtra("provinceIndex", 2).putExtra("provinceId", "03").putExtra("provinceName", "山东")
				.putExtra("cityId", "0302").putExtra("cityName", "青岛"));
		a.findViewById(R.id.rl_job).performClick();
		answer(a, new Intent().putExtra("position", 2).putExtra("nowjobsName", "商标代理人").putExtra("nowjobsCode", "03"));
		a.findViewById(R.id.rl_industry).performClick();
		answer(a, new Intent().putExtra("position", 4).putExtra("nowIndustryName", "机械制造").putExtra("nowIndustryCode", "04"));
		a.findViewById(R.id.rl_skill).performClick();
		answer(a, new Intent().putExtra("professional", "知识产权法").putExtra("professionalcode", "0201"));
		a.findViewById(R.id.rl_money).performClick();
		// The salary answer's position, 2, is what the saved row holds as MONEYID.
		answer(a, new Intent().putExtra("position", 2).putExtra("money", "3000-5000"));
		a.findViewById(R.id.rl_welfare).performClick();
		answer(a, new Intent().putExtra("welfareId", "1,3").putExtra("welfare", "五险一金,年终奖"));
		a.findViewById(R.id.rl_requireknowledge).performClick();
		// The education picker answers only a position; 1 shows in the preview as 大专.
		answer(a, new Intent().putExtra("position", 1));
		type(a, R.id.et_requirelanguage, "普通话");
		type(a, R.id.et_workAge, "2");
		type(a, R.id.et_requirepeopleno, "3");
		type(a, R.id.et_rperson, "孙八");
		type(a, R.id.et_rtelphone, "13500000000");
		type(a, R.id.et_raddress, "青岛市市南区");

		a.findViewById(R.id.btn_submit).performClick();
		// Submitting the editor does not save; it starts CompanyDetailActivity with type 3, a
		// preview whose own submit button writes the post.
		Intent preview = shadowOf(a).getNextStartedActivity();
		assertEquals("3", preview.getStringExtra("type"));
		CompanyDetailActivity detail = Robolectric.buildActivity(CompanyDetailActivity.class, preview).setup().get();
		assertEquals("相关工作经历2年/3人", text(detail, R.id.tv_workAge));
		assertEquals("大专", text(detail, R.id.tv_requireknowledge));
		detail.findViewById(R.id.btn_submit).performClick();
		// The preview finishes once the save has answered, so the toast and its RESULT_OK are
		// checked only after it is finishing.
		TestSupport.await(detail::isFinishing);
		assertEquals("处理成功", TestSupport.lastToast());
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		// The preview's RESULT_OK is handed back to the editor by hand, and the editor must then
		// finish too.
		shadowOf(a).receiveResult(preview, Activity.RESULT_OK, new Intent());
		assertEquals(true, a.isFinishing());

		// The row is found by the poster's user id; WELFAREID keeps the comma-separated ids from
		// the welfare answer.
		JSONObject saved = serverRow("recruitments", "USER_ID", "rc-newpost");
		assertEquals("商标代理人", saved.getString("JOBS"));
		assertEquals("1,3", saved.getString("WELFAREID"));
		assertEquals("2", saved.getString("MONEYID"));
		assertEquals("0302", saved.getString("CITY"));
	}

	@Test
	public void editMyJobPost() throws Exception {
		JSONObject post = post("rc-editpost", "专利翻译");
		TestSupport.login("rc-editpost");
		CompanyDetailActivity detail = myPost(post);
		assertEquals("钱七", text(detail, R.id.tv_rperson));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_edit).getVisibility());
		detail.findViewById(R.id.btn_edit).performClick();
		Intent editor = shadowOf(detail).getNextStartedActivity();
		// The editor is built from the intent the edit button recorded; only the company is
		// retyped before submitting.
		JobEditActivity edit = Robolectric.buildActivity(JobEditActivity.class, editor).setup().get();
		type(edit, R.id.et_company, "济南新材料有限公司");
		edit.findViewById(R.id.btn_submit).performClick();
		// The editor finishes at once, without an await, so its result intent carries the changed
		// post back to the detail screen.
		assertEquals(true, edit.isFinishing());
		shadowOf(detail).receiveResult(editor, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
		// The detail screen must redraw tv_company from the returned post before anything is
		// saved.
		assertEquals("济南新材料有限公司", text(detail, R.id.tv_company));

		detail.findViewById(R.id.btn_submit).performClick();
		TestSupport.await(detail::isFinishing);
		assertEquals("处理成功", TestSupport.lastToast());
		// Looked up by the post's id, so the check is on the edited row.
		JSONObject saved = serverRow("recruitments", "ID", post.getString("ID"));
		assertEquals("济南新材料有限公司", saved.getString("COMPANY"));
		assertEquals("1,2", saved.getString("WELFAREID")); // ids, not the welfare names
	}

	@Test
	public void seeWhoApplied() throws Exception {
		JSONObject post = post("rc-applied", "审查员助理");
		// An application by user 102 is seeded; the applicants list shows that user's job, 商标代理人.
		row("jobWanteds", "ID", server.nextId(), "USER_ID", "102", "RECRUITMENTID", post.getString("ID"), "TIME", "2024-05-01 00:00:00");
		TestSupport.login("rc-applied");
		CompanyDetailActivity detail = myPost(post);
		detail.findViewById(R.id.tv_sqjl).performClick();
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(SqjlActivity.class.getName(), classOf(next));
		// SqjlActivity is built from the intent tv_sqjl recorded; its rows share the rl_item_jltj
		// id with the recommended resumes list and lead to the applicant's resume by user id.
		SqjlActivity a = Robolectric.buildActivity(SqjlActivity.class, next).setup().get();
		TestSupport.await(() -> shows(a, "商标代理人"));
		clickRow(a.getWindow().getDecorView(), "商标代理人", R.id.rl_item_jltj);
		Intent resume = shadowOf(a).getNextStartedActivity();
		assertEquals(MyResumeActivity.class.getName(), classOf(resume));
		assertEquals("102", resume.getStringExtra("userId"));
	}
}
