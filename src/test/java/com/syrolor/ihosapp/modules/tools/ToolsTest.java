/*
 * Checks the four tools offered by home's tools dialog: loan calculator, tax calculator, scheduled
 * call and map. Each is opened by picking its dialog item and building the activity that the item
 * started. The loan figures are compared with LoanCalculator called directly, and the tax figures
 * with fixed amounts that follow from price, area and ownership rules. The scheduled call is
 * judged by the alarm it sets and the screen its broadcast opens, and the map by a location fed to
 * the shadow LocationManager.
 */
package com.syrolor.ihosapp.modules.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.syrolor.ihosapp.R;
import com.syrolor.ihosapp.broadcast.NeedVCallBroadcastReceiver;
import com.syrolor.ihosapp.standin.AppHost;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

	private Activity home;

	@Before
	public void signedIn() throws Exception {
		home = AppHost.signInToHome();
	}

	/**
	 * Items are 0 loan, 1 tax, 2 scheduled call and 3 map. The tools dialog must be the latest
	 * alert dialog when the item is clicked.
	 */
	private Activity openTool(int item) {
		home.findViewById(R.id.home_func_tools).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		return AppHost.start(shadowOf(home).getNextStartedActivity());
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * The scheduled alarm whose pending intent carries NEED_VCALL_ACTION, or null when none is
	 * set.
	 */
	private static ShadowAlarmManager.ScheduledAlarm vcallAlarm() {
		return AppHost.alarm(intent -> NeedVCallBroadcastReceiver.NEED_VCALL_ACTION.equals(intent.getAction()));
	}

	@Test
	public void aLoanOfEachWayShowsLoanCalculatorsFigures() {
		Activity loan = openTool(0);
		type(loan, R.id.loan_amount, "100");
		type(loan, R.id.loan_years, "20");
		type(loan, R.id.loan_rate, "4.9");
		AppHost.clickText(loan.getWindow().getDecorView(), "计算");
		// The screen takes the amount in ten-thousands and the rate in percent, so 100 and 4.9
		// become 1000000 and 0.049. That gives 240 equal monthly payments of about 6544.4.
		LoanCalculator.InterestResult same = new LoanCalculator().calcLoanWithSameInterest(1000000, 20, 0.049);
		assertEquals(String.format("每月还款：%.2f元\n支付利息：%.2f元\n还款总额：%.2f元", same.monthValue, same.interest, same.totalValue),
				text(loan, R.id.loan_result));
		assertTrue(text(loan, R.id.loan_result).startsWith("每月还款：6544.4"));

		// Equal principal: the first month repays 1000000 / 240 = 4166.67 plus one month's
		// interest 1000000 × 0.049 / 12 = 4083.33, which is 8250.00. Total interest is 4083.33 ×
		// 241 / 2 = 492041.67.
		loan.findViewById(R.id.loan_same_corpus).performClick();
		AppHost.clickText(loan.getWindow().getDecorView(), "计算");
		assertTrue(text(loan, R.id.loan_result), text(loan, R.id.loan_result).startsWith("首月还款：8250.00元\n支付利息：492041.67元"));

		// A zero rate still yields figures: each month repays 1000000 / 240 = 4166.67 and no
		// interest is paid.
		type(loan, R.id.loan_rate, "0");
		loan.findViewById(R.id.loan_same_interest).performClick();
		AppHost.clickText(loan.getWindow().getDecorView(), "计算");
		assertTrue(text(loan, R.id.loan_result), text(loan, R.id.loan_result).startsWith("每月还款：4166.67元\n支付利息：0.00元"));

		// An empty field gives only a toast asking for all three inputs.
		type(loan, R.id.loan_rate, "");
		AppHost.clickText(loan.getWindow().getDecorView(), "计算");
		assertEquals("请填写贷款金额、年限和年利率", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void taxesFollowTheFirstHomeAreaAndFiveYearRules() {
		// Price 200 means 2000000. A first home of 90 m² pays 1% deed tax (20000), 5.6% business
		// tax (112000) and 1% income tax (20000), 152000 in all.
		Activity tax = openTool(1);
		type(tax, R.id.tax_price, "200");
		type(tax, R.id.tax_area, "90");
		tax.findViewById(R.id.tax_first_home).performClick();
		AppHost.clickText(tax.getWindow().getDecorView(), "计算");
		assertEquals("契税：20000.00元\n营业税：112000.00元\n个人所得税：20000.00元\n合计：152000.00元", text(tax, R.id.tax_result));

		// 90 m² still takes the low deed-tax rate, while 90.5 raises it to 1.5%, which is 30000.
		type(tax, R.id.tax_area, "90.5");
		AppHost.clickText(tax.getWindow().getDecorView(), "计算");
		assertTrue(text(tax, R.id.tax_result).startsWith("契税：30000.00元"));

		// Going by the figures, the second click turns the first-home choice off, so deed tax
		// becomes 3% (60000), and five years held brings business tax to 0. Marking it the only
		// home as well then brings income tax to 0.
		tax.findViewById(R.id.tax_first_home).performClick();
		tax.findViewById(R.id.tax_five_years).performClick();
		AppHost.clickText(tax.getWindow().getDecorView(), "计算");
		assertEquals("契税：60000.00元\n营业税：0.00元\n个人所得税：20000.00元\n合计：80000.00元", text(tax, R.id.tax_result));
		tax.findViewById(R.id.tax_only_home).performClick();
		AppHost.clickText(tax.getWindow().getDecorView(), "计算");
		assertTrue(text(tax, R.id.tax_result).contains("个人所得税：0.00元"));

		// An empty area gives only a toast asking for price and area.
		type(tax, R.id.tax_area, "");
		AppHost.clickText(tax.getWindow().getDecorView(), "计算");
		assertEquals("请填写房价和面积", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aScheduledCallSetsItsAlarmAndTheReceiverOpensTheCallScreen() {
		Activity setting = openTool(2);
		assertEquals("张先生", text(setting, R.id.vcall_name));
		type(setting, R.id.vcall_name, "王总");
		type(setting, R.id.vcall_phone, "13912345678");
		// 25:00 is not a valid HH:mm time, so saving puts an error on the time field and schedules
		// nothing.
		type(setting, R.id.vcall_time, "25:00");
		AppHost.clickText(setting.getWindow().getDecorView(), "保存");
		assertEquals("请按HH:mm填写时间", ((TextView) setting.findViewById(R.id.vcall_time)).getError().toString());
		type(setting, R.id.vcall_time, "06:30");
		AppHost.clickText(setting.getWindow().getDecorView(), "保存");

		ShadowAlarmManager.ScheduledAlarm alarm = vcallAlarm();
		// The alarm is due at the next 06:30, today or tomorrow.
		assertEquals(AppHost.nextTimeAt(6, 30), alarm.triggerAtTime);

		Application app = setting.getApplication();
		// Sending the alarm's saved intent stands for the alarm going off. The receiver starts the
		// call screen from the application, so the started activity is read from the application's
		// shadow.
		app.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
		// A condition that is already true runs the main looper once, which delivers the broadcast
		// to the receiver.
		AppHost.waitUntil(() -> true);
		Activity call = AppHost.start(shadowOf(app).getNextStartedActivity());
		assertEquals("王总", text(call, R.id.vcall_name_txt));
		// Answering switches the screen to its in-call text, and hanging up finishes the call
		// screen.
		AppHost.clickText(call.getWindow().getDecorView(), "接听");
		assertEquals("通话中", text(call, R.id.vcall_phone_txt));
		AppHost.clickText(call.getWindow().getDecorView(), "挂断");
		assertTrue(call.isFinishing());

		// Reopening the setting shows the saved time, and cancelling the booking removes the
		// alarm.
		Activity again = openTool(2);
		assertEquals("06:30", text(again, R.id.vcall_time));
		AppHost.clickText(again.getWindow().getDecorView(), "取消预约");
		assertNull(vcallAlarm());
	}

	@Test
	public void theMapShowsTheLastKnownLocationOrSaysThereIsNone() {
		// No location has been fed to the LocationManager yet, so the map shows its no-location
		// text.
		Activity none = openTool(3);
		assertEquals("暂时无法获取您的位置", text(none, R.id.map_location_txt));

		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(39.99);
		location.setLongitude(116.31);
		location.setTime(System.currentTimeMillis());
		LocationManager manager = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
		// With GPS enabled and a fresh fix given, a newly opened map shows the coordinates and
		// passes them to its WebView URL as location=lat,lng.
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(manager).simulateLocation(location);
		Activity map = openTool(3);
		assertEquals("我的位置：纬度39.99，经度116.31", text(map, R.id.map_location_txt));
		assertTrue(shadowOf((WebView) map.findViewById(R.id.map_web_view)).getLastLoadedUrl().contains("location=39.99,116.31"));
	}
}
