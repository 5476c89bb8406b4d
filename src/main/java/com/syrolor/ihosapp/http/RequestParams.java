package com.syrolor.ihosapp.http;

/**
 * Form fields of a request; a repeated key replaces the earlier value.
 */
public class RequestParams extends com.loopj.android.http.RequestParams {
}
