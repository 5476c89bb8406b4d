/*
 * Robolectric tests of start-up and sign-in, driven through the test host AppHost. One test seeds
 * the stored sign-in in shared preferences and checks the labels on the home screen. The sign-in
 * tests drive the login screen and check where it goes, what it stores and which toast it shows.
 * The last test throws in a background thread and reads the crash report the backend received.
 */
package com.syrolor.ihosapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.syrolor.ihosapp.env.UserContext;
import com.syrolor.ihosapp.modules.home.HomeActivity;
import com.syrolor.ihosapp.standin.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void homeScreenShowsTheStoredSignIn() {
		// The keys use the lastLogin_ prefix the home screen reads; a leastDays of 12 is what the
		// version label must show as remaining days.
		UserContext.getSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("lastLogin_userName", "agent09").putString("lastLogin_trueName", "赵六")
				.putString("lastLogin_mobile", "13700000000").putString("lastLogin_companyName", "链家地产")
				.putString("lastLogin_softLevel", "Pro").putString("lastLogin_softLevelLabel", "专业版")
				.putInt("lastLogin_leastDays", 12).putInt("lastLogin_sex", 2).commit();
		((com.syrolor.ihosapp.env.AiHosApplication) RuntimeEnvironment.getApplication()).setLeastDays(0);
		// The application's remaining days were zeroed above, so a label showing 12 proves the
		// home screen read the stored value.
		Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals("姓名：赵六", text(home, R.id.home_truename_txt));
		assertEquals("电话：13700000000", text(home, R.id.home_phone_txt));
		assertEquals("公司：链家地产", text(home, R.id.home_company_txt));
		assertEquals("版本：专业版(剩12天)", text(home, R.id.home_softlevel_txt));
		// The stored sex is also copied into the application object.
		assertEquals(2, ((com.syrolor.ihosapp.env.AiHosApplication) home.getApplication()).getSex());
	}

	@Test
	public void signInWithGoodCredentialsStoresTheAgentAndOpensHome() throws Exception {
		Activity login = AppHost.signIn(AppHost.AGENT, AppHost.AGENT_PASSWORD);
		// Login finishes asynchronously, so the test waits for it to finish before reading the
		// next started activity.
		AppHost.waitUntil(login::isFinishing);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		// The name and days checked here are written by the sign-in, not seeded by the test.
		assertEquals("王小明", UserContext.getSharedPreferences(login).getString("lastLogin_trueName", null));
		assertEquals(30, UserContext.getSharedPreferences(login).getInt("lastLogin_leastDays", 0));
		Activity home = AppHost.start(next);
		assertEquals("姓名：王小明", text(home, R.id.home_truename_txt));
	}

	@Test
	public void signInWithAWrongPasswordShowsTheMessage() throws Exception {
		Activity login = AppHost.signIn(AppHost.AGENT, "wrong");
		// Unlike the empty-password case, this refusal is awaited, so it is the server's answer.
		AppHost.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		// Nothing from the failed attempt is stored.
		assertEquals("", UserContext.getSharedPreferences(login).getString("lastLogin_userName", ""));
	}

	@Test
	public void signInWithAnEmptyPasswordIsRefusedWithoutACall() throws Exception {
		Activity login = AppHost.signIn(AppHost.AGENT, "");
		// Checked with no wait, because the empty field is caught before any request is sent.
		assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
	}

	@Test
	public void aCrashIsPostedByTheAppsSenderAsAForm() throws Exception {
		// The backend is started before the crash so the report has somewhere to go.
		AppHost.backend();
		Thread crashing = new Thread(() -> {
			throw new IllegalStateException("boom in the background");
		});
		crashing.start();
		// The uncaught-exception handler runs on the dying thread before it ends, so after join
		// the report can be read without waiting.
		crashing.join();
		java.util.Map<String, String> report = AppHost.backend().crashReports().get(0);
		assertTrue(report.get("STACK_TRACE").contains("IllegalStateException: boom in the background"));
		assertEquals("com.syrolor.ihosapp", report.get("PACKAGE_NAME"));
	}
}
