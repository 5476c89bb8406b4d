/*
 * Stand-in for ACRA 4.x's ErrorReporter (see ACRA.java): collects the report of an uncaught
 * exception and hands it to the set sender, then to the handler that was there before.
 */
package org.acra;

import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;

public class ErrorReporter implements Thread.UncaughtExceptionHandler {

	private final Thread.UncaughtExceptionHandler previous;
	private ReportSender reportSender;

	ErrorReporter(Thread.UncaughtExceptionHandler previous) {
		this.previous = previous;
	}

	public void setReportSender(ReportSender sender) {
		this.reportSender = sender;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable error) {
		StringWriter trace = new StringWriter();
		error.printStackTrace(new PrintWriter(trace));
		System.err.println("ACRA caught an exception on " + thread.getName() + ":\n" + trace);
		CrashReportData report = new CrashReportData();
		report.put(ReportField.STACK_TRACE, trace.toString());
		report.put(ReportField.PACKAGE_NAME, ACRA.getApplication().getPackageName());
		report.put(ReportField.ANDROID_VERSION, Build.VERSION.RELEASE);
		report.put(ReportField.PHONE_MODEL, Build.MODEL);
		report.put(ReportField.USER_CRASH_DATE, new Date().toString());
		// Sent on the crashing thread and never stored, unlike ACRA, which saves each report to a
		// file and sends it from another thread.
		if (reportSender != null) {
			try {
				reportSender.send(report);
			} catch (ReportSenderException e) {
				e.printStackTrace();
			}
		}
		if (previous != null)
			previous.uncaughtException(thread, error);
	}
}
