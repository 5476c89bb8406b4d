/*
 * On boot, reads the stored _autoStartWhenBoot flag, which counts as off when never set. If the
 * flag is on, it opens the home screen with the auto extra set to true.
 */
package com.syrolor.ihosapp.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.syrolor.ihosapp.env.UserContext;
import com.syrolor.ihosapp.modules.home.HomeActivity;

public class BootUpBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences sharedPreferences = UserContext
				.getSharedPreferences(context);
		boolean needStartUp = sharedPreferences.getBoolean(
				"_autoStartWhenBoot", false);
		if (needStartUp) {
			Intent signIntent = new Intent(context, HomeActivity.class);
			signIntent.putExtra("auto", true);
			// A receiver's context is not an activity, so the activity must be started in a new
			// task.
			signIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(signIntent);
		}

	}

}
