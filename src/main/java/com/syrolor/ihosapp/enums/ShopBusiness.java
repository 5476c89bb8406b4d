/*
 * Maps shop business categories to constants with codes 11 to 16, plus 99 for OTHER, each with a
 * display title. Numeric lookup goes through a static map built at class load, and parse accepts a
 * code or a case-insensitive title. Every miss resolves to BHCS, and no title list is provided.
 */
package com.syrolor.ihosapp.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * 商铺经营业务单位
 * 
 */
public enum ShopBusiness {
	/**
	 * 百货超市
	 */
	BHCS(11, "百货超市"),
	/**
	 * 餐饮美食
	 */
	CYMS(12, "餐饮美食"),
	/**
	 * 休闲娱乐
	 */
	XXYL(13, "休闲娱乐"),
	/**
	 * 酒店宾馆
	 */
	JDBG(14, "酒店宾馆"),
	/**
	 * 服饰鞋包
	 */
	FSXB(15, "服饰鞋包"),
	/**
	 * 生活服务
	 */
	SHFW(16, "生活服务"),
	/**
	 * 其他
	 */
	OTHER(99, "其他");
	
	private static Map<Integer, ShopBusiness> finder = new HashMap<Integer, ShopBusiness>();
	static {
		// Init helper
		ShopBusiness[] items = ShopBusiness.values();
		for (ShopBusiness item : items) {
			finder.put(new Integer(item.getValue()), item);
		}
	}

	private int value;
	private String title;

	private ShopBusiness(int value, String title) {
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
	public static ShopBusiness valueOf(int value) {
		return valueOf(new Integer(value));
	}
	/** 数值转换为枚举
	 * @param value 值
	 * @return 枚举
	 */
	public static ShopBusiness valueOf(Integer value) {
		// Codes from 17 to 98, like any other unknown or null code, fall back to BHCS rather than
		// OTHER.
		return finder.containsKey(value)? finder.get(value) : BHCS;
	}

	/** 支持枚举名称和数值格式
	 */
	public static ShopBusiness parse(String value) {
		if (value == null || value.length() == 0) {
			return BHCS;
		}
		// by value
		try {
			int iValue = Integer.parseInt(value);
			// Any integer string returns here because valueOf never yields null; for example, "50"
			// gives BHCS.
			ShopBusiness item = ShopBusiness.valueOf(iValue);
			if (item != null) {
				return item;
			}
		}
		catch (NumberFormatException e) {
		}
		// by title
		ShopBusiness[] items = ShopBusiness.values();
		for (ShopBusiness item : items) {
			if (item.getTitle().equalsIgnoreCase(value)) {
				return item;
			}
		}
		return BHCS;
	}

}
