/*
 * Lets the agent set the name, phone and HH:mm time of a scheduled call, and keeps these values in
 * two places that must agree: the shared preferences and the AiHosApplication getters. onCreate
 * fills the three fields from the application. doSave checks the time, writes all three through
 * store, and then calls scheduleVCall, which reads the time back from the application. doCancel
 * keeps the name and phone but stores an empty time before cancelling. scheduleVCall is static and
 * takes any Activity, so its result depends only on the stored time.
 */
package com.syrolor.ihosapp.modules.tools;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.syrolor.ihosapp.R;
import com.syrolor.ihosapp.broadcast.NeedVCallBroadcastReceiver;
import com.syrolor.ihosapp.env.AiHosApplication;
import com.syrolor.ihosapp.env.AppConstats;
import com.syrolor.ihosapp.env.UserContext;
import com.syrolor.ihosapp.util.DatetimeUtils;
import com.syrolor.ihosapp.util.StringUtils;

import java.util.Calendar;

/**
 * 预约来电: a call that rings at a chosen time (HH:mm), from the caller's name and phone set here.
 */
public class VirCallSettingActivity extends SherlockActivity {

	/**
	 * Request code used by every PendingIntent built in scheduleVCall; cancel finds the earlier
	 * alarm only because the code, target class and action are the same each time.
	 */
	private static final int REQUEST_CODE_VCALL = 1004;

	private EditText nameView;
	private EditText phoneView;
	private EditText timeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vcall_setting);
		AiHosApplication aiHosApp = (AiHosApplication) getApplication();
		nameView = (EditText) findViewById(R.id.vcall_name);
		phoneView = (EditText) findViewById(R.id.vcall_phone);
		timeView = (EditText) findViewById(R.id.vcall_time);
		nameView.setText(aiHosApp.getVcallName());
		phoneView.setText(aiHosApp.getVcallPhone());
		timeView.setText(aiHosApp.getVcallTime());
	}

	public void doSave(View v) {
		String time = timeView.getText().toString().trim();
		// Accepts 00:00 to 23:59 with two-digit hours and minutes: "07:05" passes, while "7:05"
		// and "24:00" fail and nothing is stored.
		if (!time.matches("([01]\\d|2[0-3]):[0-5]\\d")) {
			timeView.setError("请按HH:mm填写时间");
			return;
		}
		// store must run before scheduleVCall, which takes the time from the application object
		// rather than from this field.
		store(nameView.getText().toString().trim(), phoneView.getText().toString().trim(), time);
		scheduleVCall(this, false);
		Toast.makeText(this, "已预约" + time + "来电", Toast.LENGTH_SHORT).show();
		finish();
	}

	public void doCancel(View v) {
		AiHosApplication aiHosApp = (AiHosApplication) getApplication();
		// An empty time is what makes scheduleVCall skip re-arming; the name and phone are written
		// back unchanged so the form keeps them.
		store(aiHosApp.getVcallName(), aiHosApp.getVcallPhone(), "");
		scheduleVCall(this, true);
		Toast.makeText(this, "已取消预约来电", Toast.LENGTH_SHORT).show();
		finish();
	}

	/**
	 * commit finishes the preference write before returning; the same values are then mirrored
	 * into the application so later reads from either place agree.
	 */
	private void store(String name, String phone, String time) {
		UserContext.getSharedPreferences(this).edit().putString(AppConstats.VCALL_NAME, name)
				.putString(AppConstats.VCALL_PHONE, phone).putString(AppConstats.VCALL_TIME, time).commit();
		AiHosApplication aiHosApp = (AiHosApplication) getApplication();
		aiHosApp.setVcallName(name);
		aiHosApp.setVcallPhone(phone);
		aiHosApp.setVcallTime(time);
	}

	/**
	 * Cancels the pending call and, unless forceCancel or no time is set, sets an alarm for that
	 * time today, or tomorrow if it is past, that sends NEED_VCALL_ACTION.
	 */
	public static void scheduleVCall(Activity context, boolean forceCancel) {
		AiHosApplication aiHosApplication = (AiHosApplication) context.getApplication();
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, NeedVCallBroadcastReceiver.class);
		intent.setAction(NeedVCallBroadcastReceiver.NEED_VCALL_ACTION);
		PendingIntent alarmIntent = PendingIntent.getBroadcast(context, REQUEST_CODE_VCALL, intent, 0);
		// Cancelling first means no alarm is left when the branch below is skipped.
		alarmManager.cancel(alarmIntent);
		String vcallTime = aiHosApplication.getVcallTime();
		if (!forceCancel && StringUtils.isNotEmpty(vcallTime)) {
			Calendar callCal = Calendar.getInstance();
			// Builds today's date plus the time and ":00", for example "yyyy-MM-dd 07:05:00"; text
			// that does not parse gives 0, which the check below treats as past.
			callCal.setTimeInMillis(DatetimeUtils.getTime(DatetimeUtils.getCurrentDate() + " " + vcallTime + ":00",
					DatetimeUtils.YYYYMMDDHHMMSS));
			// At 20:00 a time of 07:05 is already past today, so the alarm goes to 07:05 tomorrow;
			// only a strictly earlier time moves a day.
			if (callCal.getTimeInMillis() < System.currentTimeMillis()) {
				callCal.add(Calendar.DAY_OF_YEAR, 1);
			}
			alarmManager.set(AlarmManager.RTC_WAKEUP, callCal.getTimeInMillis(), alarmIntent);
		}
	}
}
