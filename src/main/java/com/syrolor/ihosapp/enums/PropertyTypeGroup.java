/*
 * Defines the four property-type groups with int codes 1 to 4 and display titles. It has the same
 * lookup helpers as its sibling enums: a static code map for numeric lookup, parse by code or
 * case-insensitive title, and getTitles in declaration order, with every miss resolving to HOUSE.
 * It has no toString override, so printing a constant shows its name, not its title.
 */
package com.syrolor.ihosapp.enums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum PropertyTypeGroup {
	/**
	 * 住宅
	 */
	HOUSE(1, "住宅"), 
	/**
	 * 别墅
	 */
	VILLA(2, "别墅"), 
	/**
	 * 商铺
	 */
	SHOP(3, "商铺"), 
	/**
	 * 写字楼
	 */
	OFFICE(4, "写字楼");

	private static Map<Integer, PropertyTypeGroup> finder = new HashMap<Integer, PropertyTypeGroup>(); 
	static {
		// Init helper
		for (PropertyTypeGroup item : PropertyTypeGroup.values()) {
			finder.put(new Integer(item.getValue()), item);
		}
	}

	private int value;
	private String title;

	private PropertyTypeGroup(int value, String title) {
		this.value = value;
		this.title = title;
	}

	public int getValue() {
		return value;
	}

	public String getTitle() {
		return title;
	}

	/** 数值转换为枚举
	 * @param value 值
	 * @return 枚举
	 */
	public static PropertyTypeGroup valueOf(int value) {
		return valueOf(new Integer(value));
	}
	/** 数值转换为枚举
	 * @param value 值
	 * @return 枚举
	 */
	public static PropertyTypeGroup valueOf(Integer value) {
		// A null or unknown code, such as 5, gives HOUSE.
		return finder.containsKey(value)? finder.get(value) : HOUSE;
	}

	/** 支持枚举名称和数值格式
	 */
	public static PropertyTypeGroup parse(String value) {
		if (value == null || value.length() == 0) {
			return HOUSE;
		}
		// by value
		try {
			int iValue = Integer.parseInt(value);
			// Always non-null because of the HOUSE fallback, so any integer string returns here,
			// and the title loop serves only text such as "别墅".
			PropertyTypeGroup item = PropertyTypeGroup.valueOf(iValue);
			if (item != null) {
				return item;
			}
		}
		catch (NumberFormatException e) {
		}
		// by title
		PropertyTypeGroup[] items = PropertyTypeGroup.values();
		for (PropertyTypeGroup item : items) {
			if (item.getTitle().equalsIgnoreCase(value)) {
				return item;
			}
		}
		return HOUSE;
	}
	
	/** 获取所有的标题
	 */
	public static String[] getTitles(){
		List<String> result = new ArrayList<String>();
		for (PropertyTypeGroup item : PropertyTypeGroup.values()) {
			result.add(item.title);
		}
		return result.toArray(new String[]{});
	}
}
