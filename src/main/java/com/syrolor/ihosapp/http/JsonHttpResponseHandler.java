/*
 * Parses the success body as JSON; an empty body, bad syntax, or a top-level array, string or null
 * all go to onFailure.
 */
package com.syrolor.ihosapp.http;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Hands a reply whose body is a JSON object to {@link #onSuccess(JSONObject)}; any other body is a
 * failure.
 */
public class JsonHttpResponseHandler extends AsyncHttpResponseHandler {

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		Object json;
		try {
			json = new JSONTokener(new String(responseBody, getCharset())).nextValue();
		} catch (Exception e) {
			onFailure(e);
			return;
		}
		if (json instanceof JSONObject)
			onSuccess((JSONObject) json);
		else
			onFailure(new JSONException("not a JSON object: " + json));
	}

	/**
	 * Does nothing by default; a subclass overrides it to use the parsed object.
	 */
	public void onSuccess(JSONObject response) {
	}
}
