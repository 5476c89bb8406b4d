/*
 * Maps the price-status codes 1 to 3 to constants with display titles, using a static code map for
 * numeric lookups and a parse that accepts a numeric code or a case-insensitive title. Every miss
 * resolves to NEGOTIABLE instead of null.
 */
package com.syrolor.ihosapp.enums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 房源信息报价状态
 * 
 *
 */
public enum PriceStatus {
	/**
	 * 可商量
	 */
	NEGOTIABLE(1, "可商量"),
	/**
	 * 底价
	 */
	LOWEST(2, "底价"),
	/**
	 * 一口价
	 */
	FIXED(3, "一口价");
	
	
	private static Map<Integer, PriceStatus> finder = new HashMap<Integer, PriceStatus>();
	static {
		// Init helper
		PriceStatus[] items = PriceStatus.values();
		for (PriceStatus item : items) {
			finder.put(new Integer(item.getValue()), item);
		}
	}
	
	private int    value;
	private String title;
	private PriceStatus(int value, String title) {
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
	public static PriceStatus valueOf(int value) {
		return valueOf(new Integer(value));
	}
	/** 数值转换为枚举
	 * @param value 值
	 * @return 枚举
	 */
	public static PriceStatus valueOf(Integer value) {
		// Falls back to NEGOTIABLE for an unknown or null code, so callers never receive null; for
		// example, 7 gives NEGOTIABLE.
		return finder.containsKey(value)? finder.get(value) : NEGOTIABLE;
	}
	
	/** 支持枚举名称和数值格式
	 */
	public static PriceStatus parse(String value) {
		if (value == null || value.length() == 0) {
			return NEGOTIABLE;
		}
		// by value
		try {
			int iValue = Integer.parseInt(value);
			PriceStatus item = PriceStatus.valueOf(iValue);
			// valueOf never returns null, so any string that parses as an int returns here, and
			// the title search is reached only for non-numeric text; for example, "5" yields
			// NEGOTIABLE.
			if (item != null) {
				return item;
			}
		}
		catch (NumberFormatException e) {
		}
		// by title
		PriceStatus[] items = PriceStatus.values();
		for (PriceStatus item : items) {
			if (item.getTitle().equalsIgnoreCase(value)) {
				return item;
			}
		}
		return NEGOTIABLE;
	}
	
	/** 获取所有的标题
	 */
	public static String[] getTitles(){
		List<String> result = new ArrayList<String>();
		for (PriceStatus item : PriceStatus.values()) {
			result.add(item.title);
		}
		return result.toArray(new String[]{});
	}
}
