/*
 * Stand-in for ACRA 4.x (see ACRA.java): one crash report, field by field.
 */
package org.acra.collector;

import java.util.EnumMap;

import org.acra.ReportField;

public class CrashReportData extends EnumMap<ReportField, String> {

	private static final long serialVersionUID = 1L;

	public CrashReportData() {
		super(ReportField.class);
	}
}
