/*
 * Holds the logged-in user's profile and settings for the app process and installs crash reporting
 * at startup. Each getter caches its field and, while the field holds its "unset" marker (empty
 * string, null or 0), reads it from the preferences returned by UserContext. Several keys are
 * prefixed or suffixed with getUserName(), so the user name must resolve before those settings are
 * loaded. Setters change only the in-memory field, except setMostLateWebHouseId, which also writes
 * to preferences.
 */
package com.syrolor.ihosapp.env;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import com.syrolor.ihosapp.bug.AiHosBugReporter;
import com.syrolor.ihosapp.util.StringUtils;

import java.util.HashMap;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;
import org.acra.sender.HttpSender;

/**
 * ACRA takes its configuration from this annotation when onCreate calls ACRA.init.
 */
@ReportsCrashes(formKey = "", formUri = "http://crash-report.example/mbug")
public class AiHosApplication extends Application {
	
	private String vcallName;
	private String vcallPhone;
	private String vcallTime;
	
	/**
	 * Null in these fields means not yet loaded. The matching getter reads the preference on first
	 * call and caches the boxed result.
	 */
	private String accountRemindTime = null;
	private Boolean accountRemindStat = null;
	private Boolean webHouseRemindStat = null;
	private Boolean perFollowAsstStat = null;
	
	public boolean online=true;
	
	/**
	 * 0 makes getSex load "lastLogin_sex", which defaults to 1 if absent.
	 */
	public int sex=0;
	/**
	 * getLeastDays reloads only when the field is 0. Starting at -1, it returns -1 until
	 * setLeastDays(0) is called.
	 */
	public int leastDays = -1;
	
	/**
	 * These fields start empty, so the first getter call goes to preferences under a "lastLogin_"
	 * key with an empty default.
	 */
	private String userName ="";
	private String loginPwd="";
	private String userAuth="";
	private String mobile="";
	
	private String workTown="";
	private String softLevel="";
	
	private String softLevelLabel="";
	
	private String trueName="";
	
	private String companyName="";
	
	private String v2DynamicPicHost = null;
	
	private String v2StaticPicHost = null;
	
	private String seller_name = null;
	
	private String seller_phone = null;
	
	private String cus_phone = null;
	
	private String mostLateWebHouseId = "";
	
	private int dataLocationType = 0;
	
	private String workMsg = "";
	
	public boolean isOnline() {
		return online;
	}
	
	public void setOnline(boolean online) {
		this.online = online;
	}
	
	public int getSex() {
		// Once a nonzero value is cached it is never reread, so a later change to the stored
		// preference is seen only through setSex.
		if(sex==0){
			sex=UserContext.getSharedPreferences(getApplicationContext()).getInt("lastLogin_sex", 1);
		}
		return sex;
	}
	
	public void setSex(int sex){
		this.sex=sex;
	}
	
	public int getLeastDays(){
		if(leastDays==0){
			leastDays=UserContext.getSharedPreferences(getApplicationContext()).getInt("lastLogin_leastDays", 1);
		}
		return leastDays;
	}
	
	public void setLeastDays(int days){
		this.leastDays=days;
	}
	
	public String getUserName() {
		Log.e("iHos", "getUserName:" + userName);
		// If the stored value is also empty, the field stays empty and preferences are read again
		// on every call.
		if(StringUtils.isEmpty(userName)){
			userName=UserContext.getSharedPreferences(getApplicationContext()).getString("lastLogin_userName", "");
		}
		return userName;
	}
	
	public void setUserName(String un) {
		this.userName=un;
	}
	
	public String getUserAuth() {
		if(StringUtils.isEmpty(userAuth)){
			userAuth=UserContext.getSharedPreferences(getApplicationContext()).getString("lastLogin_userAuth", "");
		}
		return userAuth;
	}
	
	public void setUserAuth(String authToken) {
		userAuth=authToken;
	}
	
