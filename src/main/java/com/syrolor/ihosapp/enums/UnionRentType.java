/*
 * Maps the shared-rent room type between numeric values 1 to 4, display titles and constants,
 * defaulting to MASTER when input does not resolve.
 */
package com.syrolor.ihosapp.enums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 合租类型
 */
public enum UnionRentType
{
	/**
	 * 主卧
	 */
	MASTER(1, "主卧"),
	/**
	 * 次卧
	 */
	SECOND(2, "次卧"),
	/**
	 * 床位
	 */
	BED(3, "床位"),
	/**
	 * 隔断间
	 */
	PARTITION(4, "隔断间"),;
	
	/**
	 * Filled once at class initialization, after the constants are built; the trailing comma
	 * before the semicolon in the constant list does not add a constant.
	 */
	private static Map<Integer, UnionRentType> finder;
	static
	{
		finder = new HashMap<Integer, UnionRentType>();
		for (UnionRentType item : UnionRentType.values())
		{
			finder.put(new Integer(item.getValue()), item);
		}
	}
	
	private int value;
	private String title;
	
	UnionRentType(int value, String title)
	{
		this.value = value;
		this.title = title;
	}
	
	/**
	 * 获取值
	 * @return 值
	 */
	public int getValue()
	{
		return this.value;
	}
	
	/**
	 * 获取名称
	 * 
	 * @return 名称
	 */
	public String getTitle()
	{
		return this.title;
	}
	
	/**
	 * 获取字符串值
	 * 
	 * @return 字符串值
	 */
	public String toString()
	{
		return this.title;
	}
	
	/**
	 * 获取实体
	 * 
	 * @param value
	 *            值
	 * @return 实体
	 */
	public static UnionRentType valueOf(int value)
	{
		return valueOf(new Integer(value));
	}
	/**
	 * 获取实体
	 * 
	 * @param value
	 *            值
	 * @return 实体
	 */
	public static UnionRentType valueOf(Integer value)
	{
		// Null or unknown numbers give MASTER, e.g. valueOf(9).
		if (finder.containsKey(value))
		{
			return finder.get(value);
		}
		
		return MASTER;
	}
	
	/**
	 * 解析字符创获取实体
	 * 
	 * @param s
	 *            字符串
	 * @return 实体
	 */
	public static UnionRentType parse(String s)
	{
		if (s == null || s.length() == 0)
		{
			return MASTER;
		}
		
		try
		{
			int val = Integer.parseInt(s);
			// Always non-null, so "4" gives PARTITION and "9" gives MASTER without the title loop
			// running.
			UnionRentType item = valueOf(val);
			if (item != null)
				return item;
		}
		catch (NumberFormatException e)
		{
			// nothing to handle...
		}
		
		for (UnionRentType item : UnionRentType.values())
		{
			// Case-insensitive title match for non-integer text, e.g. "床位" gives BED; no match
			// returns MASTER, the same as empty or null input.
			if (item.getTitle().equalsIgnoreCase(s))
			{
				return item;
			}
		}
		
		return MASTER;
	}
	
	/**
	 * 获取描述数组
	 * 
	 * @return 描述数组
	 */
	public static String[] getTitles()
	{
		// Same order as the constants, so index i holds the title for value i + 1.
		List<String> list = new ArrayList<String>();
		for (UnionRentType item : UnionRentType.values())
		{
			list.add(item.title);
		}
		
		return list.toArray(new String[0]);
	}
}
