package com.syrolor.ihosapp.enums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 诚意度
 */
public enum SincerityLevel
{
	/**
	 * 一级
	 */
	LEVEL1(10, "100分"),
	/**
	 * 二级
	 */
	LEVEL2(9, "90分"),
	/**
	 * 三级
	 */
	LEVEL3(8, "80分"),
	/**
	 * 四级
	 */
	LEVEL4(7, "70分"),
	/**
	 * 五级
	 */
	LEVEL5(6, "60分"),
	/**
	 * 六级
	 */
	LEVEL6(5, "50分"),
	/**
	 * 七级
	 */
	LEVEL7(4, "40分"),
	/**
	 * 八级
	 */
	LEVEL8(3, "40分以下");

	/**
	 * Maps each value to its constant. It is built once when the class loads, after all constants
	 * exist. Values must stay unique, or a later constant replaces an earlier one under the same
	 * key.
	 */
	private static Map<Integer, SincerityLevel> finder;
	static
	{
		finder = new HashMap<Integer, SincerityLevel>();
		for (SincerityLevel item : SincerityLevel.values())
		{
			finder.put(new Integer(item.getValue()), item);
		}
	}

	private int value;
	private String title;

	SincerityLevel(int value, String title)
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
	public static SincerityLevel valueOf(int value)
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
	public static SincerityLevel valueOf(Integer value)
	{
		// Null and unknown values fall back to LEVEL1, so this never returns null.
		if (finder.containsKey(value))
		{
			return finder.get(value);
		}

		return LEVEL1;
	}

	/**
	 * 解析字符创获取实体
	 * 
	 * @param s
	 *            字符串
	 * @return 实体
	 */
	public static SincerityLevel parse(String s)
	{
		if (s == null || s.length() == 0)
		{
			return LEVEL1;
		}

		try
		{
			// Any integer string returns here because valueOf never yields null. An unknown number
			// such as "11" gives LEVEL1 without trying the titles.
			int val = Integer.parseInt(s);
			SincerityLevel item = valueOf(val);
			if (item != null)
				return item;
		}
		catch (NumberFormatException e)
		{
			// nothing to handle...
		}

		// Titles like "100分" are matched only after integer parsing fails.
		for (SincerityLevel item : SincerityLevel.values())
		{
			if (item.getTitle().equalsIgnoreCase(s))
			{
				return item;
			}
		}

		return LEVEL1;
	}

	/**
	 * 获取描述数组
	 * 
	 * @return 描述数组
	 */
	public static String[] getTitles()
	{
		List<String> list = new ArrayList<String>();
		for (SincerityLevel item : SincerityLevel.values())
		{
			list.add(item.title);
		}

		return list.toArray(new String[0]);
	}
}
