/*
 * Stand-in for ACRA 4.x (see ACRA.java): posts a crash report as form data to the formUri of the
 * application's @ReportsCrashes, each field under its mapped name (or its own name). The setting
 * acra.formUri (a system property) points it elsewhere, such as at this machine.
 */
package org.acra.sender;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.collector.CrashReportData;

public class HttpSender implements ReportSender {

	public enum Method {
		POST
	}

	public enum Type {
		FORM
	}

	private final Method method;
	private final Map<ReportField, String> mapping;

	/**
	 * type is never read, and only POST and FORM exist here; ACRA's sender also has PUT and JSON.
	 */
	public HttpSender(Method method, Type type, Map<ReportField, String> mapping) {
		this.method = method;
		this.mapping = mapping;
	}

	@Override
	public void send(CrashReportData report) throws ReportSenderException {
		String formUri = System.getProperty("acra.formUri", ACRA.getConfig().formUri());
		try {
			StringBuilder form = new StringBuilder();
			for (Map.Entry<ReportField, String> field : report.entrySet()) {
				String name = mapping != null && mapping.containsKey(field.getKey()) ? mapping.get(field.getKey())
						: field.getKey().name();
				if (form.length() > 0)
					form.append('&');
				form.append(URLEncoder.encode(name, "UTF-8")).append('=')
						.append(URLEncoder.encode(field.getValue(), "UTF-8"));
			}
			// No timeouts are set, unlike ACRA, which takes them from its settings.
			HttpURLConnection connection = (HttpURLConnection) new URL(formUri).openConnection();
			connection.setRequestMethod(method.name());
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			int status = connection.getResponseCode();
			connection.disconnect();
			if (status >= 300)
				throw new ReportSenderException("HTTP " + status + " from " + formUri, null);
		} catch (java.io.IOException e) {
			throw new ReportSenderException("could not send the report to " + formUri, e);
		}
	}
}
