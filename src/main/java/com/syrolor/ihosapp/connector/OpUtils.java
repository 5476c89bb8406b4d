/*
 * Sends app requests through one shared AsyncHttpClient and tags each with the server function
 * name under _function_name. post also copies the user's name and auth token from the application
 * object into the parameters. In both methods params must be non-null, since keys are put into it
 * before sending.
 */
package com.syrolor.ihosapp.connector;

import com.syrolor.ihosapp.env.AiHosApplication;
import com.syrolor.ihosapp.http.AsyncHttpClient;
import com.syrolor.ihosapp.http.AsyncHttpResponseHandler;
import com.syrolor.ihosapp.http.RequestParams;
import com.syrolor.ihosapp.util.StringUtils;

public class OpUtils {
	public static final String CHARSET = "UTF-8";
	
	/**
	 * Created by getAsyncHttpClient on first use and reused for every request after that.
	 */
	static AsyncHttpClient httpClient = null;
	
	/**
	 * Synchronized so that concurrent first calls create only one client. The timeout of 180000 ms
	 * is three minutes.
	 */
	private synchronized static AsyncHttpClient getAsyncHttpClient(){
		if(httpClient == null){
			httpClient = new AsyncHttpClient();
			httpClient.setTimeout(180000);
		}
		return httpClient;
	}

	public static void get(String serviceUrl, String actName, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		params.put("_function_name", actName);
		getAsyncHttpClient().get(serviceUrl, params, responseHandler);
	}
	
	public static void post(AiHosApplication aihosApplication, String url,
			String actName, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("_function_name", actName);
		// userName is left out for loginAuth calls and when no name is stored. userAuth is added
		// on every post.
		if(!actName.equalsIgnoreCase("loginAuth")
				&& StringUtils.isNotEmpty(aihosApplication.getUserName())){
			params.put("userName", aihosApplication.getUserName());
		}
		params.put("userAuth", aihosApplication.getUserAuth());
		getAsyncHttpClient().post(url, params, responseHandler);
	}

}
