/*
 * Stand-in for ACRA 4.x, which no registry serves here: the members that iHos calls, doing the
 * real work (a crash handler that collects a report and hands it to the set sender).
 */
package org.acra;

import android.app.Application;

import org.acra.annotation.ReportsCrashes;

public class ACRA {

	private static ErrorReporter errorReporter;
	private static ReportsCrashes config;
	private static Application application;

	/**
	 * Reads the application's @ReportsCrashes and installs the crash handler.
	 */
	public static void init(Application app) {
		application = app;
		config = app.getClass().getAnnotation(ReportsCrashes.class);
		// No sender is set here, unlike ACRA, which adds a default one from the annotation.
		errorReporter = new ErrorReporter(Thread.getDefaultUncaughtExceptionHandler());
		Thread.setDefaultUncaughtExceptionHandler(errorReporter);
	}

	public static ErrorReporter getErrorReporter() {
		return errorReporter;
	}

	public static ReportsCrashes getConfig() {
		return config;
	}

	public static Application getApplication() {
		return application;
	}
}
