/*
 * Defines pricing units, each with an int code, a display title and an isByTime flag. The flag is
 * true for MONTH, SQUAREDAY and SQUAREMONTH, whose titles carry a time period, and false for total
 * and per-square-metre prices. Numeric lookup goes through a static code map, and parse tries a
 * code and then a case-insensitive title; both give null on a miss.
 */
package com.syrolor.ihosapp.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * 房源报价计量单位
 *
 */
public enum PriceUnit {
	/**
	 * 万元+总价
	 */
	WAN(1, "万元", false),
	/**
	 * 元+月租
	 */
	MONTH(2, "元/月", true),
	
	
	/**
	 * 元+平米
	 */
	SQUARE(3, "元/平米", false),
	/**
	 * 元+平米日租
	 */
	SQUAREDAY(4, "元/平米/天", true),
	/**
	 * 元+平米月租
	 */
	SQUAREMONTH(5, "元/平米/月", true);


	
	private static Map<Integer, PriceUnit> finder = new HashMap<Integer, PriceUnit>();
	static {
		// Init helper
		for (PriceUnit item : PriceUnit.values()) {
			finder.put(new Integer(item.getValue()), item);
		}
	}

	private int    value;
	private String title;
	private boolean isByTime;
	private PriceUnit(int value, String title, boolean isByTime) {
		this.value = value;
		this.title = title;
		this.isByTime = isByTime;
	}


	public int getValue() {
		return value;
	}

	public String getTitle() {
		return title;
	}
	
	public boolean isByTime(){
		return isByTime;
	}
	
    @Override
    public String toString(){
        return this.title;
    }
    
	/** 数值转换为枚举
	 * @param value 值
	 * @return 枚举
	 */
	public static PriceUnit valueOf(int value) {
		return valueOf(new Integer(value));
	}
	/** 数值转换为枚举
	 * @param value 值
	 * @return 枚举
	 */
	public static PriceUnit valueOf(Integer value) {
		// Returns null for a code outside 1 to 5 or for a null argument; for example, 6 gives
		// null.
		return finder.containsKey(value)? finder.get(value) : null;
	}
	
	/** 支持枚举名称和数值格式
	 */
	public static PriceUnit parse(String value) {
		if (value == null || value.length() == 0) {
			return null;
		}
		// by value
		try {
			int iValue = Integer.parseInt(value);
			// A code with no constant, such as "6", falls through to the title loop and then
			// returns null.
			PriceUnit item = PriceUnit.valueOf(iValue);
			if (item != null) {
				return item;
			}
		}
		catch (NumberFormatException e) {
		}
		// by title
		PriceUnit[] items = PriceUnit.values();
		for (PriceUnit item : items) {
			if (item.getTitle().equalsIgnoreCase(value)) {
				return item;
			}
		}
		return null;
	}
}
