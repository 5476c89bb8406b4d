/*
 * Follow-up task kinds, each with an integer code and a title. The codes run from 1 to 4, with 99
 * for OTHER, so they are not contiguous. Lookups by code or by text fall back to COMMON_FOLLOW,
 * and getTitles lists the titles in declaration order.
 */
package com.syrolor.ihosapp.enums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum FollowTaskType {
	
	COMMON_FOLLOW(1, "电话跟进"),
	WITH_CUSTOMER_SEE(2, "带看"),
	FACT_VIEW(3, "实堪"),
	RESERVE_TALK(4, "约谈"), 
	OTHER(99, "其它任务");
	
	private static Map<Integer, FollowTaskType> finder = new HashMap<Integer, FollowTaskType>();
	static {
		for (FollowTaskType item : FollowTaskType.values()) {
			finder.put(new Integer(item.getValue()), item);
		}
	}
	
	private int value;
	private String title;
	
	FollowTaskType(int value, String title){
		this.value = value;
		this.title = title;
	}

	public int getValue() {
		return value;
	}

	public String getTitle() {
		return title;
	}
	
	public String toString() {
		return title;
	}
	
	public static FollowTaskType valueOf(int value) {
		return valueOf(new Integer(value));
	}
	
	public static FollowTaskType valueOf(Integer value) {
		// Codes in the gap, 5 to 98, resolve to COMMON_FOLLOW, not to OTHER.
		return (finder.containsKey(value) ? finder.get(value) : COMMON_FOLLOW);
	}
	
	/**
	 * Empty text and text that matches no title give COMMON_FOLLOW. Numeric text always returns
	 * from the code lookup, so "99" gives OTHER and "50" gives COMMON_FOLLOW.
	 */
	public static FollowTaskType parse(String text) {
		if(text == null || text.length() == 0) {
			return COMMON_FOLLOW;
		}
		try {
			int value = Integer.parseInt(text);
			FollowTaskType retVal = valueOf(value);
			if (retVal != null) {
				return retVal;
			}
		} catch (NumberFormatException e) {
		}
		for (FollowTaskType t : FollowTaskType.values()) {
			if (t.getTitle().equalsIgnoreCase(text)) {
				return t;
			}
		}
		return COMMON_FOLLOW;
	}
	
	/**
	 * Titles are returned in the same order as values().
	 */
	public static String[] getTitles() {
		List<String> list = new ArrayList<String>();
		for (FollowTaskType t : FollowTaskType.values()) {
			list.add(t.title);
		}
		return list.toArray(new String[0]);
	}
	
}