	public String getMobile() {
		if(StringUtils.isEmpty(mobile)){
			mobile=UserContext.getSharedPreferences(getApplicationContext()).getString("lastLogin_mobile", "");
		}
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getWorkTown() {
		if(StringUtils.isEmpty(workTown)){
			workTown=UserContext.getSharedPreferences(getApplicationContext()).getString("lastLogin_workTown", "");
		}
		return workTown;
	}

	public void setWorkTown(String workTown) {
		this.workTown = workTown;
	}

	public String getSoftLevel() {
		if(StringUtils.isEmpty(softLevel)){
			softLevel=UserContext.getSharedPreferences(getApplicationContext()).getString("lastLogin_softLevel", "");
		}
		return softLevel;
	}

	public void setSoftLevel(String softLevel) {
		this.softLevel = softLevel;
	}
	
	public String getSoftLevelLabel() {
		if(StringUtils.isEmpty(softLevelLabel)){
			softLevelLabel=UserContext.getSharedPreferences(getApplicationContext()).getString("lastLogin_softLevelLabel", "");
		}
		return softLevelLabel;
	}

	public void setSoftLevelLabel(String softLevelLabel) {
		this.softLevelLabel = softLevelLabel;
	}

	public String getTrueName() {
		if(StringUtils.isEmpty(trueName)){
			trueName=UserContext.getSharedPreferences(getApplicationContext()).getString("lastLogin_trueName", "");
		}
		return trueName;
	}

	public void setTrueName(String trueName) {
		this.trueName = trueName;
	}
	
	public String getCompanyName() {
		if(StringUtils.isEmpty(companyName)){
			companyName=UserContext.getSharedPreferences(getApplicationContext()).getString("lastLogin_companyName", "");
		}
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getSeller_name() {
		return seller_name;
	}

	public void setSeller_name(String seller_name) {
		this.seller_name = seller_name;
	}

	public String getSeller_phone() {
		return seller_phone;
	}

	public void setSeller_phone(String seller_phone) {
		this.seller_phone = seller_phone;
	}

	public String getCus_phone() {
		return cus_phone;
	}

	public void setCus_phone(String cus_phone) {
		this.cus_phone = cus_phone;
	}
	
	public String getV2DynamicPicHost() {
		if(StringUtils.isEmpty(v2DynamicPicHost)){
			v2DynamicPicHost = UserContext.getSharedPreferences(getApplicationContext()).getString("lastLogin_v2DynamicPicHost", "");
		}
		return v2DynamicPicHost;
	}

	public void setV2DynamicPicHost(String v2DynamicPicHost) {
		this.v2DynamicPicHost = v2DynamicPicHost;
	}
	
	public String getV2StaticPicHost() {
		if(StringUtils.isEmpty(v2StaticPicHost)){
			v2StaticPicHost = UserContext.getSharedPreferences(getApplicationContext()).getString("lastLogin_v2StaticPicHost", "");
		}
		return v2StaticPicHost;
	}

	public void setV2StaticPicHost(String v2StaticPicHost) {
		this.v2StaticPicHost = v2StaticPicHost;
	}
	
	/**
	 * The key is prefixed with the user name, e.g. "u1_accountRemindTime", and it defaults to
	 * "20:30".
	 */
	public String getAccountRemindTime() {
		if(StringUtils.isEmpty(accountRemindTime)){
			// The key uses whatever user name is current at first load. After caching, switching
			// users with setUserName still returns the earlier user's time until
			// setAccountRemindTime is called.
			accountRemindTime = UserContext.getSharedPreferences(getApplicationContext()).getString(this.getUserName()+"_accountRemindTime", "20:30");
		}
		return accountRemindTime;
	}
	
	public void setAccountRemindTime(String art) {
		this.accountRemindTime = art;
	}
	
	public boolean isAccountRemindStat() {
		if(accountRemindStat == null){
			// Per-user key, defaulting to true. Unboxing on return is safe because the field was
			// just filled.
			accountRemindStat = UserContext.getSharedPreferences(getApplicationContext()).getBoolean(this.getUserName()+"_accountRemindStat", true);
		}
		return accountRemindStat;
	}
	
	public void setAccountRemindStat(boolean art) {
		this.accountRemindStat = art;
	}
	
	public String getMostLateWebHouseId() {
		if(StringUtils.isEmpty(mostLateWebHouseId)){
			// This key is shared by all users. "000000" is returned when nothing was stored.
			mostLateWebHouseId = UserContext.getSharedPreferences(getApplicationContext()).getString("_mostLateWebHouseId", "000000");
		}
		return mostLateWebHouseId;
	}
	
	public void setMostLateWebHouseId(String mostLateHouseId) {
		// This is the only setter that writes to preferences. commit() writes synchronously before
		// the cached field is updated, so the value survives a restart.
		SharedPreferences.Editor editor = UserContext.getSharedPreferences(getApplicationContext()).edit();
		editor.putString("_mostLateWebHouseId", mostLateHouseId);
		editor.commit();
		this.mostLateWebHouseId = mostLateHouseId;
	}
	
	public int getDataLocationType() {
		if(dataLocationType == 0){
			// The user name is a suffix here, e.g. "_dataLocationType_u1", with 1 as the default.
			// Setting the field to 0 forces a reload on the next call.
			dataLocationType = UserContext.getSharedPreferences(getApplicationContext()).getInt("_dataLocationType_"+this.getUserName(), 1);
		}
		return dataLocationType;
	}

	public void setDataLocationType(int dataLocationType) {
		this.dataLocationType = dataLocationType;
	}
	
	public String getLoginPwd() {
		if(StringUtils.isEmpty(loginPwd)){
			loginPwd=UserContext.getSharedPreferences(getApplicationContext()).getString("lastLogin_loginPwd", "");
		}
		return loginPwd;
	}
	
	public void setLoginPwd(String pwd) {
		loginPwd = pwd;
	}
	
	public String getVcallName() {
		if(StringUtils.isEmpty(vcallName)){
			// Falls back to a fixed placeholder name when nothing is stored.
			vcallName=UserContext.getSharedPreferences(getApplicationContext()).getString("vCallName", "张先生");
		}
		return vcallName;
	}
	
	public void setVcallName(String name) {
		this.vcallName = name;
	}
	
	public String getVcallPhone() {
		if(StringUtils.isEmpty(vcallPhone)){
			vcallPhone=UserContext.getSharedPreferences(getApplicationContext()).getString("vCallPhone", "13800000001");
		}
		return vcallPhone;
	}
	
	public void setVcallPhone(String phone) {
		this.vcallPhone = phone;
	}
	
	public String getVcallTime() {
		if(StringUtils.isEmpty(vcallTime)){
			vcallTime=UserContext.getSharedPreferences(getApplicationContext()).getString("vCallTime", "");
		}
		return vcallTime;
	}
	
	public void setVcallTime(String time) {
		this.vcallTime = time;
	}
	
	@Override
	public void onCreate() {
		// ACRA.init must run before getErrorReporter. The custom sender then replaces the default
		// one and posts form data with an empty field mapping.
		ACRA.init(this);
		AiHosBugReporter yourSender = new AiHosBugReporter(
				HttpSender.Method.POST, HttpSender.Type.FORM,
				new HashMap<org.acra.ReportField, String>());
		ACRA.getErrorReporter().setReportSender(yourSender);
		super.onCreate();
	}

	public void addWorkMsg(String msg) {
		// Each message is prefixed with "|". Starting from "", adding "a" then "b" gives "|a|b".
		workMsg = workMsg + "|"+msg;
	}
	
	public String getWorkMsg() {
		return workMsg;
	}

	public Boolean getWebHouseRemindStat() {
		if(webHouseRemindStat == null){
			// Per-user key spelled "_webhouseRemindStat" with a lowercase h, defaulting to true.
			webHouseRemindStat = UserContext.getSharedPreferences(getApplicationContext()).getBoolean(this.getUserName()+"_webhouseRemindStat", true);
		}
		return webHouseRemindStat;
	}

	/**
	 * Passing null clears the cache, so the next getter call reloads from preferences.
	 */
	public void setWebHouseRemindStat(Boolean webHouseRemindStat) {
		this.webHouseRemindStat = webHouseRemindStat;
	}

	public Boolean getPerFollowAsstStat() {
		if(perFollowAsstStat == null){
			// Global key, not tied to any user name, defaulting to true.
			perFollowAsstStat = UserContext.getSharedPreferences(getApplicationContext()).getBoolean("_perFollowAsstStat", true);
		}
		return perFollowAsstStat;
	}

	public void setPerFollowAsstStat(Boolean perFollowAsstStat) {
		this.perFollowAsstStat = perFollowAsstStat;
	}

}
