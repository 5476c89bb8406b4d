package com.syrolor.ihosapp.enums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 朝向
 */
public enum Toward
{
	/**
	 * 东
	 */
	EAST(1, "东"),
	/**
	 * 西
	 */
	WEST(2, "西"),
	/**
	 * 南
	 */
	SOUTH(3, "南"),
	/**
	 * 北
	 */
	NORTH(4, "北"),
	/**
	 * 东南
	 */
	SOUTHEAST(5, "东南"),
	/**
	 * 东北
	 */
	NORTHEAST(6, "东北"),
	/**
	 * 东西
	 */
	WESTEAST(7, "东西"),
	/**
	 * 西南
	 */
	SOUTHWEST(8, "西南"),
	/**
	 * 西北
	 */
	NORTHWEST(9, "西北"),
	/**
	 * 南北
	 */
	NORTHSOUTH(10, "南北");

	/**
	 * Built at class load. Values 1 to 10 must stay unique, or entries overwrite each other.
	 */
	private static Map<Integer, Toward> finder;
	static
	{
		finder = new HashMap<Integer, Toward>();
		for (Toward item : Toward.values())
		{
			finder.put(new Integer(item.getValue()), item);
		}
	}

	private int value;
	private String title;

	Toward(int value, String title)
	{
		this.value = value;
		this.title = title;
	}

	/**
	 * 获取值
	 * 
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
	public static Toward valueOf(int value)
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
	public static Toward valueOf(Integer value)
	{
		// Null and unknown values map to SOUTH, never null.
		if (finder.containsKey(value))
		{
			return finder.get(value);
		}

		return SOUTH;
	}

	/**
	 * 解析字符创获取实体
	 * 
	 * @param s
	 *            字符串
	 * @return 实体
	 */
	public static Toward parse(String s)
	{
		if (s == null || s.length() == 0)
		{
			return SOUTH;
		}

		try
		{
			// Integer strings always return here, so "0" gives SOUTH. Only non-numeric text
			// reaches the title match.
			int val = Integer.parseInt(s);
			Toward item = valueOf(val);
			if (item != null)
				return item;
		}
		catch (NumberFormatException e)
		{
			// nothing to handle...
		}

		for (Toward item : Toward.values())
		{
			// Titles must match whole: "东西" finds WESTEAST, while "东" alone finds EAST.
			if (item.getTitle().equalsIgnoreCase(s))
			{
				return item;
			}
		}

		return SOUTH;
	}

	/**
	 * 获取描述数组
	 * 
	 * @return 描述数组
	 */
	public static String[] getTitles()
	{
		// Titles come in declaration order, which matches value order 1 to 10.
		List<String> list = new ArrayList<String>();
		for (Toward item : Toward.values())
		{
			list.add(item.title);
		}

		return list.toArray(new String[0]);
	}
}
