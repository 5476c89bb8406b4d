/*
 * Building layout kinds, each pairing a stored integer code with a display title. Lookups by code
 * or by text fall back to PING instead of returning null.
 */
package com.syrolor.ihosapp.enums;

import java.util.HashMap;
import java.util.Map;

public enum BuildingType {
	
	PING(1, "平层"),
	CUO(2, "错层"),
	YUE(3, "跃层"),
	FUSHI(4, "复式"),
	KAIJIAN(5, "开间"),
	OTHER(6, "其他");
	
	/**
	 * Filled once by the static block from values(), mapping each code from 1 to 6 to its
	 * constant.
	 */
	private static Map<Integer, BuildingType> finder = new HashMap<Integer, BuildingType>();
	static {
		for (BuildingType item : BuildingType.values()) {
			finder.put(new Integer(item.getValue()), item);
		}
	}
	
	private int value;
	private String title;
	
	private BuildingType(int value, String title) {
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
	
	public static BuildingType valueOf(int value) {
		return valueOf(new Integer(value));
	}
	
	public static BuildingType valueOf(Integer value) {
		// Unknown codes, for example 7 or 0, yield PING.
		return (finder.containsKey(value) ? finder.get(value) : PING);
	}
	
	/**
	 * Tries the text as a number first, then as a case-insensitive title. Because valueOf never
	 * returns null, numeric text always ends at the first step: "3" gives YUE and "9" gives PING.
	 * Empty text gives PING, and so does text that is not a number and matches no title.
	 */
	public static BuildingType parse(String text) {
		if(text == null || text.length() == 0) {
			return PING;
		}
		try {
			int value = Integer.parseInt(text);
			BuildingType retVal = valueOf(value);
			if (retVal != null) {
				return retVal;
			}
		} catch (NumberFormatException e) {
		}
		for (BuildingType t : BuildingType.values()) {
			if (t.getTitle().equalsIgnoreCase(text)) {
				return t;
			}
		}
		return PING;
	}
}
