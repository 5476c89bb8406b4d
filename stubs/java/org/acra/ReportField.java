/*
 * Stand-in for ACRA 4.x (see ACRA.java): the fields of a crash report.
 */
package org.acra;

public enum ReportField {
	/**
	 * Only five of ACRA's many fields.
	 */
	PACKAGE_NAME, ANDROID_VERSION, PHONE_MODEL, USER_CRASH_DATE, STACK_TRACE
}
