/*
 * Drives the account manager, account detail and operation-statistics screens under Robolectric.
 * Each test starts from a fresh sign-in made in signedIn. A test opens screens from home and polls
 * with AppHost.waitUntil until the back-end's data reaches the screen. It then reads rows back as
 * their shown texts, each followed by a newline. Most tests begin with syncedAccounts because the
 * statistics and publish steps need the accounts loaded, and publish waits for its confirmation
 * dialog before any counts are checked.
 */
package com.syrolor.ihosapp.modules.opstat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syrolor.ihosapp.R;
import com.syrolor.ihosapp.env.AiHosApplication;
import com.syrolor.ihosapp.env.UserContext;
import com.syrolor.ihosapp.modules.accountmgr.AccountDetailActivity;
import com.syrolor.ihosapp.modules.housemgr.HouseMgrActivity;
import com.syrolor.ihosapp.standin.AppHost;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountsAndOpStatTest {

	/**
	 * Home screen reached by the sign-in; every screen in these tests is opened from it.
	 */
	private Activity home;

	@Before
	public void signedIn() throws Exception {
		home = AppHost.signInToHome();
	}

	/**
	 * Reads the row as the list shows it, so a numbered account row comes back as its number, name
	 * and login, each ended by a newline.
	 */
	private static String rowText(Activity activity, int listId, int position) {
		return AppHost.screenText(AppHost.row(activity, listId, position));
	}

	/**
	 * Three rows is the number of accounts the back-end gives this agent, so returning only then
	 * guarantees later steps find the accounts loaded.
	 */
	private Activity syncedAccounts() {
		Activity accounts = AppHost.open(home, R.id.home_func_accountmgr);
		AppHost.waitUntil(() -> AppHost.rows(accounts, R.id.account_list) == 3);
		return accounts;
	}

	@Test
	public void accountsAreSyncedAndListedNumberedAndADetailShowsTheirSummary() {
		Activity accounts = syncedAccounts();
		assertTrue(UserContext.hasAccountCache(accounts));
		AppHost.waitUntil(() -> AppHost.screenText(accounts.getWindow().getDecorView()).contains("共3个帐号"));
		// The stored account file is removed before the sync, so the cache check that follows
		// shows the sync storing the accounts again rather than the earlier load.
		new java.io.File(UserContext.getUserWorkspace(accounts), "account.data").delete();
		AppHost.clickMenu(accounts, "同步");
		AppHost.waitUntil(() -> UserContext.hasAccountCache(accounts));
		assertEquals("1\n赶集网\nwxm_ganji\n", rowText(accounts, R.id.account_list, 0));
		ListView list = (ListView) accounts.findViewById(R.id.account_list);
		// Tapping the first row records the detail screen's intent, and the detail is built from
		// that intent.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Activity detail = AppHost.start(shadowOf(accounts).getNextStartedActivity());
		assertEquals("密码 ：gj123456", ((TextView) detail.findViewById(R.id.account_detail_password)).getText().toString());
		// The publish summary comes from the back-end after the screen is up, so it is polled;
		// once it has come the loading view is gone.
		AppHost.waitUntil(() -> ((TextView) detail.findViewById(R.id.account_detail_html)).getText().toString()
				.equals("发布任务\n成功1条\n失败1条\n发布中1条"));
		assertEquals(View.GONE, detail.findViewById(R.id.account_detail_loading).getVisibility());
	}

	@Test
	public void screensLeftBeforeTheBackEndAnswersShowNoErrorAndKeepTheTasksThatCame() throws Exception {
		// Both intents are taken before the back-end holds its replies, so each screen can later
		// be built while its requests stay unanswered.
		Activity accounts = syncedAccounts();
		ListView list = (ListView) accounts.findViewById(R.id.account_list);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent detailIntent = shadowOf(accounts).getNextStartedActivity();
		home.findViewById(R.id.home_func_opstat).performClick();
		Intent opStatIntent = shadowOf(home).getNextStartedActivity();

		AppHost.backend().holdReplies(true);
		// The statistics screen is finished before any reply reaches it, yet once replies flow the
		// task sync still completes and keeps all four tasks in UserContext.
		Activity opStat = Robolectric.buildActivity(OpStatActivity.class, opStatIntent).setup().get();
		opStat.finish();
		AppHost.backend().holdReplies(false);
		AppHost.waitUntil(() -> UserContext.taskLastSyncDate != null);
		assertEquals(4, UserContext.ihosTasks.size());

		((AiHosApplication) accounts.getApplication()).setUserAuth("expired");
		AppHost.backend().holdReplies(true);
		Activity detail = Robolectric.buildActivity(AccountDetailActivity.class, detailIntent).setup().get();
		detail.finish();
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		AppHost.backend().holdReplies(false);
		AppHost.waitUntil(() -> detail.findViewById(R.id.account_detail_loading).getVisibility() == View.GONE);
		assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());
	}

	/**
	 * Submits one publish task for the house to the accounts given as one comma-separated string.
	 * Comparing with the dialog shown before matters because an earlier publish leaves a dialog
	 * with the very same message.
	 */
	private static void publish(Activity sale, String houseGuid) {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		((HouseMgrActivity) sale).submitPublishTask(houseGuid, "com.soufun,wxm_soufun", new ArrayList<String>());
		AppHost.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before
				&& "已提交1个发布任务".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
	}

	@Test
	public void opStatCountsEachPaidAccountsTasksIncludingAPublishAndReusesThemForFiveMinutes() {
		// The sale list must be loaded before publishing, and the task published here is one of
		// those the statistics count.
		syncedAccounts();
		Activity sale = AppHost.open(home, R.id.home_func_salemgr);
		AppHost.waitUntil(() -> ((ListView) sale.findViewById(R.id.housemgr_list)).getCount() > 0);
		publish(sale, "h0002");

		// Two rows, one per paid account, each giving success, failure and publishing counts; the
		// second row shows no failure line at all.
		Activity opStat = AppHost.open(home, R.id.home_func_opstat);
		AppHost.waitUntil(() -> AppHost.rows(opStat, R.id.opstat_list) == 2);
		assertEquals("1\n赶集网\nwxm_ganji\n成功1条\n失败1条\n1条发布中\n", rowText(opStat, R.id.opstat_list, 0));
		assertEquals("2\n搜房网\nwxm_soufun\n成功1条\n1条发布中\n", rowText(opStat, R.id.opstat_list, 1));

		// A second publish does not appear on reopening because the tasks fetched moments ago are
		// reused, so the row still reads one publishing task until the refresh item fetches them
		// again and it reads two.
		publish(sale, "h0003");
		Activity again = AppHost.open(home, R.id.home_func_opstat);
		AppHost.waitUntil(() -> AppHost.rows(again, R.id.opstat_list) == 2);
		assertEquals("2\n搜房网\nwxm_soufun\n成功1条\n1条发布中\n", rowText(again, R.id.opstat_list, 1));
		AppHost.clickMenu(again, "刷新");
		AppHost.waitUntil(() -> rowText(again, R.id.opstat_list, 1).contains("2条发布中"));
	}

	@Test
	public void aCountOpensTheTasksOfThatAccountAndState() {
		syncedAccounts();
		Activity sale = AppHost.open(home, R.id.home_func_salemgr);
		AppHost.waitUntil(() -> ((ListView) sale.findViewById(R.id.housemgr_list)).getCount() > 0);
		publish(sale, "h9999");
		Activity opStat = AppHost.open(home, R.id.home_func_opstat);
		AppHost.waitUntil(() -> AppHost.rows(opStat, R.id.opstat_list) == 2);
		ListView list = (ListView) opStat.findViewById(R.id.opstat_list);
		// The first row's failure count opens the task list with taskStat 2, and that list shows
		// the failed task in the error color.
		list.getChildAt(0).findViewById(R.id.opstat_error).performClick();
		Intent intent = shadowOf(opStat).getNextStartedActivity();
		assertEquals(2, intent.getIntExtra("taskStat", 0));
		Activity tasks = AppHost.start(intent);
		AppHost.waitUntil(() -> ((ListView) tasks.findViewById(R.id.task_list)).getAdapter().getCount() == 1);
		TextView state = (TextView) ((ListView) tasks.findViewById(R.id.task_list)).getChildAt(0).findViewById(R.id.tasklist_stat);
		assertTrue(AppHost.screenText(tasks.findViewById(R.id.task_list)).startsWith("当代城市家园\n"));
		assertTrue(state.getText().toString().startsWith("失败"));
		assertEquals(tasks.getResources().getColor(R.color.error_bg_color), state.getCurrentTextColor());

		// A task for a house that the agent's list no longer holds.
		list.getChildAt(1).findViewById(R.id.opstat_doing).performClick();
		// Here the only row text is its state, with no house name line.
		Activity doing = AppHost.start(shadowOf(opStat).getNextStartedActivity());
		AppHost.waitUntil(() -> ((ListView) doing.findViewById(R.id.task_list)).getChildCount() == 1);
		assertEquals("发布中\n", AppHost.screenText(doing.findViewById(R.id.task_list)));
	}
}
