/*
 * Opens the paid-port usage reminder screen for every broadcast it receives, ignoring the intent's
 * content.
 */
package com.syrolor.ihosapp.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ViewAccountBroadcastReceiver extends BroadcastReceiver {

    public static final String VIEW_ACCOUNT_ACTION = "com.syrolor.ihosapp.broadcast.ACTION_VIEW_ACCOUNT";

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent signIntent = new Intent(context, ViewAccountBroadcastDisplayActivity.class);
		// The new-task flag lets the receiver's context, which is not an activity, start the
		// screen.
		signIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(signIntent);
	}

}
