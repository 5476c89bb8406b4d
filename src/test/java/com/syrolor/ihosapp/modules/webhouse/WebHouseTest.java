/*
 * Covers the web listings screen, adding a listing as a customer, the service that polls for new
 * listings, and the notification its broadcast raises. The service test moves time by idling the
 * main looper ten minutes at a stretch. It counts NEW_WEBHOUSE_ACTION broadcasts through
 * newWebHouseBroadcasts, which empties the recorded broadcasts on each call, so every check sees
 * only what was sent since the one before.
 */
package com.syrolor.ihosapp.modules.webhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.syrolor.ihosapp.AiHosService;
import com.syrolor.ihosapp.R;
import com.syrolor.ihosapp.broadcast.NewWebHouseBroadcastDisplayActivity;
import com.syrolor.ihosapp.broadcast.NewWebHouseBroadcastReceiver;
import com.syrolor.ihosapp.env.AiHosApplication;
import com.syrolor.ihosapp.standin.AppHost;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WebHouseTest {

	private Activity home;
	private Application app;

	@Before
	public void signedIn() throws Exception {
		home = AppHost.signInToHome();
		app = home.getApplication();
	}

	private Activity openWebHouses() {
		return AppHost.open(home, R.id.home_func_webhouse);
	}

	/**
	 * Returns the newWebHouseNum of the last matching broadcast rather than a sum, -1 if that
	 * broadcast lacks the extra, and 0 when none was sent. For example, broadcasts of 4 and then 1
	 * give 1.
	 */
	private int newWebHouseBroadcasts() {
		int count = 0;
		for (Intent intent : shadowOf(app).getBroadcastIntents())
			if (NewWebHouseBroadcastReceiver.NEW_WEBHOUSE_ACTION.equals(intent.getAction()))
				count = intent.getIntExtra("newWebHouseNum", -1);
		shadowOf(app).clearBroadcastIntents();
		return count;
	}

	@Test
	public void eachTabListsItsTypesListingsNewestFirst() {
		Activity webHouses = openWebHouses();
		// The first tab holds two listings, and its text opens with the first listing's title,
		// community, district, price, area, layout and contact, followed by the second title.
		AppHost.waitUntil(() -> AppHost.rows(webHouses, R.id.webhouse_list) == 2);
		String shown = AppHost.screenText(webHouses.findViewById(R.id.webhouse_list));
		assertTrue(shown, shown.startsWith("个人出售当代城市家园三居\n当代城市家园\n海淀 中关村\n850万\n130平米\n3室2厅\n周阿姨 13844445555\n个人出售华清嘉园两居"));
		SherlockActivity sherlock = (SherlockActivity) webHouses;
		// Tab 3 holds no listings, so the list has no rows and the empty view shows that tab's own
		// no-listings text.
		sherlock.getSupportActionBar().selectTab(sherlock.getSupportActionBar().getTabAt(3));
		AppHost.waitUntil(() -> "求租暂无房源".equals(((TextView) webHouses.findViewById(R.id.webhouse_empty)).getText().toString()));
		assertEquals(0, AppHost.rows(webHouses, R.id.webhouse_list));
		assertEquals(View.VISIBLE, webHouses.findViewById(R.id.webhouse_empty).getVisibility());
	}

	@Test
	public void aListingIsAddedAsACustomer() {
		Activity webHouses = openWebHouses();
		// The item click opens a choice dialog whose item 1 starts the customer editor with
		// selNeedType 1.
		AppHost.waitUntil(() -> AppHost.rows(webHouses, R.id.webhouse_list) == 2);
		((ListView) webHouses.findViewById(R.id.webhouse_list)).performItemClick(null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent intent = shadowOf(webHouses).getNextStartedActivity();
		assertEquals(1, intent.getIntExtra("selNeedType", 0));
		Activity edit = AppHost.start(intent);
		// The editor is filled from the listing: phone, contact and sex, the listing's 130 m² as
		// minimum area, and its district and plate in the two spinners.
		assertEquals("13844445555", ((TextView) edit.findViewById(R.id.member_mobile)).getText().toString());
		assertEquals("周阿姨", ((TextView) edit.findViewById(R.id.member_call)).getText().toString());
		assertTrue(((RadioButton) edit.findViewById(R.id.sex_women)).isChecked());
		assertEquals("130", ((TextView) edit.findViewById(R.id.member_minarea)).getText().toString());
		assertEquals("海淀/中关村", ((Spinner) edit.findViewById(R.id.member_town)).getSelectedItem() + "/"
				+ ((Spinner) edit.findViewById(R.id.member_plate)).getSelectedItem());
	}

	@Test
	public void theServiceStartedByHomeBroadcastsNewListingsOnlyWhenOnAndNew() throws Exception {
		// Signing in made home start a service, and resolving that intent shows it is
		// AiHosService.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(AiHosService.class.getName(), app.getPackageManager().resolveService(started, 0).serviceInfo.name);

		// The first poll finds listings up to 000104 and broadcasts a count of four.
		ServiceController<AiHosService> service = Robolectric.buildService(AiHosService.class).create();
		AppHost.waitUntil(() -> ((AiHosApplication) app).getMostLateWebHouseId().equals("000104"));
		assertEquals(4, newWebHouseBroadcasts());

		// Ten minutes on the main looper bring the next poll. The sleep and the second looper run
		// give work done off the main thread time to post back. With nothing new, no broadcast
		// follows.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
		AppHost.waitUntil(() -> true);
		Thread.sleep(300);
		AppHost.waitUntil(() -> true);
		assertEquals(0, newWebHouseBroadcasts());

		// A listing added while reminders are off brings no broadcast. Once they are on again, the
		// next poll reports it as one new listing and the latest id moves to 000105.
		AppHost.backend().addWebHouse(new JSONObject().put("id", "000105").put("whType", 2).put("title", "新出租"));
		((AiHosApplication) app).setWebHouseRemindStat(false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
		Thread.sleep(300);
		AppHost.waitUntil(() -> true);
		assertEquals(0, newWebHouseBroadcasts());

		((AiHosApplication) app).setWebHouseRemindStat(true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
		AppHost.waitUntil(() -> ((AiHosApplication) app).getMostLateWebHouseId().equals("000105"));
		assertEquals(1, newWebHouseBroadcasts());
		service.destroy();
	}

	@Test
	public void theBroadcastNotifiesAndTheNotificationLeadsToTheListings() {
		// Sending the action by hand stands for the service's broadcast, and the receiver posts a
		// notification whose text carries the count 3.
		app.sendBroadcast(new Intent(NewWebHouseBroadcastReceiver.NEW_WEBHOUSE_ACTION).putExtra("newWebHouseNum", 3));
		AppHost.waitUntil(() -> true);
		List<Notification> notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		// If no notification has that text, notification stays null and the next step throws.
		Notification notification = null;
		for (Notification n : notifications)
			if ("收到3条新房源".equals(shadowOf(n).getContentText().toString()))
				notification = n;
		// Tapping the notification opens the notice screen, and its view-now button leads on to
		// WebHouseActivity.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(NewWebHouseBroadcastDisplayActivity.class.getName(), tap.getComponent().getClassName());
		Activity notice = AppHost.start(tap);
		assertEquals("收到3条新房源", ((TextView) notice.findViewById(R.id.webhouse_notice_numtxt)).getText().toString());
		AppHost.clickText(notice.getWindow().getDecorView(), "立即查看");
		assertEquals(WebHouseActivity.class.getName(), shadowOf(notice).getNextStartedActivity().getComponent().getClassName());
	}
}
