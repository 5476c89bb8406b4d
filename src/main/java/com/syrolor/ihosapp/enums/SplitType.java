package com.syrolor.ihosapp.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * 分割类型
 */
public enum SplitType
{
	/**
	 * 可分割
	 */
	ENABLE(1, "可分割"),
	/**
	 * 不可分割
	 */
	DISABLE(2, "不可分割");

	/**
	 * Built once at class load from both constants, keyed by value 1 or 2.
	 */
	private static Map<Integer, SplitType> finder;
	static
	{
		finder = new HashMap<Integer, SplitType>();
		for (SplitType item : SplitType.values())
		{
			finder.put(new Integer(item.getValue()), item);
		}
	}

	private int value;
	private String title;

	SplitType(int value, String title)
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
	public static SplitType valueOf(int value)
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
	public static SplitType valueOf(Integer value)
	{
		// Anything other than 1 or 2, including null, counts as DISABLE.
		if (finder.containsKey(value))
		{
			return finder.get(value);
		}

		return DISABLE;
	}

	/**
	 * 解析字符创获取实体
	 * 
	 * @param s
	 *            字符串
	 * @return 实体
	 */
	public static SplitType parse(String s)
	{
		// Empty input, an unknown number and an unmatched title all give DISABLE, so parse never
		// returns null.
		if (s == null || s.length() == 0)
		{
			return DISABLE;
		}

		try
		{
			int val = Integer.parseInt(s);
			SplitType item = valueOf(val);
			if (item != null)
				return item;
		}
		catch (NumberFormatException e)
		{
			// nothing to handle...
		}

		for (SplitType item : SplitType.values())
		{
			if (item.getTitle().equalsIgnoreCase(s))
			{
				return item;
			}
		}

		return DISABLE;
	}
}
