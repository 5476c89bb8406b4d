/*
 * Robolectric tests drive the house screens end to end through the AppHost helpers. Each test
 * starts from a signed-in home activity and opens a function by clicking its home button. Loading
 * and syncing run asynchronously, so every check polls with waitUntil until the list, dialog or
 * toast reaches the expected state. The back end reached through AppHost.backend() is shared state
 * that some tests stop or hold. One test changes the process-wide default locale and must restore
 * it.
 */
package com.syrolor.ihosapp.modules.housemgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.syrolor.ihosapp.R;
import com.syrolor.ihosapp.env.UserContext;
import com.syrolor.ihosapp.model.Community;
import com.syrolor.ihosapp.model.DicManager;
import com.syrolor.ihosapp.standin.AppHost;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HousesTest {

	/**
	 * Set fresh before every test; one test replaces it by signing in as another account.
	 */
	private Activity home;

	@Before
	public void signedIn() throws Exception {
		// Runs before each test, so each starts signed in as the default account with the home
		// screen shown.
		home = AppHost.signInToHome();
	}

	/**
	 * The first open of the sale list must both fill the house cache and show one page.
	 */
	@Test
	public void firstOpenSyncsAndListsTenHousesOfTheTypeThenLoadsMore() {
		Activity sale = AppHost.open(home, R.id.home_func_salemgr);
		// Ten rows is one page, and the cache flag must already be set by that same first sync.
		AppHost.waitUntil(() -> AppHost.rows(sale, R.id.housemgr_list) == 10);
		assertTrue(UserContext.hasHouseModelCache(sale));
		// Clicking the last row, reached by scrolling to the end, requests the next page; the sale
		// data adds only one more row, giving 11.
		AppHost.scrollToEnd(sale, R.id.housemgr_list).performClick();
		AppHost.waitUntil(() -> AppHost.rows(sale, R.id.housemgr_list) == 11);
		// Deleting house.data in the user's workspace removes the cache, so the menu sync has to
		// rebuild it, and the list resets to a single page of ten.
		new java.io.File(UserContext.getUserWorkspace(sale), "house.data").delete();
		AppHost.clickMenu(sale, "同步");
		AppHost.waitUntil(() -> UserContext.hasHouseModelCache(sale) && AppHost.rows(sale, R.id.housemgr_list) == 10);

		// Rent houses come from the same synced data, filtered by type, and give two rows.
		Activity rent = AppHost.open(home, R.id.home_func_rentmgr);
		AppHost.waitUntil(() -> AppHost.rows(rent, R.id.housemgr_list) == 2);
	}

	@Test
	public void anAgentWithoutHousesOfTheTypeIsToldSo() throws Exception {
		// The second account has no houses for sale, so the message view shows the text instead of
		// rows.
		home = AppHost.signInToHome("agent02", "pass0202");
		Activity sale = AppHost.open(home, R.id.home_func_salemgr);
		AppHost.waitUntil(() -> ((TextView) sale.findViewById(R.id.housemgr_msg)).getText().toString().equals("没有出售房源信息"));
	}

	@Test
	public void aSyncThatCannotReachTheBackEndShowsTheError() throws Exception {
		// With the back end stopped, the sync that runs on first open fails. The error dialog's
		// message starts with the prefix followed by a detail in parentheses, and no rows are
		// added.
		AppHost.backend().stop();
		Activity sale = AppHost.open(home, R.id.home_func_salemgr);
		AppHost.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(message, message.startsWith("网络连接错误 ("));
		assertEquals(0, AppHost.rows(sale, R.id.housemgr_list));
	}

	@Test
	public void leavingTheListBeforeItsSyncFailsShowsNothing() throws Exception {
		// Clicking the home button only records the intent, so the activity can be built by hand
		// after replies are held.
		home.findViewById(R.id.home_func_salemgr).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		// Held replies keep the first sync pending, so finish() runs while the request is still in
		// flight.
		AppHost.backend().holdReplies(true);
		HouseMgrActivity sale = Robolectric.buildActivity(HouseMgrActivity.class, intent).setup().get();
		sale.finish();
		// The latest dialog is captured now; any dialog raised later would be a different object.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		// Stopping the back end and then releasing the held replies makes the pending sync fail
		// after the activity has finished.
		AppHost.backend().stop();
		AppHost.backend().holdReplies(false);
		// The syncing field turning false shows the failure was handled; the unchanged latest
		// dialog shows no error was raised for the finished activity.
		AppHost.waitUntil(() -> !sale.syncing);
		assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void theSearchFormReadsBackAFractionUnderACommaLocaleAndRefusesALonePoint() {
		// Under the German locale the decimal separator is a comma, so the 80.5 passed in the
		// intent must be shown and read back under that format.
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			// House type 1 and a minimum price are passed as they would be when the sale list
			// opens the form.
			Intent intent = new Intent(home, HouseSearchActivity.class).putExtra("houseType", 1).putExtra("searchMinPrice", 80.5);
			Activity search = Robolectric.buildActivity(HouseSearchActivity.class, intent).setup().get();
			((EditText) search.findViewById(R.id.housemgr_maxPrice)).setText(".");
			// A lone point in the maximum price fails parsing, shows the toast and keeps the form
			// open.
			AppHost.clickText(search.getWindow().getDecorView(), "搜索");
			assertEquals("请输入正确的数字", ShadowToast.getTextOfLatestToast());
			assertFalse(search.isFinishing());
			((EditText) search.findViewById(R.id.housemgr_maxPrice)).setText("");
			// With the maximum cleared, the search finishes and returns the minimum unchanged as
			// 80.5.
			AppHost.clickText(search.getWindow().getDecorView(), "搜索");
			assertEquals(80.5, shadowOf(search).getResultIntent().getDoubleExtra("searchMinPrice", -1), 0);
		} finally {
			// Restoring the default locale keeps later tests from running under the comma format.
			Locale.setDefault(locale);
		}
	}

	@Test
	public void aRentSearchFiltersInRentsPriceUnitAndListAllClearsIt() {
		Activity rent = AppHost.open(home, R.id.home_func_rentmgr);
		AppHost.waitUntil(() -> AppHost.rows(rent, R.id.housemgr_list) == 2);
		AppHost.clickMenu(rent, "搜索");
		Activity search = AppHost.start(shadowOf(rent).getNextStartedActivityForResult().intent);
		// The price unit shown comes from the house type in the intent sent by the rent list.
		assertEquals("元/月", ((TextView) search.findViewById(R.id.housemgr_priceUnit)).getText().toString());
		((EditText) search.findViewById(R.id.housemgr_minPrice)).setText("5000");
		// A minimum of 5000 leaves one of the two rent rows, and the filter bar joins the search
		// word with the amount and its unit.
		AppHost.clickText(search.getWindow().getDecorView(), "搜索");
		AppHost.returnResult(search, rent);
		AppHost.waitUntil(() -> AppHost.rows(rent, R.id.housemgr_list) == 1);
		assertEquals("搜索 5000元/月", ((TextView) rent.findViewById(R.id.housemgr_filter_txt)).getText().toString());
		// Clearing the filter through the bar reloads both rows and hides the bar.
		AppHost.clickText(rent.findViewById(R.id.housemgr_filter_bar), "全部");
		AppHost.waitUntil(() -> AppHost.rows(rent, R.id.housemgr_list) == 2);
		assertEquals(View.GONE, rent.findViewById(R.id.housemgr_filter_bar).getVisibility());
	}

	@Test
	public void tickedHousesAreForwardedBySms() throws Exception {
		Activity sale = AppHost.open(home, R.id.home_func_salemgr);
		AppHost.waitUntil(() -> AppHost.rows(sale, R.id.housemgr_list) == 10);
		// Ticking the first row's checkbox starts an action mode; clickActionMode is given the
		// field name mMode to reach it and press the forward item.
		AppHost.row(sale, R.id.housemgr_list, 0).findViewById(R.id.chk_id).performClick();
		AppHost.clickActionMode(sale, "mMode", "转发");
		Intent sms = shadowOf(sale).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		String body = sms.getStringExtra("sms_body");
		// The SMS body starts with a header line, then a numbered line with the community and the
		// title of the ticked house.
		assertTrue(body, body.startsWith("安居房产  王小明为您推荐精品房源：\n1、华清嘉园  华清嘉园南北通透两居"));
	}

	@Test
	public void publishSendsTheTickedHousesToTheChosenAccounts() throws Exception {
		// Opening account management first syncs the three accounts into the cache that the
		// account picker reads.
		Activity accounts = AppHost.open(home, R.id.home_func_accountmgr);
		AppHost.waitUntil(() -> AppHost.rows(accounts, R.id.account_list) == 3);
		Activity sale = AppHost.open(home, R.id.home_func_salemgr);
		AppHost.waitUntil(() -> AppHost.rows(sale, R.id.housemgr_list) == 10);
		AppHost.row(sale, R.id.housemgr_list, 0).findViewById(R.id.chk_id).performClick();
		AppHost.clickActionMode(sale, "mMode", "发布");

		// The publish action starts the picker for a result; here it is built from the recorded
		// intent.
		Activity sel = AppHost.start(shadowOf(sale).getNextStartedActivityForResult().intent);
		AppHost.waitUntil(() -> AppHost.rows(sel, R.id.account_list) == 3);
		View ganji = AppHost.row(sel, R.id.account_list, 0);
		Spinner options = (Spinner) ganji.findViewById(R.id.publish_categroy);
		// The first account row offers two publish categories, with the first one selected by
		// default.
		assertEquals(2, options.getCount());
		assertEquals("热推房源", options.getSelectedItem().toString());
		// The row is ticked and the second category is chosen before the rows are bound again.
		ganji.findViewById(R.id.account_item_chk).performClick();
		options.setSelection(1);
		AppHost.waitUntil(() -> true);
		// The list binds its rows again, as when a row scrolls out and back.
		((BaseAdapter) ((ListView) sel.findViewById(R.id.account_list)).getAdapter()).notifyDataSetChanged();
		AppHost.waitUntil(() -> true);
		AppHost.clickMenu(sel, "发布");
		// Site and user are joined by a comma. Each extra config is keyed by site and user and
		// holds the chosen option's value, showing that the choice survived the rebind.
		assertEquals("com.ganji,wxm_ganji", shadowOf(sel).getResultIntent().getStringExtra("seledSiteUsers"));
		assertEquals("extCfg_ganji_wxm_ganji=normal", shadowOf(sel).getResultIntent().getStringArrayListExtra("extCfgs").get(0));

		// Returning the picker's result makes the sale list submit one task for the single ticked
		// house and confirm it in a dialog.
		AppHost.returnResult(sel, sale);
		AppHost.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "已提交1个发布任务".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
	}

	@Test
	public void withNoAccountCachedTheAccountPickerSaysSo() {
		// No accounts were synced in this test, so the picker shows the message in place of a
		// list.
		Intent intent = new Intent(home, SelAccountActivity.class).putExtra("houseType", 1);
		Activity sel = Robolectric.buildActivity(SelAccountActivity.class, intent).setup().get();
		AppHost.waitUntil(() -> ((TextView) sel.findViewById(R.id.selaccount_msg)).getText().toString().equals("请先进入帐号管理界面同步您的帐号"));
	}

	@Test
	public void communitiesMatchByNameFullPinyinAndInitials() {
		// The JSON gives towns, plates, communities and companies, linked by id; after loading,
		// the lookups by id below return these entries.
		DicManager.load("{\"towns\":[{\"id\":\"110108\",\"name\":\"海淀\"}],"
				+ "\"plates\":[{\"id\":\"110108004\",\"name\":\"中关村\",\"townId\":\"110108\"}],"
				+ "\"communities\":[{\"id\":\"c1\",\"name\":\"华清·嘉园\",\"address\":\"成府路\","
				+ "\"buildYear\":\"2003\",\"plateId\":\"110108004\",\"townId\":\"110108\"}],"
				+ "\"companies\":[{\"id\":\"co1\",\"name\":\"安居房产\"}]}");
		assertEquals("海淀", DicManager.getTown("110108").getName());
		assertEquals("中关村", DicManager.getPlate("110108004").getName());
		Community community = DicManager.getCommunity("c1");
		// matches accepts the name without its middle dot, the upper-case initials and a prefix of
		// the full pinyin, and rejects initials whose last letter differs.
		assertTrue(community.matches("华清嘉园"));
		assertTrue(community.matches("HQJY"));
		assertTrue(community.matches("huaqingjia"));
		assertFalse(community.matches("hqjz"));
	}
}
