/*
 * Robolectric tests of the settings screen and of what its choices drive: the account reminder
 * time and its alarm, the reminder screen and its broadcast, switch states read back from storage,
 * start on boot, the data location, cloud backup and restore, and the help screen. Each test signs
 * in to home first, and openSettings reaches settings through the home menu, as a user would.
 * Alarms are found by the activity their pending intent targets, and dialogs are found through the
 * shadow's latest dialog.
 */
package com.syrolor.ihosapp.modules.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.syrolor.ihosapp.R;
import com.syrolor.ihosapp.broadcast.ViewAccountBroadcastDisplayActivity;
import com.syrolor.ihosapp.broadcast.ViewAccountBroadcastReceiver;
import com.syrolor.ihosapp.enums.NeedType;
import com.syrolor.ihosapp.env.AiHosApplication;
import com.syrolor.ihosapp.env.UserContext;
import com.syrolor.ihosapp.model.Member;
import com.syrolor.ihosapp.model.PerFollow;
import com.syrolor.ihosapp.modules.accountmgr.AccountMgrActivity;
import com.syrolor.ihosapp.modules.membermgr.CustomersTest;
import com.syrolor.ihosapp.modules.membermgr.MemberDAO;
import com.syrolor.ihosapp.modules.membermgr.PerFollowDAO;
import com.syrolor.ihosapp.standin.AppHost;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private Activity home;

	@Before
	public void signedIn() throws Exception {
		home = AppHost.signInToHome();
	}

	private Activity openSettings() {
		AppHost.clickMenu(home, R.id.home_menu_settings, "设置");
		return AppHost.start(shadowOf(home).getNextStartedActivity());
	}

	/**
	 * The account reminder alarm, or null when no alarm targets
	 * ViewAccountBroadcastDisplayActivity.
	 */
	private static ShadowAlarmManager.ScheduledAlarm reminder() {
		return AppHost.alarm(intent -> ViewAccountBroadcastDisplayActivity.class.getName().equals(intent.getComponent().getClassName()));
	}

	/**
	 * Clicks an entry in the list of the most recently shown alert dialog.
	 */
	private static void chooseItem(int item) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(item);
	}

	private static String alertMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Giving empty text before any dialog exists lets waitUntil keep polling instead of
		// failing on null.
		return dialog == null ? "" : String.valueOf(shadowOf(dialog).getMessage());
	}

	@Test
	public void theChosenReminderTimeIsSavedAndAlarmedAndTheSwitchCancelsIt() {
		Activity settings = openSettings();
		settings.findViewById(R.id.remind_time_panel).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// The time 7:05 is set through the picker and then confirmed, which both saves it and
		// schedules the alarm.
		picker.updateTime(7, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.waitUntil(() -> !picker.isShowing());
		assertEquals("07:05", ((TextView) settings.findViewById(R.id.remind_time_txt)).getText().toString());

		// The alarm must fire at the next 07:05, today or tomorrow, as computed by
		// AppHost.nextTimeAt.
		assertEquals(AppHost.nextTimeAt(7, 5), reminder().triggerAtTime);

		// After a restart the app reads the time the agent saved.
		AiHosApplication app = (AiHosApplication) settings.getApplication();
		// With the in-memory value cleared, the getter must read the saved 07:05 back from
		// storage.
		app.setAccountRemindTime(null);
		assertEquals("07:05", app.getAccountRemindTime());

		// Switching the reminder off must remove the alarm, not only uncheck the box.
		settings.findViewById(R.id.remind_switchBtn).performClick();
		assertFalse(((CompoundButton) settings.findViewById(R.id.remind_switchBtn)).isChecked());
		assertNull(reminder());
	}

	@Test
	public void theReminderScreenOpensAccountsOrClosesAndTheBroadcastOpensIt() {
		Activity notice = Robolectric.buildActivity(ViewAccountBroadcastDisplayActivity.class).setup().get();
		assertEquals("请查看付费端口使用情况！", ((TextView) notice.findViewById(R.id.viewaccount_notice_msg)).getText().toString());
		// The next reminder alarm is in place while the notice is shown.
		assertNotNull(reminder());
		// 立即查看 opens account management and closes the notice.
		AppHost.clickText(notice.getWindow().getDecorView(), "立即查看");
		assertEquals(AccountMgrActivity.class.getName(), shadowOf(notice).getNextStartedActivity().getComponent().getClassName());
		assertTrue(notice.isFinishing());

		// This lock reports the keyguard state the notice changes: disabled while the notice is
		// shown, and enabled again once it is destroyed.
		KeyguardManager.KeyguardLock keyguard = ((KeyguardManager) AppHost.context().getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("test");
		ActivityController<ViewAccountBroadcastDisplayActivity> shown = Robolectric.buildActivity(ViewAccountBroadcastDisplayActivity.class).setup();
		Activity later = shown.get();
		assertFalse(shadowOf(keyguard).isEnabled());
		AppHost.clickText(later.getWindow().getDecorView(), "下次再看");
		assertTrue(later.isFinishing());
		// The keyguard is checked only after the full pause, stop and destroy sequence, not just
		// after finishing.
		shown.pause().stop().destroy();
		assertTrue(shadowOf(keyguard).isEnabled());

		// The reminder broadcast on its own starts the notice screen.
		AppHost.context().sendBroadcast(new Intent(ViewAccountBroadcastReceiver.VIEW_ACCOUNT_ACTION));
		AppHost.waitUntil(() -> true);
		assertEquals(ViewAccountBroadcastDisplayActivity.class.getName(),
				shadowOf(later.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theSwitchesAreReadBackWhenTheScreenOpensAgain() {
		Activity settings = openSettings();
		settings.findViewById(R.id.webhouse_switchBtn).performClick();
		settings.findViewById(R.id.asst_switchBtn).performClick();
		AiHosApplication app = (AiHosApplication) settings.getApplication();
		// Clearing both cached states makes the reopened screen read them from storage; the
		// reminder switch was not touched and must still be on.
		app.setWebHouseRemindStat(null);
		app.setPerFollowAsstStat(null);
		Activity again = openSettings();
		assertFalse(((CompoundButton) again.findViewById(R.id.webhouse_switchBtn)).isChecked());
		assertFalse(((CompoundButton) again.findViewById(R.id.asst_switchBtn)).isChecked());
		assertTrue(((CompoundButton) again.findViewById(R.id.remind_switchBtn)).isChecked());
	}

	@Test
	public void bootOpensHomeInTheBackOnlyWhenStartIsChosen() {
		Activity settings = openSettings();
		settings.findViewById(R.id.init_start_ihos_panel).performClick();
		// Item 0 is the start choice, shown as 启动, and item 1 turns start on boot off.
		chooseItem(0);
		assertEquals("启动", ((TextView) settings.findViewById(R.id.startup_btn)).getText().toString());
		// Earlier started activities are cleared, so the next one read is the one the boot
		// broadcast caused.
		shadowOf(settings.getApplication()).clearNextStartedActivities();
		AppHost.context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		AppHost.waitUntil(() -> true);
		Intent started = shadowOf(settings.getApplication()).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
		// The auto extra marks a start caused by booting.
		assertTrue(started.getBooleanExtra("auto", false));

		settings.findViewById(R.id.init_start_ihos_panel).performClick();
		chooseItem(1);
		AppHost.context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		AppHost.waitUntil(() -> true);
		// With item 1 chosen, booting starts nothing.
		assertNull(shadowOf(settings.getApplication()).getNextStartedActivity());
	}

	@Test
	public void theDataLocationIsSavedPerAgentAndTheWorkspaceFollowsIt() {
		// External storage must report mounted for the card choice to take effect.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity settings = openSettings();
		assertFalse(UserContext.getUserWorkspace(settings).getPath().contains("_iHosData"));
		settings.findViewById(R.id.sel_data_location).performClick();
		chooseItem(1);
		assertEquals("存储卡", ((TextView) settings.findViewById(R.id.data_location_type)).getText().toString());
		// The choice is stored per agent under a key that holds the user name, here agent01, with
		// the card option stored as 2.
		assertEquals(2, UserContext.getSharedPreferences(settings).getInt("_dataLocationType_agent01", 0));
		// The workspace path follows the setting at once, ending in the agent's folder under
		// _iHosData.
		assertTrue(UserContext.getUserWorkspace(settings).getPath().endsWith("_iHosData/agent01"));
	}

	@Test
	public void aBackupBringsBackADeletedCustomerAndFollowUp() {
		Member m = CustomersTest.member(home, NeedType.ASKBUY, "张先生", "13911112222");
		// A fractional price checks that numbers come back from the backup unchanged.
		m.setMaxPrice(200.5);
		MemberDAO.saveMember(home, m);
		PerFollow follow = new PerFollow();
		follow.setMobile("13911112222");
		follow.setFowDesc("约了周六看房");
		follow.setFowTime("2026-12-10 10:00:00");
		PerFollowDAO.saveCusFollow(home, follow, false);

		Activity settings = openSettings();
		settings.findViewById(R.id.btn_backup).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The two records are the customer and its follow-up.
		AppHost.waitUntil(() -> alertMessage().equals("云备份成功，共2条记录"));

		MemberDAO.delMember(settings, MemberDAO.queryMemberByPhone(settings, "13911112222").getGuid());
		PerFollow saved = PerFollowDAO.queryAllCusFollow(settings, "agent01").get(0);
		// The follow-up's guid is kept so the restore can be checked for the same record rather
		// than a new one.
		PerFollowDAO.deleteCusFollow(settings, saved.getGuid());
		assertNull(MemberDAO.queryMemberByPhone(settings, "13911112222"));

		settings.findViewById(R.id.btn_recover).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.waitUntil(() -> alertMessage().equals("云恢复成功"));
		assertEquals("张先生", MemberDAO.queryMemberByPhone(settings, "13911112222").getUserCall());
		assertEquals(200.5, MemberDAO.queryMemberByPhone(settings, "13911112222").getMaxPrice(), 0);
		PerFollow restored = PerFollowDAO.queryAllCusFollow(settings, "agent01").get(0);
		assertEquals("约了周六看房", restored.getFowDesc());
		// Restoring keeps the original guid instead of creating a fresh row.
		assertEquals(saved.getGuid(), restored.getGuid());
	}

	@Test
	public void helpShowsTheSellersContactAndDialsIt() {
		AppHost.clickMenu(home, R.id.home_menu_help, "帮助");
		Activity help = AppHost.start(shadowOf(home).getNextStartedActivity());
		// The seller contact loads asynchronously, so the test waits for the name to appear.
		AppHost.waitUntil(() -> ((TextView) help.findViewById(R.id.seller_name)).getText().toString().equals("赵经理"));
		assertEquals("24小时电话：400-800-1234", ((TextView) help.findViewById(R.id.seller_phone)).getText().toString());
		help.findViewById(R.id.seller_call).performClick();
		// The call button dials the number shown in the phone label.
		assertEquals(Uri.parse("tel:400-800-1234"), shadowOf(help).getNextStartedActivity().getData());
		help.findViewById(R.id.cus_call).performClick();
		// The second call button dials its own fixed number, separate from the seller's.
		assertEquals(Uri.parse("tel:01062881234"), shadowOf(help).getNextStartedActivity().getData());
	}
}
