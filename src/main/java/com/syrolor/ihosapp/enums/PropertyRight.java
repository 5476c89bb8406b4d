/*
 * Maps property-right codes 1 to 7 to constants with display titles. A static map built at class
 * load answers numeric lookups, parse accepts a numeric code or a case-insensitive title, and
 * getTitles returns the titles in declaration order. Every miss resolves to TRADE, so none of
 * these lookups returns null.
 */
package com.syrolor.ihosapp.enums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 产权性质
 * 
 */
public enum PropertyRight {
	/**
	 * 商品房
	 */
	TRADE(1, "商品房"),
	/**
	 * 个人产权
	 */
	PERSON(2, "个人产权"),
	/**
	 * 单位产权
	 */
	UNIT(3, "单位产权"),
	/**
	 * 经济适用房
	 */
	AFFORD(4, "经济适用房"),
	/**
	 * 房改房
	 */
	MODIFY(5, "房改房"),
	/**
	 * 使用权
	 */
	APPLY(6, "使用权"),
	/**
	 * 其他
	 */
	OTHER(7, "其他");
	
	private static Map<Integer, PropertyRight> finder = new HashMap<Integer, PropertyRight>();
	static {
		// Init helper
		PropertyRight[] items = PropertyRight.values();
		for (PropertyRight item : items) {
			finder.put(new Integer(item.getValue()), item);
		}
	}
	
	private int    value;
	private String title;
	private PropertyRight(int value, String title) {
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
	public static PropertyRight valueOf(int value) {
		return valueOf(new Integer(value));
	}
	/** 数值转换为枚举
	 * @param value 值
	 * @return 枚举
	 */
	public static PropertyRight valueOf(Integer value) {
		// containsKey guards the fallback: a null or unknown code, such as 8, gives TRADE.
		return finder.containsKey(value)? finder.get(value) : TRADE;
	}
	
	/** 支持枚举名称和数值格式
	 */
	public static PropertyRight parse(String value) {
		if (value == null || value.length() == 0) {
			return TRADE;
		}
		// by value
		try {
			int iValue = Integer.parseInt(value);
			// Because valueOf already substitutes TRADE, a numeric string always returns at this
			// point; "8" yields TRADE without reaching the title loop.
			PropertyRight item = PropertyRight.valueOf(iValue);
			if (item != null) {
				return item;
			}
		}
		catch (NumberFormatException e) {
		}
		// by title
		PropertyRight[] items = PropertyRight.values();
		for (PropertyRight item : items) {
			if (item.getTitle().equalsIgnoreCase(value)) {
				return item;
			}
		}
		return TRADE;
	}

	/** 获取所有的标题
	 */
	public static String[] getTitles(){
		List<String> result = new ArrayList<String>();
		for (PropertyRight item : PropertyRight.values()) {
			result.add(item.title);
		}
		// Passing an empty array lets toArray allocate a String array of the right length, here
		// seven entries.
		return result.toArray(new String[]{});
	}
}
