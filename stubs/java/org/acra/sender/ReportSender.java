/*
 * Stand-in for ACRA 4.x (see ACRA.java): what sends a crash report.
 */
package org.acra.sender;

import org.acra.collector.CrashReportData;

public interface ReportSender {
	void send(CrashReportData report) throws ReportSenderException;
}
