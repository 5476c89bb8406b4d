/*
 * Maps shop types with codes 1 to 6, plus 9 for OTHER, to display titles, with a static code map
 * for numeric lookup and a parse that accepts a code or a case-insensitive title. Every miss
 * resolves to OFFICE, not to the first-declared HOUSE.
 */
package com.syrolor.ihosapp.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * 商铺类型
 * 
 */
public enum ShopType {
	/**
	 * 住宅底商
	 */
	HOUSE(1, "住宅底商"),
	/**
	 * 商业街商铺
	 */
	BUSINESS(2, "商业街商铺"),
	/**
	 * 酒店底商
	 */
	HOTEL(3, "酒店底商"),
	/**
	 * 旅游商铺
	 */
	TRAVEL(4, "旅游商铺"),
	/**
	 * 写字楼配套
	 */
	OFFICE(5, "写字楼配套"),
	/**
	 * 综合体
	 */
	COMPLEX(6, "综合体"),
	/**
	 * 其他
	 */
	OTHER(9, "其他");

	private static Map<Integer, ShopType> finder = new HashMap<Integer, ShopType>();
	static {
		// Init helper
		ShopType[] items = ShopType.values();
		for (ShopType item : items) {
			finder.put(new Integer(item.getValue()), item);
		}
	}

	private int value;
	private String title;
	
	private ShopType(int value, String title) {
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
	public static ShopType valueOf(int value) {
		return valueOf(new Integer(value));
	}
	/** 数值转换为枚举
	 * @param value 值
	 * @return 枚举
	 */
	public static ShopType valueOf(Integer value) {
		// A null or unknown code, such as 7, gives OFFICE.
		return finder.containsKey(value)? finder.get(value) : OFFICE;
	}

	/** 支持枚举名称和数值格式
	 */
	public static ShopType parse(String value) {
		if (value == null || value.length() == 0) {
			return OFFICE;
		}
		// by value
		try {
			int iValue = Integer.parseInt(value);
			// Always non-null because of the OFFICE fallback, so any integer string, such as "7",
			// returns here, and only non-numeric text reaches the title loop.
			ShopType item = ShopType.valueOf(iValue);
			if (item != null) {
				return item;
			}
		}
		catch (NumberFormatException e) {
		}
		// by title
		ShopType[] items = ShopType.values();
		for (ShopType item : items) {
			if (item.getTitle().equalsIgnoreCase(value)) {
				return item;
			}
		}
		return OFFICE;
	}

}
