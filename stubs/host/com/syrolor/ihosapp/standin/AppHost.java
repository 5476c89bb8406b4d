/*
 * The host side of running iHos under Robolectric: brings up the back-end stand-in, points the
 * app's service URLs at it on 127.0.0.1, and lets the main looper run until the screen shows what
 * is awaited. Used by the start command (StartApp) and by the tests.
 */
package com.syrolor.ihosapp.standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.internal.view.menu.ActionMenuItem;
import com.actionbarsherlock.internal.view.menu.MenuWrapper;
import com.actionbarsherlock.view.ActionMode;
import com.syrolor.ihosapp.R;
import com.syrolor.ihosapp.env.AppConstats;
import com.syrolor.ihosapp.env.UserContext;
import com.syrolor.ihosapp.modules.home.LoginActivity;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

public class AppHost {

	public static final String AGENT = "agent01";
	public static final String AGENT_PASSWORD = "pass0101";

	private static BackendStandIn backend;

	public static synchronized BackendStandIn backend() throws IOException {
		if (backend == null)
			backend = new BackendStandIn();
		AppConstats.userCenterServiceUrl = backend.baseUrl() + "/user/m";
		AppConstats.cityServiceUrl = backend.baseUrl() + "/city/m";
		System.setProperty("acra.formUri", backend.baseUrl() + "/mbug");
		return backend;
	}

	/**
	 * The phone's default ringtone, notification and alarm sounds, which a Robolectric device
	 * lacks: one short sound that the media player plays.
	 */
	private static void phoneSounds() {
		Uri sound = Uri.parse("content://media/internal/audio/media/1");
		for (int type : new int[] { RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM })
			RingtoneManager.setActualDefaultRingtoneUri(context(), type, sound);
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/**
	 * Runs the main looper until the condition holds; fails after ten seconds.
	 */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for the app");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Starts the app at its launcher screen, as a new process with a new back-end, and signs in;
	 * returns the sign-in screen, whose next
	 * started activity is the home screen on success.
	 */
	public static Activity signIn(String userName, String password) throws IOException {
		if (backend != null)
			backend.stop();
		backend = null;
		backend();
		phoneSounds();
		UserContext.houseModels = null;
		UserContext.accounts = null;
		UserContext.ihosTasks = null;
		UserContext.taskLastSyncDate = null;
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
		Activity activity = login.get();
		((EditText) activity.findViewById(R.id.login_username)).setText(userName);
		((EditText) activity.findViewById(R.id.login_password)).setText(password);
		activity.findViewById(R.id.login).performClick();
		return activity;
	}

	/**
	 * Signs the stand-in's agent in and starts the activity that the sign-in screen opened (the
	 * home screen).
	 */
	public static Activity signInToHome() throws IOException {
		return signInToHome(AGENT, AGENT_PASSWORD);
	}

	public static Activity signInToHome(String userName, String password) throws IOException {
		Activity login = signIn(userName, password);
		waitUntil(() -> login.isFinishing());
		return start(shadowOf(login).getNextStartedActivity());
	}

	public static Activity start(Intent intent) {
		// On a phone the screen, with its action bar menu, is drawn before a reply from the network
		// comes back; the back-end holds its replies until the screen is up.
		if (backend != null)
			backend.holdReplies(true);
		try {
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		} finally {
			if (backend != null)
				backend.holdReplies(false);
		}
	}

	/**
	 * Clicks the shown view below the root whose text is the given text.
	 */
	public static void clickText(View root, String text) {
		View view = findText(root, text);
		if (view == null)
			throw new AssertionError("nothing shows " + text);
		view.performClick();
	}

	private static View findText(View view, String text) {
		if (view.getVisibility() != View.VISIBLE)
			return null;
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/**
	 * Taps a button of the screen and starts the activity that it opened.
	 */
	public static Activity open(Activity from, int buttonId) {
		from.findViewById(buttonId).performClick();
		return start(shadowOf(from).getNextStartedActivity());
	}

	/**
	 * Hands what the finished screen returned back to the screen that started it for a result.
	 */
	public static Activity returnResult(Activity from, Activity to) {
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		return to;
	}

	/**
	 * The rows of a list, its header and footer views left out.
	 */
	public static int rows(Activity activity, int listId) {
		ListView listView = (ListView) activity.findViewById(listId);
		return listView.getAdapter() instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter().getCount()
				: listView.getAdapter().getCount();
	}

	/**
	 * The view of a row that the list shows.
	 */
	public static View row(Activity activity, int listId, int position) {
		ListView listView = (ListView) activity.findViewById(listId);
		return listView.getChildAt(position - listView.getFirstVisiblePosition());
	}

	/**
	 * Scrolls the list to its last row, as the agent does, and gives the load-more button.
	 */
	public static View scrollToEnd(Activity activity, int listId) {
		ListView listView = (ListView) activity.findViewById(listId);
		listView.setSelection(listView.getCount() - 1);
		waitUntil(() -> activity.findViewById(R.id.buttonLoadMore) != null
				&& activity.findViewById(R.id.buttonLoadMore).getVisibility() == View.VISIBLE);
		return activity.findViewById(R.id.buttonLoadMore);
	}

	/**
	 * The pending alarm whose intent is the one looked for, or null.
	 */
	public static ShadowAlarmManager.ScheduledAlarm alarm(Predicate<Intent> fires) {
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE))
				.getScheduledAlarms()) {
			if (fires.test(shadowOf(alarm.operation).getSavedIntent()))
				return alarm;
		}
		return null;
	}

	/**
	 * The next time the clock shows hour:minute, today or tomorrow.
	 */
	public static long nextTimeAt(int hour, int minute) {
		Calendar next = Calendar.getInstance();
		next.set(Calendar.HOUR_OF_DAY, hour);
		next.set(Calendar.MINUTE, minute);
		next.set(Calendar.SECOND, 0);
		next.set(Calendar.MILLISECOND, 0);
		if (next.getTimeInMillis() < System.currentTimeMillis())
			next.add(Calendar.DAY_OF_YEAR, 1);
		return next.getTimeInMillis();
	}

	/**
	 * Taps the action-bar item with that title; the screens tell their items apart by title.
	 */
	public static void clickMenu(Activity activity, String title) {
		clickMenu(activity, 0, title);
	}

	public static void clickMenu(Activity activity, int id, String title) {
		((SherlockActivity) activity).onOptionsItemSelected(new ActionMenuItem(activity, 0, id, 0, 0, title));
	}

	/**
	 * Taps the item with that title in the screen's action mode, kept in the named field.
	 */
	public static void clickActionMode(Activity activity, String modeField, String title) throws Exception {
		Field field = activity.getClass().getDeclaredField(modeField);
		field.setAccessible(true);
		Menu menu = ((MenuWrapper) ((ActionMode) field.get(activity)).getMenu()).unwrap();
		for (int i = 0; i < menu.size(); i++) {
			if (title.equals(String.valueOf(menu.getItem(i).getTitle()))) {
				menu.getClass().getMethod("performItemAction", MenuItem.class, int.class).invoke(menu, menu.getItem(i), 0);
				return;
			}
		}
		throw new AssertionError("no action " + title);
	}

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * The text of every shown TextView below the view, one per line.
	 */
	public static String screenText(View view) {
		StringBuilder text = new StringBuilder();
		collectText(view, text);
		return text.toString();
	}

	private static void collectText(View view, StringBuilder text) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			text.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collectText(((ViewGroup) view).getChildAt(i), text);
	}
}
