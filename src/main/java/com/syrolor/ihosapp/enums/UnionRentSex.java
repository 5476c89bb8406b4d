/*
 * Maps the shared-rent gender requirement between numeric values 1 to 4, display titles and
 * constants, falling back to NONE whenever a number or text does not resolve.
 */
package com.syrolor.ihosapp.enums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 合租性别要求
 */
public enum UnionRentSex
{
	/**
	 * 不限
	 */
	NONE(1, "性别不限"),
	/**
	 * 女 [2] 
	 */
	WOMAN(2, "限女士"),
	/**
	 * 男 [3]
	 */
	MAN(3, "限男士"),
	/**
	 * 夫妻[4]
	 */
	HOME(4, "限夫妻");
	
	private static Map<Integer, UnionRentSex> finder;
	static
	{
		finder = new HashMap<Integer, UnionRentSex>();
		for (UnionRentSex item : UnionRentSex.values())
		{
			finder.put(new Integer(item.getValue()), item);
		}
	}
	
	private int value;
	private String title;
	
	UnionRentSex(int value, String title)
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
	public static UnionRentSex valueOf(int value)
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
	public static UnionRentSex valueOf(Integer value)
	{
		// A null or unknown number gives NONE, e.g. valueOf(7) returns NONE.
		if (finder.containsKey(value))
		{
			return finder.get(value);
		}
		
		return NONE;
	}
	
	/**
	 * 解析字符创获取实体
	 * 
	 * @param s
	 *            字符串
	 * @return 实体
	 */
	public static UnionRentSex parse(String s)
	{
		if (s == null || s.length() == 0)
		{
			return NONE;
		}
		
		try
		{
			int val = Integer.parseInt(s);
			// Never null, so integer strings do not reach the title match: "3" gives MAN and "7"
			// gives NONE.
			UnionRentSex item = valueOf(val);
			if (item != null)
				return item;
		}
		catch (NumberFormatException e)
		{
			// nothing to handle...
		}
		
		// Only non-integer text gets here; a case-insensitive title match such as "限女士" gives
		// WOMAN, and anything else gives NONE, which a caller cannot tell apart from a real match
		// on NONE.
		for (UnionRentSex item : UnionRentSex.values())
		{
			if (item.getTitle().equalsIgnoreCase(s))
			{
				return item;
			}
		}
		
		return NONE;
	}
	
	/**
	 * 获取描述数组
	 * 
	 * @return 描述数组
	 */
	public static String[] getTitles()
	{
		// Titles come out in declaration order, which here equals value order 1 to 4.
		List<String> list = new ArrayList<String>();
		for (UnionRentSex item : UnionRentSex.values())
		{
			list.add(item.title);
		}
		
		return list.toArray(new String[0]);
	}
}
