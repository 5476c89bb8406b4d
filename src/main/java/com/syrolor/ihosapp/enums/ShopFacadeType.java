/*
 * Maps shop frontage kinds SHOP (1), BOOTH (2), COUNTER (3) and OTHER (9) to display titles. It
 * uses a static code map for numeric lookup and a parse that accepts a code or a case-insensitive
 * title. Every miss resolves to SHOP.
 */
package com.syrolor.ihosapp.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * 商铺临街
 * 
 */
public enum ShopFacadeType {
	/**
	 * 店铺
	 */
	SHOP(1, "店铺"),
	/**
	 * 摊位
	 */
	BOOTH(2, "摊位"),
	/**
	 * 柜台
	 */
	COUNTER(3, "柜台"),
	/**
	 * 其他
	 */
	OTHER(9, "其他");

	private static Map<Integer, ShopFacadeType> finder = new HashMap<Integer, ShopFacadeType>();
	static {
		// Init helper
		ShopFacadeType[] items = ShopFacadeType.values();
		for (ShopFacadeType item : items) {
			finder.put(new Integer(item.getValue()), item);
		}
	}

	private int    value;
	private String title;

	private ShopFacadeType(int value, String title) {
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
	public static ShopFacadeType valueOf(int value) {
		return valueOf(new Integer(value));
	}
	/** 数值转换为枚举
	 * @param value 值
	 * @return 枚举
	 */
	public static ShopFacadeType valueOf(Integer value) {
		// Codes 4 to 8 have no constant, so they, null and any other unknown code give SHOP.
		return finder.containsKey(value)? finder.get(value) : SHOP;
	}

	/** 支持枚举名称和数值格式
	 */
	public static ShopFacadeType parse(String value) {
		if (value == null || value.length() == 0) {
			return SHOP;
		}
		// by value
		try {
			int iValue = Integer.parseInt(value);
			// Non-null for every integer because of the SHOP fallback, so numeric text never
			// reaches the title loop; for example, "5" gives SHOP.
			ShopFacadeType item = ShopFacadeType.valueOf(iValue);
			if (item != null) {
				return item;
			}
		}
		catch (NumberFormatException e) {
		}
		// by title
		ShopFacadeType[] items = ShopFacadeType.values();
		for (ShopFacadeType item : items) {
			if (item.getTitle().equalsIgnoreCase(value)) {
				return item;
			}
		}
		return SHOP;
	}

}
