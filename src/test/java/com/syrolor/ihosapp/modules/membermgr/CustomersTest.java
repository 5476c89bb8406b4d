/*
 * Robolectric tests cover the customer screens and their data access. The screens tested are the
 * paged list split by need type, search, add, edit and delete, contact history, next-contact
 * plans, phone actions, picking from the call log and contacts, and web search; MemberDAO and
 * PerFollowDAO are also queried directly. Each test installs the device providers and signs in,
 * then seeds customers with member, which saves straight to the database, and call-log rows with
 * call. Screens are started from recorded intents through AppHost.start or built directly, and
 * results travel back through AppHost.returnResult. Asynchronous loading is awaited with
 * waitUntil.
 */
package com.syrolor.ihosapp.modules.membermgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.syrolor.ihosapp.R;
import com.syrolor.ihosapp.db.AiHosDatabaseHelper;
import com.syrolor.ihosapp.enums.ImportantLevel;
import com.syrolor.ihosapp.enums.MemberOrderType;
import com.syrolor.ihosapp.enums.NeedType;
import com.syrolor.ihosapp.enums.PropertyType;
import com.syrolor.ihosapp.enums.SincerityLevel;
import com.syrolor.ihosapp.model.Member;
import com.syrolor.ihosapp.standin.AppHost;
import com.syrolor.ihosapp.standin.DeviceProviders;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomersTest {

	private Activity home;

	@Before
	public void signedIn() throws Exception {
		// The providers are installed before sign-in, so the call log, SMS and contacts URIs
		// resolve for both the test code and the app.
		DeviceProviders.install();
		home = AppHost.signInToHome();
	}

	/**
	 * Builds a customer with a fixed property type, levels and times and saves it. Callers change
	 * the returned object and save it again; the row counts in later tests show that this updates
	 * the same customer rather than adding one.
	 */
	public static Member member(Activity activity, NeedType needType, String name, String mobile) {
		Member m = new Member();
		m.setNeedType(needType);
		m.setUserCall(name);
		m.setMobile(mobile);
		m.setPropertyType(PropertyType.PTZZ);
		m.setSincerityLevel(SincerityLevel.LEVEL1);
		m.setImportantLevel(ImportantLevel.GENERAL);
		m.setStat(1);
		m.setAddTime("2026-12-01");
		m.setLastVisitTime("2026-12-01 10:00:00");
		// An empty planned time marks a customer with no next contact, which is what the plan test
		// expects again after cancelling.
		m.setScDoTime("");
		MemberDAO.saveMember(activity, m);
		return m;
	}

	/**
	 * Inserts one call-log row directly through the content resolver.
	 */
	public static void call(String number, int type, long date, int seconds) {
		ContentValues values = new ContentValues();
		values.put(CallLog.Calls.NUMBER, number);
		values.put(CallLog.Calls.TYPE, type);
		values.put(CallLog.Calls.DATE, date);
		values.put(CallLog.Calls.DURATION, seconds);
		// The cached name is the prefix plus the number's last two digits, so 13800000010 gets the
		// name ending in 10.
		values.put(CallLog.Calls.CACHED_NAME, "客户" + number.substring(number.length() - 2));
		AppHost.context().getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
	}

	private Activity openList() {
		return AppHost.open(home, R.id.home_func_membermgr);
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * performItemClick with a null view fires the list's click listener for that position; the
	 * detail activity it requests is then created from the recorded intent.
	 */
	private Activity openRow(Activity list, int row) {
		ListView listView = (ListView) list.findViewById(R.id.member_list);
		listView.performItemClick(null, row, row);
		return AppHost.start(shadowOf(list).getNextStartedActivity());
	}

	/**
	 * The screens switch tabs through the support action bar, so a tab is chosen there by index.
	 */
	private static void selectTab(Activity activity, int index) {
		SherlockActivity sherlock = (SherlockActivity) activity;
		sherlock.getSupportActionBar().selectTab(sherlock.getSupportActionBar().getTabAt(index));
	}

	@Test
	public void listShowsEightCustomersOfTheFirstNeedTypeThenLoadsMore() {
		// Nine customers of each of two need types: a page holds eight, so the ninth needs load
		// more.
		for (int i = 0; i < 9; i++) {
			member(home, NeedType.ASKBUY, "买家" + i, "1390000000" + i);
			member(home, NeedType.ASKRNET, "租客" + i, "1380000000" + i);
		}
		Activity list = openList();
		AppHost.waitUntil(() -> AppHost.rows(list, R.id.member_list) == 8);
		AppHost.scrollToEnd(list, R.id.member_list).performClick();
		AppHost.waitUntil(() -> AppHost.rows(list, R.id.member_list) == 9);
		// The second tab lists the other need type and starts again at one page.
		selectTab(list, 1);
		AppHost.waitUntil(() -> AppHost.rows(list, R.id.member_list) == 8);
		// A name typed into the search panel and then cancelled must not filter, so load more
		// still reaches all nine.
		list.findViewById(R.id.member_search_btn).performClick();
		type(list, R.id.member_search_usercall, "租客0");
		AppHost.clickText(list.findViewById(R.id.member_search_panel), "取消");
		AppHost.scrollToEnd(list, R.id.member_list).performClick();
		AppHost.waitUntil(() -> AppHost.rows(list, R.id.member_list) == 9);
	}

	@Test
	public void searchFiltersWithItsConditionsShownAndListAllClearsThem() {
		member(home, NeedType.ASKBUY, "张先生", "13911112222");
		member(home, NeedType.ASKBUY, "李女士", "13633334444");
		Activity list = openList();
		AppHost.waitUntil(() -> AppHost.rows(list, R.id.member_list) == 2);
		list.findViewById(R.id.member_search_btn).performClick();
		assertEquals(View.VISIBLE, list.findViewById(R.id.member_search_panel).getVisibility());
		// The partial number 1363 matches only the second customer's mobile, and the filter bar
		// shows the field label with the value in brackets.
		type(list, R.id.member_search_mobile, "1363");
		list.findViewById(R.id.member_query_button).performClick();
		AppHost.waitUntil(() -> AppHost.rows(list, R.id.member_list) == 1);
		assertEquals("手机[1363]", text(list, R.id.member_filter_txt));
		assertEquals(View.VISIBLE, list.findViewById(R.id.member_filter_bar).getVisibility());
		// Clearing the filter restores both rows and hides the bar.
		AppHost.clickText(list.findViewById(R.id.member_filter_bar), "全部");
		AppHost.waitUntil(() -> AppHost.rows(list, R.id.member_list) == 2);
		assertEquals(View.GONE, list.findViewById(R.id.member_filter_bar).getVisibility());

		list.findViewById(R.id.member_search_btn).performClick();
		// A lone point as minimum price fails parsing: the toast appears, both rows stay and the
		// panel stays open for correction.
		type(list, R.id.member_search_minPrice, ".");
		list.findViewById(R.id.member_query_button).performClick();
		AppHost.waitUntil(() -> "请输入正确的数字".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, AppHost.rows(list, R.id.member_list));
		assertEquals(View.VISIBLE, list.findViewById(R.id.member_search_panel).getVisibility());
	}

	@Test
	public void addingACustomerStoresItAndTheListReloads() {
		Activity list = openList();
		list.findViewById(R.id.member_add_btn).performClick();
		Activity edit = AppHost.start(shadowOf(list).getNextStartedActivityForResult().intent);
		type(edit, R.id.member_call, "王先生");
		// The mobile is typed with dashes but stored as digits only, which is why the lookup by
		// 13900001234 finds it.
		type(edit, R.id.member_mobile, "139-0000-1234");
		AppHost.clickText(edit.getWindow().getDecorView(), "保存");
		assertTrue(edit.isFinishing());
		Member saved = MemberDAO.queryMemberByPhone(home, "13900001234");
		assertEquals("王先生", saved.getUserCall());
		// No need type is chosen in the editor, so the new customer has ASKBUY.
		assertEquals(NeedType.ASKBUY, saved.getNeedType());
		// Passing the editor's result back makes the list reload and show the new row.
		AppHost.returnResult(edit, list);
		AppHost.waitUntil(() -> AppHost.rows(list, R.id.member_list) == 1);
	}

	@Test
	public void saveRefusesAnEmptyNameAndAMobileAlreadySaved() {
		member(home, NeedType.ASKBUY, "张先生", "13911112222");
		// Built without an intent, the editor works as it does for a new customer.
		Activity edit = Robolectric.buildActivity(MemberEditActivity.class).setup().get();
		type(edit, R.id.member_mobile, "13911112222");
		AppHost.clickText(edit.getWindow().getDecorView(), "保存");
		// Both checks fail on the first save, and the empty name is reported first as an error on
		// its field.
		assertEquals("称呼不能为空", ((TextView) edit.findViewById(R.id.member_call)).getError().toString());
		type(edit, R.id.member_call, "张先生");
		AppHost.clickText(edit.getWindow().getDecorView(), "保存");
		// With a name given, the duplicate mobile keeps the editor open and shows the alert.
		assertFalse(edit.isFinishing());
		assertEquals("该手机号的客源已经被保存过了，不能重复添加",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void detailEditsAndDeletesAndTheListAppliesIt() {
		// Town, plate and importance are set after creation and saved again; the edit below must
		// keep these fields, which it does not change.
		for (Member m : new Member[] { member(home, NeedType.ASKBUY, "张先生", "13911112222"),
				member(home, NeedType.ASKBUY, "李女士", "13633334444") }) {
			m.setTownName("朝阳");
			m.setPlateName("望京");
			m.setImportantLevel(ImportantLevel.VERY);
			MemberDAO.saveMember(home, m);
		}
		Activity list = openList();
		AppHost.waitUntil(() -> AppHost.rows(list, R.id.member_list) == 2);
		Activity detail = openRow(list, 0);

		detail.findViewById(R.id.member_edit_btn).performClick();
		Activity edit = AppHost.start(shadowOf(detail).getNextStartedActivityForResult().intent);
		type(edit, R.id.member_call, "改名先生");
		AppHost.clickText(edit.getWindow().getDecorView(), "保存");
		AppHost.returnResult(edit, detail);
		assertTrue(text(detail, R.id.member_detail_call).contains("改名先生"));
		// The detail may show the mobile with separators, so non-digits are stripped before the
		// lookup.
		Member edited = MemberDAO.queryMemberByPhone(home, text(detail, R.id.member_detail_mobile).replaceAll("\\D", ""));
		assertEquals("朝阳/望京", edited.getTownName() + "/" + edited.getPlateName());
		assertEquals(ImportantLevel.VERY, edited.getImportantLevel());
		// Going back after an edit sets result code 2, which the list handles by reloading the
		// changed row.
		detail.onBackPressed();
		assertEquals(2, shadowOf(detail).getResultCode());
		AppHost.returnResult(detail, list);
		AppHost.waitUntil(() -> AppHost.screenText(list.findViewById(R.id.member_list)).contains("改名先生"));

		Activity detail2 = openRow(list, 1);
		String deleted = text(detail2, R.id.member_detail_mobile);
		// Delete asks for confirmation, and in this dialog the negative button confirms it.
		detail2.findViewById(R.id.member_del_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppHost.waitUntil(detail2::isFinishing);
		// A deleted customer ends the detail with result code 3.
		assertEquals(3, shadowOf(detail2).getResultCode());
		AppHost.returnResult(detail2, list);
		// The row count drops as soon as the result comes back; the text check then waits for the
		// reload to drop the number.
		assertEquals(1, AppHost.rows(list, R.id.member_list));
		AppHost.waitUntil(() -> !AppHost.screenText(list.findViewById(R.id.member_list)).contains(deleted.replaceAll("\\D", "")));
	}

	@Test
	public void contactHistoryMergesCallsSmsAndFollowUpsThatCanBeAddedAndDeleted() {
		Member m = member(home, NeedType.ASKBUY, "张先生", "13911112222");
		// An incoming call of 65 seconds and a missed call of zero seconds, in CallLog type
		// values.
		call("13911112222", 1, System.currentTimeMillis() - 3600000, 65);
		call("13911112222", 3, System.currentTimeMillis() - 7200000, 0);
		ContentValues sms = new ContentValues();
		// The SMS address carries the +86 prefix and must still be matched to the customer's
		// number.
		sms.put("address", "+8613911112222");
		sms.put("body", "明天看房");
		sms.put("date", System.currentTimeMillis() - 60000);
		sms.put("type", 1);
		AppHost.context().getContentResolver().insert(Uri.parse("content://sms/"), sms);

		Intent intent = new Intent(home, MemberDetailActivity.class).putExtra("member", m);
		Activity detail = Robolectric.buildActivity(MemberDetailActivity.class, intent).setup().get();
		selectTab(detail, 1);
		// The history merges sources but lists only two entries, the SMS and the 65-second call;
		// the missed call is not listed.
		AppHost.waitUntil(() -> AppHost.rows(detail, R.id.contact_list) == 2);
		String history = AppHost.screenText(detail.findViewById(R.id.contact_list));
		assertTrue(history, history.contains("接收短信") && history.contains("明天看房") && history.contains("通话65秒"));

		// Adding a follow-up through the dialog makes it a third entry.
		AppHost.clickText(detail.findViewById(R.id.member_detail_contact_tab), "添加跟进");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edit_follow_thing)).setText("客户想看三居");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.waitUntil(() -> AppHost.rows(detail, R.id.contact_list) == 3);
		assertTrue(AppHost.screenText(detail.findViewById(R.id.contact_list)).contains("客户想看三居"));

		ListView contacts = (ListView) detail.findViewById(R.id.contact_list);
		// The first entry is the newest, the follow-up just added. The dialog's neutral button
		// deletes it, so the list returns to two and the agent has no stored follow-ups for this
		// number.
		contacts.performItemClick(null, 0, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		AppHost.waitUntil(() -> AppHost.rows(detail, R.id.contact_list) == 2);
		assertTrue(PerFollowDAO.queryCusFollowByMobile(detail, "agent01", "13911112222").isEmpty());
	}

	@Test
	public void theNextContactIsPlannedChangedAndCancelled() {
		Member m = member(home, NeedType.ASKBUY, "张先生", "13911112222");
		Intent intent = new Intent(home, MemberDetailActivity.class).putExtra("member", m);
		Activity detail = Robolectric.buildActivity(MemberDetailActivity.class, intent).setup().get();
		selectTab(detail, 2);
		// Saving a plan with no date puts an error on the date field.
		AppHost.clickText(detail.findViewById(R.id.sc_add_panel), "保存");
		assertEquals("请选择时间", ((TextView) detail.findViewById(R.id.sc_add_date)).getError().toString());

		// The picked date becomes the customer's planned time, saved in year-month-day form, and
		// the view switches to the panel for the active plan.
		detail.findViewById(R.id.sc_add_date).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(2030, 0, 15);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.waitUntil(() -> !picker.isShowing());
		type(detail, R.id.sc_add_thing, "带看华清嘉园");
		AppHost.clickText(detail.findViewById(R.id.sc_add_panel), "保存");
		assertEquals(View.VISIBLE, detail.findViewById(R.id.sc_act_panel).getVisibility());
		assertEquals("2030-01-15", MemberDAO.queryMemberByPhone(detail, "13911112222").getScDoTime());

		// Changing the plan reopens the add panel; saving replaces the planned task text.
		AppHost.clickText(detail.findViewById(R.id.sc_act_panel), "修改");
		type(detail, R.id.sc_add_thing, "改为带看知春里");
		AppHost.clickText(detail.findViewById(R.id.sc_add_panel), "保存");
		assertEquals("改为带看知春里", text(detail, R.id.sc_thing));

		// Cancelling sets the stored planned time back to empty and shows the add panel again.
		AppHost.clickText(detail.findViewById(R.id.sc_act_panel), "取消计划");
		assertEquals(View.VISIBLE, detail.findViewById(R.id.sc_add_panel).getVisibility());
		assertEquals("", MemberDAO.queryMemberByPhone(detail, "13911112222").getScDoTime());
	}

	@Test
	public void detailCallsTextsAndSearchesTheNumber() {
		// The mobile is stored with dashes. The tel and smsto URIs use digits only, while the web
		// search query keeps the number as stored.
		Member m = member(home, NeedType.ASKBUY, "张先生", "139-1111-2222");
		Intent intent = new Intent(home, MemberDetailActivity.class).putExtra("member", m);
		Activity detail = Robolectric.buildActivity(MemberDetailActivity.class, intent).setup().get();
		View base = detail.findViewById(R.id.member_detail__base_tab);
		AppHost.clickText(base, "拨打");
		assertEquals(Uri.parse("tel:13911112222"), shadowOf(detail).getNextStartedActivity().getData());
		AppHost.clickText(base, "短信");
		Intent sms = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals(Uri.parse("smsto:13911112222"), sms.getData());
		AppHost.clickText(base, "搜索");
		assertTrue(shadowOf(detail).getNextStartedActivity().getDataString().endsWith("word=139-1111-2222"));
	}

	@Test
	public void recentContactsListTheThirtyNewestCallsAndAPickFillsTheEditor() {
		long now = System.currentTimeMillis();
		// 32 calls a minute apart; the newest has the number ending in 10, and only the 30 newest
		// are listed.
		for (int i = 0; i < 32; i++)
			call("138000000" + (10 + i), 1, now - i * 60000L, 10 + i);
		Activity edit = Robolectric.buildActivity(MemberEditActivity.class).setup().get();
		edit.findViewById(R.id.sel_calllog_btn).performClick();
		Activity recent = AppHost.start(shadowOf(edit).getNextStartedActivityForResult().intent);
		AppHost.waitUntil(() -> AppHost.rows(recent, R.id.contact_list) == 30);
		((ListView) recent.findViewById(R.id.contact_list)).performItemClick(null, 0, 0);
		assertEquals(2, shadowOf(recent).getResultCode());
		AppHost.returnResult(recent, edit);
		assertEquals("13800000010", text(edit, R.id.member_mobile));
		assertEquals("客户10", text(edit, R.id.member_call));
	}

	@Test
	public void aContactPickedFromThePhoneFillsTheEditor() {
		ContentValues contact = new ContentValues();
		contact.put("display_name", "赵先生");
		contact.put("data1", "13566667777");
		Uri picked = AppHost.context().getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, contact);
		Activity edit = Robolectric.buildActivity(MemberEditActivity.class).setup().get();
		edit.findViewById(R.id.sel_contact_btn).performClick();
		Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
		// The picker asks for phone data items. The returned URI points to one phone row, whose
		// number and display name fill the editor.
		assertEquals("vnd.android.cursor.item/phone_v2", pick.getType());
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals("13566667777", text(edit, R.id.member_mobile));
		assertEquals("赵先生", text(edit, R.id.member_call));
	}

	@Test
	public void webSearchShowsTheNumberAndAddsItAsACustomer() {
		Intent intent = new Intent(home, MemberBaiduSearchActivity.class).putExtra("phone", "13911112222")
				.putExtra("call", "陌生来电");
		Activity search = Robolectric.buildActivity(MemberBaiduSearchActivity.class, intent).setup().get();
		WebView webView = (WebView) search.findViewById(R.id.search_web_view);
		// The page is loaded with the phone number as the last query word.
		assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("word=13911112222"));
		// Adding the number as a customer opens the editor prefilled with the number and the name
		// passed in.
		AppHost.clickText(search.getWindow().getDecorView(), "加入客源");
		Activity edit = AppHost.start(shadowOf(search).getNextStartedActivity());
		assertEquals("13911112222", text(edit, R.id.member_mobile));
		assertEquals("陌生来电", text(edit, R.id.member_call));
	}

	@Test
	public void queriesKeepToTheAgentAndFilterAndOrder() {
		// 甲 wants prices 100 to 300, area from 60 and the last importance level; 乙 wants 500 to
		// 800 and area from 120; 丙 sells, so the need type excludes it.
		Member cheap = member(home, NeedType.ASKBUY, "甲", "13900000001");
		cheap.setMinPrice(100);
		cheap.setMaxPrice(300);
		cheap.setMinArea(60);
		cheap.setImportantLevel(ImportantLevel.values()[ImportantLevel.values().length - 1]);
		MemberDAO.saveMember(home, cheap);
		Member dear = member(home, NeedType.ASKBUY, "乙", "13900000002");
		dear.setMinPrice(500);
		dear.setMaxPrice(800);
		dear.setMinArea(120);
		MemberDAO.saveMember(home, dear);
		member(home, NeedType.FORSALE, "丙", "13900000003");

		MemberQueryCondition condition = new MemberQueryCondition();
		condition.setOwner("agent01");
		condition.setNeedType(NeedType.ASKBUY);
		assertEquals(2, MemberDAO.queryByCondition(home, condition).size());
		// Bounds compare like with like. A minimum of 200 drops 甲, whose minimum is 100, and
		// leaves 乙 with 500; a maximum of 600 keeps 甲 at 300 and drops 乙 at 800.
		condition.setMinPrice(200);
		assertEquals("乙", MemberDAO.queryByCondition(home, condition).get(0).getUserCall());
		assertEquals(1, MemberDAO.queryByCondition(home, condition).size());
		// Zero turns a bound off, so only the new bound filters.
		condition.setMinPrice(0);
		condition.setMaxPrice(600);
		assertEquals("甲", MemberDAO.queryByCondition(home, condition).get(0).getUserCall());
		assertEquals(1, MemberDAO.queryByCondition(home, condition).size());
		condition.setMaxPrice(0);
		// A minimum area of 100 drops 甲 at 60 and keeps 乙 at 120.
		condition.setMinArea(100);
		assertEquals("乙", MemberDAO.queryByCondition(home, condition).get(0).getUserCall());

		condition.setMinArea(0);
		// Ordering by importance returns the lower level value first.
		condition.setOrderType(MemberOrderType.AS_IMPORTANT_LEVEL.getValue());
		List<Member> ordered = MemberDAO.queryByCondition(home, condition);
		assertTrue(ordered.get(0).getImportantLevel().getValue() <= ordered.get(1).getImportantLevel().getValue());

		// Customers belong to their owner, so another account's query finds none.
		condition.setOwner("agent02");
		assertTrue(MemberDAO.queryByCondition(home, condition).isEmpty());
		// A phone lookup can match part of a number: 0000003 finds 丙's 13900000003, while an
		// unsaved number gives null.
		assertNull(MemberDAO.queryMemberByPhone(home, "13700000000"));
		assertNotNull(MemberDAO.queryMemberByPhone(home, "0000003"));
	}

	@Test
	public void aDatabaseErrorGivesEmptyResults() {
		member(home, NeedType.ASKBUY, "张先生", "13911112222");
		SQLiteDatabase db = new AiHosDatabaseHelper(home, "ihosdb").getWritableDatabase();
		// Dropping the person and perfllow tables makes every query fail; the DAOs then return
		// empty lists instead of throwing.
		db.execSQL("DROP TABLE person");
		db.execSQL("DROP TABLE perfllow");
		db.close();
		assertTrue(MemberDAO.queryByCondition(home, new MemberQueryCondition()).isEmpty());
		assertTrue(PerFollowDAO.queryAllCusFollow(home, "agent01").isEmpty());
		assertTrue(PerFollowDAO.queryCusFollowByMobile(home, "agent01", "13911112222").isEmpty());
	}

	@Test
	public void aPageEndingOnTheLastCustomerHidesLoadMore() {
		// Exactly eight customers fill one page with none left over.
		for (int i = 0; i < 8; i++)
			member(home, NeedType.ASKBUY, "买家" + i, "1390000000" + i);
		Activity list = openList();
		AppHost.waitUntil(() -> AppHost.rows(list, R.id.member_list) == 8);
		ListView listView = (ListView) list.findViewById(R.id.member_list);
		// Selecting the last row brings the list's end into view, where no load-more button may
		// appear because the page ended on the last customer.
		listView.setSelection(listView.getCount() - 1);
		AppHost.waitUntil(() -> true);
		assertNull(list.findViewById(R.id.buttonLoadMore));
	}
}
