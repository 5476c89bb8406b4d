/*
 * Maps rent types WHOLE (1) and UNION (2) to display titles. A static code map answers numeric
 * lookups, parse tries a code and then a case-insensitive title, and getTitles lists titles in
 * declaration order. Every miss resolves to WHOLE.
 */
package com.syrolor.ihosapp.enums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 租房类型
 * 
 *
 */
public enum RentType {
	/**
	 * 整租
	 */
	WHOLE(1, "整租"),
	/**
	 * 合租
	 */
	UNION(2, "合租");
	
	private static Map<Integer, RentType> finder = new HashMap<Integer, RentType>();
	static {
		// Init helper
		RentType[] items = RentType.values();
		for (RentType item : items) {
			finder.put(new Integer(item.getValue()), item);
		}
	}

	private int    value;
	private String title;
	private RentType(int value, String title) {
		this.value = value;
		this.title = title;
	}
    
	public int getValue() {
		return value;
	}
	
	public String getTitle() {
		return title;
	}
	
    @Override
    public String toString(){
        return this.title;
    }
    
	/** 数值转换为枚举
	 * @param value 值
	 * @return 枚举
	 */
	public static RentType valueOf(int value) {
		return valueOf(new Integer(value));
	}
	/** 数值转换为枚举
	 * @param value 值
	 * @return 枚举
	 */
	public static RentType valueOf(Integer value) {
		// A null or unknown code, such as 3, gives WHOLE, so callers never see null.
		return finder.containsKey(value)? finder.get(value) : WHOLE;
	}
	
	/** 支持枚举名称和数值格式
	 */
	public static RentType parse(String value) {
		if (value == null || value.length() == 0) {
			return WHOLE;
		}
		// by value
		try {
			int iValue = Integer.parseInt(value);
			// The WHOLE fallback makes this non-null for any integer, so "3" returns WHOLE here
			// and never reaches the title loop, which only matches 整租 or 合租.
			RentType item = RentType.valueOf(iValue);
			if (item != null) {
				return item;
			}
		}
		catch (NumberFormatException e) {
		}
		// by title
		RentType[] items = RentType.values();
		for (RentType item : items) {
			if (item.getTitle().equalsIgnoreCase(value)) {
				return item;
			}
		}
		return WHOLE;
	}
	
	/** 获取所有的标题
	 */
	public static String[] getTitles(){
		List<String> result = new ArrayList<String>();
		for (RentType item : RentType.values()) {
			result.add(item.title);
		}
		return result.toArray(new String[]{});
	}
}
