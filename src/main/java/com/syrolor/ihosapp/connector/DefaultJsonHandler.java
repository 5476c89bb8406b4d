/*
 * Turns a JSON HTTP reply into a JSONResult and hands it to the subclass's onResult. It does this
 * whether the reply parsed, carried malformed fields or failed on the network.
 */
package com.syrolor.ihosapp.connector;

import com.syrolor.ihosapp.http.JsonHttpResponseHandler;

import org.json.JSONObject;

public abstract class DefaultJsonHandler extends JsonHttpResponseHandler {
	@Override
	public void onSuccess(JSONObject json) {
		JSONResult opResult = new JSONResult(true);
		try{
			// A missing or mistyped success, message or data key throws. The catch then marks the
			// result failed.
			boolean success = json.getBoolean("success");
			opResult.setMessage(json.getString("message"));
			opResult.setData(json.get("data"));
			opResult.setSuccess(success);
		}catch(Exception ex){
			opResult.setSuccess(false);
			opResult.setMessage("解析数据错误");
		}finally{
			// Any exception thrown by onResult on this path is caught and dropped, so it never
			// reaches the HTTP handler.
			try{
				onResult(opResult);
			}catch(Exception ex){
			}
		}
	}
	
	public abstract void onResult(JSONResult opResult);
	
	@Override
	public void onFailure(Throwable e) {
		JSONResult opResult = new JSONResult(false);
		opResult.setMessage("网络连接错误 (" + e.getMessage());
		onResult(opResult);
	}

}
