/*
 * Turns a new-listing broadcast into a status bar notification, taking the count from
 * newWebHouseNum.
 */
package com.syrolor.ihosapp.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syrolor.ihosapp.widgets.notification.WebHouseNotification;

public class NewWebHouseBroadcastReceiver extends BroadcastReceiver {

    public static final String NEW_WEBHOUSE_ACTION = "com.syrolor.ihosapp.broadcast.ACTION_NEW_WEBHOUSE";

	@Override
	public void onReceive(Context context, Intent intent) {
		int webHouseNum = intent.getIntExtra("newWebHouseNum", 0);
		
		// Counts of zero or below post nothing, and that includes a missing extra, which defaults
		// to 0.
		if(webHouseNum>0){
			WebHouseNotification webHouseNotification = new WebHouseNotification(context, webHouseNum);
			webHouseNotification.showNotification();
		}
	}

}
