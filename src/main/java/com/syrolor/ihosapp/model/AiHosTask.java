/*
 * Mutable record of one task: type and status codes, worker and owner names, submit/start/finish
 * times, target site credentials, house ids, options and result. Setters store the given values as
 * they are, with no checks. Date objects are kept by reference, so a caller changing a Date it
 * passed in or got back also changes the task.
 */
package com.syrolor.ihosapp.model;

import java.util.Date;

public class AiHosTask {
	/**
	 * Numeric code whose values are interpreted outside this class; 0 until set.
	 */
	private int taskType;
	
	/**
	 * Numeric code whose values are interpreted outside this class; 0 until set.
	 */
	private int taskStatus;
	
	/**
	 * string 处理任务账号
	 */
	private String taskWorkerName;
	
	/**
	 * string 结果消息
	 */
	private String resultMessage;
	
	/**
	 * 任务提交时间
	 */
	private Date submitTime;
	
	/**
	 * 任务开始时间
	 */
	private Date startTime;
	
	/**
	 * Completes the submit/start/finish timeline; each of the three stays null until set.
	 */
	private Date finishTime;
	
	/**
	 * Guid 任务guid
	 */
	private String taskGuid;
	
	private String suGuid;
	
	private String suSiteId;
	
	private String suSiteUsername;
	
	/**
	 * Kept as a plain String and returned unchanged by getSuSitePassword.
	 */
	private String suSitePassword;
	
	/**
	 * Held as one String; this class does no splitting or checking of its contents.
	 */
	private String houseGuids;
	
	/**
	 * string 任务选项
	 */
	private String taskOptions;
	
	private String taskOwner;
	
	/**
	 * Starts at 0 and changes only through setTryNum; nothing here increments it.
	 */
	private int tryNum;
	
	private int resultStatusCode;
	
	/**
	 * Starts at 1 for a new task, unlike the other int fields, which start at 0.
	 */
	private int inEffective = 1;
	
	/**
	 * Starts at 0; it is an int rather than a boolean, so the setter accepts any integer.
	 */
	private int isSchedule = 0;

	public String getTaskGuid() {
		return taskGuid;
	}

	public void setTaskGuid(String taskGuid) {
		this.taskGuid = taskGuid;
	}

	public int getTaskType() {
		return taskType;
	}

	public void setTaskType(int taskType) {
		this.taskType = taskType;
	}

	public int getTaskStatus() {
		return taskStatus;
	}

	public void setTaskStatus(int taskStatus) {
		this.taskStatus = taskStatus;
	}

	public String getTaskWorkerName() {
		return taskWorkerName;
	}

	public void setTaskWorkerName(String taskWorkerName) {
		this.taskWorkerName = taskWorkerName;
	}

	/**
	 * Returns the stored Date itself, not a copy.
	 */
	public Date getSubmitTime() {
		return submitTime;
	}

	public void setSubmitTime(Date submitTime) {
		this.submitTime = submitTime;
	}
	
	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public int getTryNum() {
		return tryNum;
	}

	public void setTryNum(int tryNum) {
		this.tryNum = tryNum;
	}

	public Date getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(Date finishTime) {
		this.finishTime = finishTime;
	}

	public int getResultStatusCode() {
		return resultStatusCode;
	}

	public void setResultStatusCode(int resultStatusCode) {
		this.resultStatusCode = resultStatusCode;
	}

	public String getResultMessage() {
		return resultMessage;
	}

	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}

	public String getSuGuid() {
		return suGuid;
	}

	public void setSuGuid(String suGuid) {
		this.suGuid = suGuid;
	}
	
	public String getSuSiteId() {
		return suSiteId;
	}

	public void setSuSiteId(String suSiteId) {
		this.suSiteId = suSiteId;
	}

	public String getSuSiteUsername() {
		return suSiteUsername;
	}

	public void setSuSiteUsername(String suSiteUsername) {
		this.suSiteUsername = suSiteUsername;
	}

	public String getHouseGuids() {
		return houseGuids;
	}

	public void setHouseGuids(String houseGuids) {
		this.houseGuids = houseGuids;
	}

	public String getTaskOptions() {
		return taskOptions;
	}

	public void setTaskOptions(String taskOptions) {
		this.taskOptions = taskOptions;
	}

	public String getTaskOwner() {
		return taskOwner;
	}

	public void setTaskOwner(String taskOwner) {
		this.taskOwner = taskOwner;
	}
	
	public String getSuSitePassword() {
		return suSitePassword;
	}

	public void setSuSitePassword(String suSitePassword) {
		this.suSitePassword = suSitePassword;
	}
	
	public int getInEffective() {
		return inEffective;
	}

	public void setInEffective(int inEffective) {
		this.inEffective = inEffective;
	}
	
	public int getIsSchedule() {
		return isSchedule;
	}

	public void setIsSchedule(int isSchedule) {
		this.isSchedule = isSchedule;
	}

}
