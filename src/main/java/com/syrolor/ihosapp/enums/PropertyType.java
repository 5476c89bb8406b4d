/*
 * Maps property-type codes to constants that carry a display title and a PropertyTypeGroup.
 * Numeric lookup uses a static code map, and parse takes a code or a case-insensitive title. Every
 * miss resolves to PTZZ, which getDefault also returns. countOfGroup scans all constants to count
 * the members of one group.
 */
package com.syrolor.ihosapp.enums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 房源物业类型
 * 
 *
 */
public enum PropertyType {
	/**
	 * 普通住宅
	 */
	PTZZ(1, "普通住宅", PropertyTypeGroup.HOUSE), 
	/**
	 * 公寓
	 */
	GONGYU(2, "公寓", PropertyTypeGroup.HOUSE), 
	/**
	 * 别墅
	 */
	BIESHU(3, "别墅", PropertyTypeGroup.VILLA), 
	/**
	 * 四合院
	 */
	SHY(4, "四合院", PropertyTypeGroup.HOUSE), 
	/**
	 * 写字楼
	 */
	XZL(5, "写字楼", PropertyTypeGroup.OFFICE), 
	/**
	 * 商铺
	 */
	SHANGPU(6, "商铺", PropertyTypeGroup.SHOP), 
	/**
	 * 平房
	 */
	PINGFANG(8, "平房", PropertyTypeGroup.HOUSE),
	/**
	 * 其它
	 */
	OTHER(7, "其它", PropertyTypeGroup.HOUSE);

	private static Map<Integer, PropertyType> finder = new HashMap<Integer, PropertyType>(); 
	static {
		// Init helper
		for (PropertyType item : PropertyType.values()) {
			finder.put(new Integer(item.getValue()), item);
		}
	}

	private int value;
	private String title;
	private PropertyTypeGroup group;
	
	private PropertyType(int value, String title, PropertyTypeGroup group) {
		this.value = value;
		this.title = title;
		this.group = group;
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
	
	public static PropertyType getDefault(){
		return PTZZ;
	}
	
	/** 数值转换为枚举
	 * @param value 值
	 * @return 枚举
	 */
	public static PropertyType valueOf(int value) {
		return valueOf(new Integer(value));
	}
	/** 数值转换为枚举
	 * @param value 值
	 * @return 枚举
	 */
	public static PropertyType valueOf(Integer value) {
		// A null or unknown code, such as 9, gives PTZZ.
		return finder.containsKey(value)? finder.get(value) : PTZZ;
	}

	/** 支持枚举名称和数值格式
	 */
	public static PropertyType parse(String value) {
		if (value == null || value.length() == 0) {
			return PTZZ;
		}
		// by value
		try {
			int iValue = Integer.parseInt(value);
			// valueOf never yields null, so a numeric string always returns here; for example, "9"
			// gives PTZZ.
			PropertyType item = PropertyType.valueOf(iValue);
			if (item != null) {
				return item;
			}
		}
		catch (NumberFormatException e) {
		}
		// by title
		PropertyType[] items = PropertyType.values();
		for (PropertyType item : items) {
			if (item.getTitle().equalsIgnoreCase(value)) {
				return item;
			}
		}
		return PTZZ;
	}
	
	/** 获取所有的标题
	 */
	public static String[] getTitles(){
		List<String> result = new ArrayList<String>();
		for (PropertyType item : PropertyType.values()) {
			result.add(item.title);
		}
		// Titles come out in declaration order, so 平房 precedes 其它 even though its code is higher.
		return result.toArray(new String[]{});
	}
	
	public PropertyTypeGroup getGroup() {
		return group;
	}
	
	public static int countOfGroup(PropertyTypeGroup group){
		int count = 0;
		// Compares by identity over all eight constants. HOUSE counts PTZZ, GONGYU, SHY, PINGFANG
		// and OTHER, for 5; VILLA gives 1; a null group gives 0.
		for (PropertyType type : PropertyType.values()) {
			if(type.getGroup() == group){
				count++;
			}
		}
		return count;
	}
}
