/*
 * Stand-in for ACRA 4.x (see ACRA.java): a report that could not be sent.
 */
package org.acra.sender;

public class ReportSenderException extends Exception {

	private static final long serialVersionUID = 1L;

	public ReportSenderException(String message, Throwable cause) {
		super(message, cause);
	}
}
