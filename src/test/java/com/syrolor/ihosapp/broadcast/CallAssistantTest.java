/*
 * Robolectric tests of the in-call assistant: the floating card shown while a phone rings, and the
 * follow-up screen scheduled after an answered call. Each test signs in to home with the device
 * providers installed. It fakes phone states by setting the shadow TelephonyManager's state and
 * broadcasting PHONE_STATE_CHANGED, and it reads the card from the views added to the window
 * manager. answeredCall runs the full ringing, off-hook, logged and idle sequence and returns the
 * intent of the follow-up alarm, or null when none was set.
 */
package com.syrolor.ihosapp.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.syrolor.ihosapp.R;
import com.syrolor.ihosapp.enums.NeedType;
import com.syrolor.ihosapp.model.Member;
import com.syrolor.ihosapp.modules.home.HomeSettingActivity;
import com.syrolor.ihosapp.modules.membermgr.CustomersTest;
import com.syrolor.ihosapp.modules.membermgr.MemberBaiduSearchActivity;
import com.syrolor.ihosapp.modules.membermgr.MemberDAO;
import com.syrolor.ihosapp.modules.membermgr.MemberDetailActivity;
import com.syrolor.ihosapp.modules.membermgr.MemberFollowAsstActivity;
import com.syrolor.ihosapp.standin.AppHost;
import com.syrolor.ihosapp.standin.DeviceProviders;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class CallAssistantTest {

	private Activity home;
	private Context context;

	@Before
	public void signedIn() throws Exception {
		// Installed before signing in, so the providers are in place before the home screen
		// starts.
		DeviceProviders.install();
		home = AppHost.signInToHome();
		context = AppHost.context();
	}

	private void phone(int state, String number) {
		// The state is set on the shadow before the broadcast, because the intent carries only the
		// number; the receiver must read the state from TelephonyManager.
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
		context.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra("incoming_number", number));
		// Idling the main looper runs the receiver and any view work it posts before the test
		// looks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<View> overlays() {
		List<View> views = new java.util.ArrayList<View>(((ShadowWindowManagerImpl) shadowOf((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))).getViews());
		// Only windows holding a float_panel_head count as cards; all other windows on the window
		// manager are dropped.
		views.removeIf(view -> view.findViewById(R.id.float_panel_head) == null);
		return views;
	}

	private Intent answeredCall(String number) {
		phone(TelephonyManager.CALL_STATE_RINGING, number);
		phone(TelephonyManager.CALL_STATE_OFFHOOK, number);
		// The call is recorded before the idle state, so it already exists when the app reacts to
		// the call ending.
		CustomersTest.call(number, 1, System.currentTimeMillis(), 42);
		phone(TelephonyManager.CALL_STATE_IDLE, number);
		// The clock is advanced 1.6 seconds so that work the app delays after idle has run before
		// the alarm is looked up.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		ShadowAlarmManager.ScheduledAlarm alarm = AppHost.alarm(
				intent -> MemberFollowAsstActivity.class.getName().equals(intent.getComponent().getClassName()));
		// A null result means no follow-up was scheduled, which withTheAssistantOffNoFollowUpOpens
		// relies on.
		return alarm == null ? null : shadowOf(alarm.operation).getSavedIntent();
	}

	@Test
	public void aRingingCustomerGetsTheCardAndAStrangerTheWebSearch() {
		Member m = CustomersTest.member(home, NeedType.ASKBUY, "张先生", "13911112222");
		phone(TelephonyManager.CALL_STATE_RINGING, "13911112222");
		// A known customer's number shows exactly one card, naming the customer and their need
		// type.
		assertEquals(1, overlays().size());
		String card = AppHost.screenText(overlays().get(0));
		assertTrue(card, card.contains("张先生"));
		assertTrue(card, card.contains(m.getNeedType().getTitle()));
		// The close button removes the card while the call is still ringing.
		overlays().get(0).findViewById(R.id.close_float_panel).performClick();
		assertEquals(0, overlays().size());
		// Returning to idle between scenarios ends the call, so the next ring starts fresh.
		phone(TelephonyManager.CALL_STATE_IDLE, "13911112222");

		phone(TelephonyManager.CALL_STATE_RINGING, "13911112222");
		phone(TelephonyManager.CALL_STATE_OFFHOOK, "13911112222");
		// Tapping the card's head after answering removes the card and opens the customer's detail
		// screen.
		overlays().get(0).findViewById(R.id.float_panel_head).performClick();
		assertEquals(0, overlays().size());
		Intent detail = shadowOf(home.getApplication()).getNextStartedActivity();
		assertEquals(MemberDetailActivity.class.getName(), detail.getComponent().getClassName());
		phone(TelephonyManager.CALL_STATE_IDLE, "13911112222");

		phone(TelephonyManager.CALL_STATE_RINGING, "13800009999");
		// An unknown mobile number gets a stranger card, whose search button passes the number to
		// the web search screen.
		assertEquals("陌生人", ((TextView) overlays().get(0).findViewById(R.id.float_panel_head)).getText().toString());
		overlays().get(0).findViewById(R.id.baidu_search_btn).performClick();
		assertEquals(0, overlays().size());
		Intent search = shadowOf(home.getApplication()).getNextStartedActivity();
		assertEquals(MemberBaiduSearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("13800009999", search.getStringExtra("phone"));
		phone(TelephonyManager.CALL_STATE_IDLE, "13800009999");

		// A five-digit number shows no card at all.
		phone(TelephonyManager.CALL_STATE_RINGING, "10086");
		assertEquals(0, overlays().size());
	}

	@Test
	public void anAnsweredCallStampsTheContactAndOpensTheFollowUpThatDetailThenLists() {
		Member m = CustomersTest.member(home, NeedType.ASKBUY, "张先生", "13911112222");
		Intent followUp = answeredCall("13911112222");
		// The answered call must change the customer's stored last-visit time.
		assertNotEquals(m.getLastVisitTime(), MemberDAO.queryMemberByPhone(home, "13911112222").getLastVisitTime());

		// The follow-up screen is built from the alarm's saved intent, as the alarm would start
		// it.
		Activity asst = Robolectric.buildActivity(MemberFollowAsstActivity.class, followUp).setup().get();
		((EditText) asst.findViewById(R.id.asst_follow_thing)).setText("客户要看学区房");
		AppHost.clickText(asst.getWindow().getDecorView(), "保存跟进");
		// Saving the follow-up shows asst_scadd_panel.
		assertEquals(View.VISIBLE, asst.findViewById(R.id.asst_scadd_panel).getVisibility());

		Intent intent = new Intent(home, MemberDetailActivity.class).putExtra("member", m);
		SherlockActivity detail = (SherlockActivity) Robolectric.buildActivity(MemberDetailActivity.class, intent).setup().get();
		// The detail screen's second tab lists the contacts, and the note just saved must appear
		// there.
		detail.getSupportActionBar().selectTab(detail.getSupportActionBar().getTabAt(1));
		AppHost.waitUntil(() -> AppHost.screenText(detail.findViewById(R.id.contact_list)).contains("客户要看学区房"));

		CustomersTest.member(home, NeedType.ASKBUY, "李女士", "13933334444");
		// A second customer's call puts that customer, not the first one, into the follow-up
		// intent.
		assertEquals("李女士", ((Member) answeredCall("13933334444").getSerializableExtra("member")).getUserCall());
	}

	@Test
	public void withTheAssistantOffNoFollowUpOpens() {
		CustomersTest.member(home, NeedType.ASKBUY, "张先生", "13911112222");
		Activity settings = Robolectric.buildActivity(HomeSettingActivity.class).setup().get();
		// The switch starts on, so one click turns the assistant off before the call.
		settings.findViewById(R.id.asst_switchBtn).performClick();
		assertNull(answeredCall("13911112222"));
	}
}
