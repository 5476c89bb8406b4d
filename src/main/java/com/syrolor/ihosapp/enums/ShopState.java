/*
 * Maps shop operating states OPEN (1), EMPTY (2) and NEW (3) to display titles, with a static code
 * map for numeric lookup and a parse that tries a code before a case-insensitive title. Input that
 * cannot be resolved becomes OPEN.
 */
package com.syrolor.ihosapp.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * 商铺: 经营状态
 * 
 */
public enum ShopState {
	/**
	 * 营业中
	 */
	OPEN(1, "营业中"),
	/**
	 * 空铺
	 */
	EMPTY(2, "空铺"),
	/**
	 * 新铺
	 */
	NEW(3, "新铺");
	
	private static Map<Integer, ShopState> finder = new HashMap<Integer, ShopState>();
	static {
		// Init helper
		ShopState[] items = ShopState.values();
		for (ShopState item : items) {
			finder.put(new Integer(item.getValue()), item);
		}
	}

	private int    value;
	private String title;

	private ShopState(int value, String title) {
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
	public static ShopState valueOf(int value) {
		return valueOf(new Integer(value));
	}
	/** 数值转换为枚举
	 * @param value 值
	 * @return 枚举
	 */
	public static ShopState valueOf(Integer value) {
		// A null or unknown code, such as 4, gives OPEN.
		return finder.containsKey(value)? finder.get(value) : OPEN;
	}

	/** 支持枚举名称和数值格式
	 */
	public static ShopState parse(String value) {
		if (value == null || value.length() == 0) {
			return OPEN;
		}
		// by value
		try {
			int iValue = Integer.parseInt(value);
			// valueOf never returns null, so "4" returns OPEN here; the title loop runs only for
			// text that is not an integer, such as "空铺".
			ShopState item = ShopState.valueOf(iValue);
			if (item != null) {
				return item;
			}
		}
		catch (NumberFormatException e) {
		}
		// by title
		ShopState[] items = ShopState.values();
		for (ShopState item : items) {
			if (item.getTitle().equalsIgnoreCase(value)) {
				return item;
			}
		}
		return OPEN;
	}

}
