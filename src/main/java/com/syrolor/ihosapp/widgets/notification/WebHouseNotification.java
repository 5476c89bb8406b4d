/*
 * Posts a notification, dismissed when tapped, that tells how many new web listings arrived; a tap
 * leads to NewWebHouseBroadcastDisplayActivity with that count. It works from any Context, and its
 * intent carries FLAG_ACTIVITY_NEW_TASK so the activity can start outside an existing task.
 */
package com.syrolor.ihosapp.widgets.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.syrolor.ihosapp.R;
import com.syrolor.ihosapp.broadcast.NewWebHouseBroadcastDisplayActivity;

/**
 * Tells of new web listings; a tap opens NewWebHouseBroadcastDisplayActivity with their number.
 */
public class WebHouseNotification {

	/**
	 * Because the id is fixed, a second notice replaces the first rather than stacking.
	 */
	private static final int NOTIFICATION_ID = 1102;

	private Context context;
	private int newWebHouseNum;

	public WebHouseNotification(Context context, int newWebHouseNum) {
		this.context = context;
		this.newWebHouseNum = newWebHouseNum;
	}

	public void showNotification() {
		Intent intent = new Intent(context, NewWebHouseBroadcastDisplayActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("newWebHouseNum", newWebHouseNum);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle("网络房源")
				.setContentText("收到" + newWebHouseNum + "条新房源")
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT))
				.build();
		getManager().notify(NOTIFICATION_ID, notification);
	}

	public void cancelNotification() {
		getManager().cancel(NOTIFICATION_ID);
	}

	private NotificationManager getManager() {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
