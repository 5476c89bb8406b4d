/*
 * Holds one contact event for display and sorting: the type text decides whether a follow-up can
 * be added, and the nested comparator orders items by time.
 */
package com.syrolor.ihosapp.modules.membermgr;

import com.syrolor.ihosapp.util.DatetimeUtils;

import java.io.Serializable;
import java.util.Comparator;

/**
 * One row of a contact history: a call, an SMS or a follow-up record.
 */
public class ContactItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts as "" and the setter turns null into "", so isFollowable never calls contains on
	 * null.
	 */
	private String type = "";
	private String desc;
	private String guid;
	private long time;
	private String spendSecond;
	private String name;
	private String phone;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type == null ? "" : type;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getTimeDisplay() {
		return DatetimeUtils.getTime(time);
	}

	public String getSpendSecond() {
		return spendSecond;
	}

	public void setSpendSecond(String spendSecond) {
		this.spendSecond = spendSecond;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * Calls and follow-ups take a follow-up record; an SMS only shows its text.
	 */
	public boolean isFollowable() {
		// Any type containing 短信 counts as an SMS; an empty type counts as followable.
		return !type.contains("短信");
	}

	/**
	 * Newest first.
	 */
	public static class ContactItemSortter implements Comparator<ContactItem> {
		@Override
		public int compare(ContactItem a, ContactItem b) {
			// Long.compare avoids the overflow that a subtraction could hit; for times 5 and 9 it
			// returns a positive number, so the item at 9 comes first. Equal times give 0.
			return Long.compare(b.getTime(), a.getTime());
		}
	}
}
