/*
 * Posts and removes one ongoing notification under a fixed id, using the activity given at
 * construction both as the context and to reach the system service. showNotification replaces any
 * earlier entry with the same id, and cancelNotification removes it. Both look up the
 * NotificationManager afresh on every call.
 */
package com.syrolor.ihosapp.widgets.notification;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.syrolor.ihosapp.R;
import com.syrolor.ihosapp.modules.home.HomeActivity;

/**
 * The ongoing status-bar entry while iHos runs; a tap brings back the home screen.
 */
public class NotificationExtend {

	/**
	 * This id differs from WebHouseNotification's, so the two entries never replace each other.
	 */
	private static final int NOTIFICATION_ID = 1101;

	private Activity activity;

	public NotificationExtend(Activity activity) {
		this.activity = activity;
	}

	public void showNotification() {
		Intent intent = new Intent(activity, HomeActivity.class);
		// SINGLE_TOP reuses HomeActivity when it is already on top instead of stacking a new copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		Notification notification = new Notification.Builder(activity)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle("iHos")
				.setContentText("iHos正在运行")
				.setOngoing(true)
				.setContentIntent(PendingIntent.getActivity(activity, NOTIFICATION_ID, intent, 0))
				.build();
		getManager().notify(NOTIFICATION_ID, notification);
	}

	public void cancelNotification() {
		getManager().cancel(NOTIFICATION_ID);
	}

	private NotificationManager getManager() {
		return (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
