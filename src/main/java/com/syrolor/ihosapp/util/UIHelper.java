/*
 * Ends the app at once by killing its own process through android.os.Process.
 */
package com.syrolor.ihosapp.util;

import android.os.Process;

public class UIHelper {

	/**
	 * Ends the app's process.
	 */
	public static void killApp(boolean flag) {
		Process.killProcess(Process.myPid());
	}
}
