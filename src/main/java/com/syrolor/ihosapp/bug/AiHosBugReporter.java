/*
 * An ACRA crash-report sender that gets its HTTP delivery from HttpSender. The constructor passes
 * the method, body type and field mapping straight to the parent, and send passes each report on
 * unchanged.
 */
package com.syrolor.ihosapp.bug;

import java.util.Map;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.HttpSender;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;

public class AiHosBugReporter extends HttpSender implements ReportSender {

	public AiHosBugReporter(Method method, Type type,
			Map<ReportField, String> mapping) {
		super(method, type, mapping);
	}
	
	
	@Override
	public void send(CrashReportData report) throws ReportSenderException {
		super.send(report);
	}
}
