package com.syrolor.ihosapp.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * 别墅客厅类型
 */
public enum VillaHallType
{
	/**
	 * 平层
	 */
	FLAT(1, "平层"),
	/**
	 * 挑高
	 */
	HIGH(2, "挑高"),
	/**
	 * 其他
	 */
	OTHER(9, "其他");

	/**
	 * Values skip from 2 to 9 for OTHER. The lookup is built once at class load.
	 */
	private static Map<Integer, VillaHallType> finder;
	static
	{
		finder = new HashMap<Integer, VillaHallType>();
		for (VillaHallType item : VillaHallType.values())
		{
			finder.put(new Integer(item.getValue()), item);
		}
	}

	private int value;
	private String title;

	VillaHallType(int value, String title)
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
	public static VillaHallType valueOf(int value)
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
	public static VillaHallType valueOf(Integer value)
	{
		// Unknown values fall back to FLAT, not OTHER, so 3 or null reads as FLAT.
		if (finder.containsKey(value))
		{
			return finder.get(value);
		}

		return FLAT;
	}

	/**
	 * 解析字符创获取实体
	 * 
	 * @param s
	 *            字符串
	 * @return 实体
	 */
	public static VillaHallType parse(String s)
	{
		// Empty input, unknown numbers and unmatched titles all give FLAT, so parse never returns
		// null.
		if (s == null || s.length() == 0)
		{
			return FLAT;
		}

		try
		{
			int val = Integer.parseInt(s);
			VillaHallType item = valueOf(val);
			if (item != null)
				return item;
		}
		catch (NumberFormatException e)
		{
			// nothing to handle...
		}

		for (VillaHallType item : VillaHallType.values())
		{
			if (item.getTitle().equalsIgnoreCase(s))
			{
				return item;
			}
		}

		return FLAT;
	}
}
