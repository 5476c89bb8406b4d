/*
 * Picture categories, each with an integer code and two titles: one for ordinary properties, and
 * one used when the property is an office or a shop. Lookups by code or by text return null when
 * nothing matches, so callers must handle null.
 */
package com.syrolor.ihosapp.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * 户型图类型
 *
 */
public enum HousePicType {
	
	typeUnit(1, "户型图", "平面图"),
	indoor(2, "室内图", "内景图"),
	community(3, "小区图", "外景图");
	
	private static Map<Integer, HousePicType> finder = new HashMap<Integer, HousePicType>();
	static {
		for (HousePicType item : HousePicType.values()) {
			finder.put(new Integer(item.getValue()), item);
		}
	}
	
	private int value;
	private String title;
	private String osTitle;
	
	HousePicType(int value, String title, String osTitle){
		this.value = value;
		this.title = title;
		this.osTitle = osTitle;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Only the first group argument is used. With no arguments, with a null array, or with a first
	 * group other than OFFICE or SHOP, the ordinary title is returned. A call with no arguments
	 * passes an empty array, not null.
	 */
	public String getTitle(PropertyTypeGroup... propertyTypeGroups) {
		if (propertyTypeGroups == null || propertyTypeGroups.length <= 0) {
			return title;
		}
		else {
			if (propertyTypeGroups[0] == PropertyTypeGroup.OFFICE || propertyTypeGroups[0] == PropertyTypeGroup.SHOP) {
				return osTitle;
			}
			else {
				return title;
			}
		}
	}
	
	public String toString() {
		return title;
	}
	
	public static HousePicType valueOf(int value) {
		return valueOf(new Integer(value));
	}
	
	/**
	 * Codes are 1 to 3; any other code returns null.
	 */
	public static HousePicType valueOf(Integer value) {
		return finder.get(value);
	}
	
	/**
	 * Numeric text that matches no code falls through to title matching, where either title may
	 * match, ignoring case. For example, "5" returns null.
	 */
	public static HousePicType parse(String text) {
		if(text == null || text.length() == 0) {
			return null;
		}
		try {
			int value = Integer.parseInt(text);
			HousePicType retVal = valueOf(value);
			if (retVal != null) {
				return retVal;
			}
		} catch (NumberFormatException e) {
		}
		for (HousePicType t : HousePicType.values()) {
			if (t.title.equalsIgnoreCase(text) || t.osTitle.equalsIgnoreCase(text)) {
				return t;
			}
		}
		return null;
	}
}
