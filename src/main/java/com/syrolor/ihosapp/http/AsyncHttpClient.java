package com.syrolor.ihosapp.http;

/**
 * The app's client: android-async-http's, whose post(url, params, handler) and
 * get(url, params, handler) the app calls.
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {
}
