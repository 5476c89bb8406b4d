/*
 * Opens the VirCallActivity screen for every broadcast that reaches this receiver, without reading
 * anything from the intent.
 */
package com.syrolor.ihosapp.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syrolor.ihosapp.modules.tools.VirCallActivity;

public class NeedVCallBroadcastReceiver extends BroadcastReceiver {

	public static final String NEED_VCALL_ACTION = "com.syrolor.ihosapp.broadcast.NEED_VCALL";

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent signIntent = new Intent(context, VirCallActivity.class);
		// The new-task flag is required because a receiver's context has no activity task of its
		// own.
		signIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(signIntent);

	}

}
