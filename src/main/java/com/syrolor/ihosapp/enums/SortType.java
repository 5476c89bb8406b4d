package com.syrolor.ihosapp.enums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 排序类型
 */
public enum SortType
{
	/**
	 * 默认排序
	 */
	DEFAULT(1, "默认排序"),
	/**
	 * 面积：从小到大
	 */
	AREAASC(2, "面积从小到大"),
	/**
	 * 面积：从大到小
	 */
	AREADESC(3, "面积从大到小"),
	/**
	 * 价格：从低到高
	 */
	PRICEASC(4, "价格从低到高"),
	/**
	 * 价格：从高到低
	 */
	PRICEDESC(5, "价格从高到低"),
	/**
	 * 时间：从旧到新
	 */
	DATETIMEASC(6, "时间从旧到新"),
	/**
	 * 时间：从新到旧
	 */
	DATETIMEDESC(7, "时间从新到旧"),
	/**
	 * 按小区排序
	 */
	COMMUNITY(8, "按小区排序");

	/**
	 * Value-to-constant lookup filled at class load. A duplicate value would overwrite the earlier
	 * entry.
	 */
	private static Map<Integer, SortType> finder;
	static
	{
		finder = new HashMap<Integer, SortType>();
		for (SortType item : SortType.values())
		{
			finder.put(new Integer(item.getValue()), item);
		}
	}

	private int value;
	private String title;

	SortType(int value, String title)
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
	public static SortType valueOf(int value)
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
	public static SortType valueOf(Integer value)
	{
		// Falls back to DEFAULT for null or unknown values, so this never returns null.
		if (finder.containsKey(value))
		{
			return finder.get(value);
		}

		return DEFAULT;
	}

	/**
	 * 解析字符创获取实体
	 * 
	 * @param s
	 *            字符串
	 * @return 实体
	 */
	public static SortType parse(String s)
	{
		if (s == null || s.length() == 0)
		{
			return DEFAULT;
		}

		try
		{
			// Integer strings always return here. For example, "9" gives DEFAULT, and the title
			// match below is skipped.
			int val = Integer.parseInt(s);
			SortType item = valueOf(val);
			if (item != null)
				return item;
		}
		catch (NumberFormatException e)
		{
			// nothing to handle...
		}

		// Reached only for non-numeric text, which must equal a whole title such as "面积从小到大".
		for (SortType item : SortType.values())
		{
			if (item.getTitle().equalsIgnoreCase(s))
			{
				return item;
			}
		}

		return DEFAULT;
	}

	/**
	 * 获取描述数组
	 * 
	 * @return 描述数组
	 */
	public static String[] getTitles()
	{
		// Titles come in declaration order, which matches value order 1 to 8.
		List<String> list = new ArrayList<String>();
		for (SortType item : SortType.values())
		{
			list.add(item.title);
		}

		return list.toArray(new String[0]);
	}
}
