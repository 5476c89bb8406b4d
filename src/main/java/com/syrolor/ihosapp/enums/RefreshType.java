/*
 * Maps the refresh modes AUTO (1) and MANUAL (2) to display titles, with a static code map for
 * numeric lookup and a parse that accepts a code or a case-insensitive title. Both return null for
 * input they cannot resolve.
 */
package com.syrolor.ihosapp.enums;

import java.util.HashMap;
import java.util.Map;

public enum RefreshType {
	/**
	 * 自动刷新
	 */
	AUTO(1, "自动"), 
	/**
	 * 手动刷新
	 */
	MANUAL(2, "手动");
	
	private static Map<Integer, RefreshType> finder = new HashMap<Integer, RefreshType>();
	static {
		// Init helper
		RefreshType[] items = RefreshType.values();
		for (RefreshType item : items) {
			finder.put(new Integer(item.getValue()), item);
		}
	}
	
	private int    value;
	private String title;
	private RefreshType(int value, String title) {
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
	public static RefreshType valueOf(int value) {
		return valueOf(new Integer(value));
	}
	/** 数值转换为枚举
	 * @param value 值
	 * @return 枚举
	 */
	public static RefreshType valueOf(Integer value) {
		// HashMap.get gives null for an unknown code such as 3, and for a null argument, since no
		// null key is stored.
		return finder.get(value);
	}
	
	/** 支持枚举名称和数值格式
	 */
	public static RefreshType parse(String value) {
		if (value == null || value.length() == 0) {
			return null;
		}
		// by value
		try {
			int iValue = Integer.parseInt(value);
			RefreshType item = RefreshType.valueOf(iValue);
			if (item != null) {
				return item;
			}
		}
		catch (NumberFormatException e) {
		}
		// by title
		RefreshType[] items = RefreshType.values();
		for (RefreshType item : items) {
			if (item.getTitle().equalsIgnoreCase(value)) {
				return item;
			}
		}
		// Reached for an unknown number such as "3", or for text other than "自动" or "手动".
		return null;
	}
}
