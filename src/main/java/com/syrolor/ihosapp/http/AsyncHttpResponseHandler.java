/*
 * Changes how a raw reply is dispatched: the whole body is read, a status of 300 or above goes
 * down the failure path, and a success body is turned into text and then back into bytes before
 * the library's own success message.
 */
package com.syrolor.ihosapp.http;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.util.EntityUtils;

/**
 * android-async-http's handler with one hook more: the body of a reply reaches
 * {@link #sendSuccessMessage(int, Header[], String)} as text on the worker thread, where a subclass
 * may keep it before the reply is handed to the creating thread. Every failure ends in
 * {@link #onFailure(Throwable)}.
 */
public class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

	@Override
	public void sendResponseMessage(HttpResponse response) throws IOException {
		// An interrupted worker thread sends nothing, neither success nor failure.
		if (Thread.currentThread().isInterrupted())
			return;
		StatusLine status = response.getStatusLine();
		// A reply without an entity counts as an empty body.
		byte[] body = response.getEntity() == null ? new byte[0] : EntityUtils.toByteArray(response.getEntity());
		if (status.getStatusCode() >= 300) {
			sendFailureMessage(status.getStatusCode(), response.getAllHeaders(), body,
					new HttpResponseException(status.getStatusCode(), status.getReasonPhrase()));
		} else {
			sendSuccessMessage(status.getStatusCode(), response.getAllHeaders(), new String(body, getCharset()));
		}
	}

	protected void sendSuccessMessage(int statusCode, Header[] headers, String responseBody) {
		// Encodes with the same charset used to decode, so the bytes the library passes on match
		// the text a subclass saw.
		sendSuccessMessage(statusCode, headers, responseBody.getBytes(java.nio.charset.Charset.forName(getCharset())));
	}
}
