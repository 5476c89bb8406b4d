/*
 * Carries one back-end reply to the app's handlers; data is left untyped, and each caller casts it
 * to the shape its call returns.
 */
package com.syrolor.ihosapp.connector;

/**
 * The back-end's answer: success, message and data.
 */
public class JSONResult {

	public boolean success;
	public String message;
	private Object data;

	public JSONResult(boolean success) {
		this.success = success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
