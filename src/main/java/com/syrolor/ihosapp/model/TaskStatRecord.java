/*
 * Counts one account's tasks as successes, failures and ones still running; siteId and suUserName
 * name the account.
 */
package com.syrolor.ihosapp.model;

/**
 * The publishing tasks of one site account, counted by state.
 */
public class TaskStatRecord {

	private String siteId;
	private String suUserName;
	/**
	 * All three counts start at 0, and their setters replace the value rather than add to it.
	 */
	private int successNum = 0;
	private int failureNum = 0;
	private int doingNum = 0;

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	public void setSuUserName(String suUserName) {
		this.suUserName = suUserName;
	}

	public int getSuccessNum() {
		return successNum;
	}

	public void setSuccessNum(int successNum) {
		this.successNum = successNum;
	}

	public int getFailureNum() {
		return failureNum;
	}

	public void setFailureNum(int failureNum) {
		this.failureNum = failureNum;
	}

	public int getDoingNum() {
		return doingNum;
	}

	public void setDoingNum(int doingNum) {
		this.doingNum = doingNum;
	}
}
