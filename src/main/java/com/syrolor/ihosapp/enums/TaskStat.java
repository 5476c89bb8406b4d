/*
 * Lists task lifecycle states, each with a numeric state and a display name, and resolves numbers
 * or names back to a constant, returning null where nothing matches.
 */
package com.syrolor.ihosapp.enums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum TaskStat
{
	/**
	 * 等待
	 */
	WAIT_SCHEDULE(2, "等待调度"),
	/**
	 * 已调度
	 */
	SCHEDULED(3, "已调度"),
	/**
	 * Declared third but numbered 1, so ordinal() and declaration order differ from the stat
	 * values 1 to 5.
	 */
	READY(1, "待运行"),
	
	/***
	 * 运行中
	 */
	RUNNING(4, "运行中"),
	/***
	 * 结束
	 */
	OVER(5, "结束");

	private static Map<Integer, TaskStat> finder;
	/**
	 * The map holds the stat numbers present at class initialization; setStat changes the field
	 * but not this map.
	 */
	static
	{
		finder = new HashMap<Integer, TaskStat>();
		for (TaskStat item : values())
		{
			finder.put(new Integer(item.getStat()), item);
		}
	}

	private int stat;
	private String name;

	TaskStat(int stat, String name)
	{
		this.stat = stat;
		this.name = name;
	}

	/**
	 * 获取或设置状态值
	 */
	public int getStat()
	{
		return stat;
	}
	public void setStat(int stat)
	{
		this.stat = stat;
	}

	/**
	 * 获取或设置状态称呼
	 */
	public String getName()
	{
		return name;
	}
	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * 获取实体
	 * 
	 * @param value
	 *            值
	 * @return 实体
	 */
	public static TaskStat valueOf(int value)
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
	public static TaskStat valueOf(Integer value)
	{
		// No default here: an unknown number returns null.
		return finder.get(value);
	}

	/**
	 * 解析字符创获取实体
	 * 
	 * @param s
	 *            字符串
	 * @return 实体
	 */
	public static TaskStat parse(String s)
	{
		if (s == null || s.length() == 0)
		{
			return null;
		}

		try
		{
			int val = Integer.parseInt(s);
			// A number with no state, such as "9", returns null here and falls through to the name
			// match, which also yields null.
			TaskStat item = valueOf(val);
			if (item != null)
				return item;
		}
		catch (NumberFormatException e)
		{
			// nothing to handle...
		}

		for (TaskStat item : TaskStat.values())
		{
			if (item.getName().equalsIgnoreCase(s))
			{
				return item;
			}
		}

		return null;
	}

	/**
	 * 获取描述数组
	 * 
	 * @return 描述数组
	 */
	public static String[] getTitles()
	{
		// Names come out in declaration order, so index 0 is "等待调度" (stat 2), not the state
		// numbered 1.
		List<String> list = new ArrayList<String>();
		for (TaskStat item : TaskStat.values())
		{
			list.add(item.name);
		}

		return list.toArray(new String[0]);
	}
}
