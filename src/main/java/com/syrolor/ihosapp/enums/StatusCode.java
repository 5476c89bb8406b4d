/*
 * Enumerates operation result codes, each pairing a numeric value with a display title, and
 * converts between number, title and constant. Two static tables are filled when the class
 * initializes, after all constants exist: a set marking the codes counted as errors, and a map
 * from number to constant that backs valueOf and, through it, parse. The predicate methods
 * classify a constant either by that set or by direct identity comparisons, so a new constant
 * belongs to no category until it is added there.
 */
package com.syrolor.ihosapp.enums;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public enum StatusCode
{
	/**
	 * [-1] 未定义
	 */
	UNDEFINE(-1, "未定义"),
	/**
	 * [900] 未处理的异常
	 */
	UNKNOWN(900, "未处理的异常"),
	/**
	 * [119] 运行中
	 */
	RUNNING(119, "运行中"),
	/**
	 * [100] 操作成功
	 */
	SUCCESS(100, "成功"),
	/**
	 * [101] 操作失败
	 */
	FAILURE(101, "失败"),
	/**
	 * [102] 终止执行流程
	 */
	TERMINATE(102, "终止执行流程"),
	/**
	 * [103] 软件已过期
	 */
	IHOSEXPIRY(103, "iHos软件已过期"),
	/**
	 * [104] 发布数量已用完
	 */
	IHOSLIMIT(104, "iHos发布数量已用完"),
	/**
	 * [105] 已被取消
	 */
	CANCEL(105, "已被取消"),

	/**
	 * [200] 网络连接问题
	 */
	NET_CONNECT(200, "网络连接问题"),
	/**
	 * [201] 数据解析问题
	 */
	NET_PARSER(201, "解析响应数据失败"),
	/**
	 * [202] 网络状态问题
	 */
	NET_STATUS(202, "非预期的响应状态码"),
	/**
	 * [203] 非预期的响应内容
	 */
	NET_CONTENT(203, "非预期的响应内容"),
	/**
	 * [204] 网站编码格式错误
	 */
	NET_ENCODING(204, "网络数据编码格式错误"),
	/**
	 * [205] 无法处理的页面错误
	 */
	NET_IGNORE(205, "无法处理的页面错误"),

	/**
	 * [301] 登录失败
	 */
	SU_LOGIN(301, "登录失败"),
	/**
	 * [302] 未通过认证
	 */
	SU_AUTH(302, "未通过身份认证"),
	/**
	 * [303] 帐号类型错误
	 */
	SU_TYPE(303, "帐号类型错误"),
	/**
	 * [304] 帐号未激活
	 */
	SU_ACTIVE(304, "帐号未激活"),
	/**
	 * [305] 帐号操作受限
	 */
	SU_LIMIT(305, "帐号操作受限"),
	/**
	 * [306] 帐号过期
	 */
	SU_OUTDATE(306, "帐号已过期"),
	/**
	 * [307] 未通过手机验证
	 */
	SU_MOBILE(307, "未通过手机验证"),
	/**
	 * [308] 未开通付费套餐
	 */
	SU_NOPAID(308, "未开通付费套餐"),
	/**
	 * [309] 已通过身份认证
	 */
	SU_PASSAUTH(309, "已通过身份认证"),
	/**
	 * [399] 注册用户身份错误
	 */
	SU_REGISTER(399, "注册用户不合法"),

	/**
	 * [402] 未输入验证码
	 */
	CHECKCODE_EMPTY(402, "未输入验证码"),
	/**
	 * [403] 验证码错误
	 */
	CHECKCODE_WRONG(403, "输入验证码错误"),

	/**
	 * [501] 重复发布
	 */
	PUBLISH_REPEAT(501, "重复发布"),
	/**
	 * [502] 发布数量限制
	 */
	PUBLISH_LIMIT(502, "发布数量限制"),
	/**
	 * [503] 房源库存已满
	 */
	PUBLISH_STORE(503, "房源库存已满"),
	/**
	 * [504] 发布房源格式错误
	 */
	PUBLISH_HOUSE(504, "房源信息错误"),
	/**
	 * [505] 发布太频繁
	 */
	PUBLISH_QUICK(505, "发布太频繁"),
	/**
	 * [506] 取消房源发布
	 */
	PUBLISH_CANCEL(506, "取消发布"),
	/**
	 * [507] 小区不对应
	 */
	PUBLISH_MAPPING(507, "小区不对应"),

	/**
	 * [601] 刷新太频繁
	 */
	REFRESH_QUICK(601, "刷新太频繁"),
	/**
	 * [602] 房源未找到
	 */
	REFRESH_NOTFOUND(602, "房源未找到"),
	/**
	 * [603] 房源未上架
	 */
	REFRESH_OFFLINE(603, "房源未上架"),
	/**
	 * [605] 刷新受限
	 */
	REFRESH_AUTHLIMIT(605, "刷新受限"),
	/**
	 * [604] 今日刷新次数已用完
	 */
	REFRESH_TIMEOVER(604, "今日刷新次数已用完"),
	/**
	 * [606] 该房源刷新次数已用完
	 */
	REFRESH_TIMEOVER_HOUSE(606, "该房源刷新次数已用完"),
	/**
	 * [607] 房源未通过审核
	 */
	REFRESH_HOUSEAUTH(607, "房源未通过审核"),
	/**
	 * [608] 超出保留次数
	 */
	REFRESH_EXCEED_RESERVATION(608, "超出保留次数");

	/**
	 * Codes reported by isAiHosError; NET_CONNECT and every code from 300 to 608 are outside it,
	 * so, for example, SU_LOGIN returns false.
	 */
	private static Set<StatusCode> ihosErrorCodes;
	static
	{
		ihosErrorCodes = new HashSet<>();
		ihosErrorCodes.add(FAILURE);
		ihosErrorCodes.add(NET_PARSER);
		ihosErrorCodes.add(NET_STATUS);
		ihosErrorCodes.add(NET_CONTENT);
		ihosErrorCodes.add(NET_ENCODING);
		ihosErrorCodes.add(NET_IGNORE);
		ihosErrorCodes.add(UNKNOWN);
		ihosErrorCodes.add(UNDEFINE);
	}

	private static Map<Integer, StatusCode> finder;
	static
	{
		finder = new HashMap<>();
		// Numbers are distinct across constants, so no entry overwrites another; REFRESH_AUTHLIMIT
		// (605) being declared before 604 does not affect lookup.
		for (StatusCode item : values())
		{
			finder.put(new Integer(item.getValue()), item);
		}
	}

	private int value;
	private String title;

	StatusCode(int value, String title)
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
		return value;
	}

	/**
	 * 获取名称
	 * 
	 * @return 名称
	 */
	public String getTitle()
	{
		return title;
	}

	/**
	 * 获取字符串值
	 * 
	 * @return 字符串值
	 */
	public String toString()
	{
		return title;
	}

	/**
	 * 值是否为AiHos错误
	 */
	public boolean isAiHosError()
	{
		return ihosErrorCodes.contains(this);
	}

	/**
	 * 值是否指示用户状态失效
	 */
	public boolean isUserDisable()
	{
		// True for seven account codes; SU_LIMIT, SU_PASSAUTH and SU_REGISTER return false.
		return this == SU_LOGIN || this == SU_AUTH || this == SU_TYPE || this == SU_ACTIVE || this == SU_OUTDATE || this == SU_MOBILE || this == SU_NOPAID;
	}

	/**
	 * 值是否指示发布限制
	 */
	public boolean isPublishLimit()
	{
		// The isUserDisable codes plus SU_LIMIT and PUBLISH_LIMIT; other publish codes such as
		// PUBLISH_QUICK return false.
		return this == SU_LOGIN || this == SU_AUTH || this == SU_TYPE || this == SU_ACTIVE || this == SU_OUTDATE || this == SU_MOBILE || this == SU_NOPAID || this == SU_LIMIT
				|| this == PUBLISH_LIMIT;
	}

	/**
	 * 获取实体
	 * 
	 * @param value
	 *            值
	 * @return 实体
	 */
	public static StatusCode valueOf(int value)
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
	public static StatusCode valueOf(Integer value)
	{
		// A null or unknown number yields UNDEFINE rather than null, e.g. valueOf(999) returns
		// UNDEFINE.
		if (finder.containsKey(value))
		{
			return finder.get(value);
		}

		return UNDEFINE;
	}

	/**
	 * 解析字符创获取实体
	 * 
	 * @param s
	 *            字符串
	 * @return 实体
	 */
	public static StatusCode parse(String s)
	{
		// Unlike valueOf, parse returns null for missing input and for text matching no title.
		if (s == null || s.length() == 0)
		{
			return null;
		}

		try
		{
			int val = Integer.parseInt(s);
			// valueOf never returns null, so any integer string ends here: "100" gives SUCCESS and
			// "999" gives UNDEFINE without trying the titles.
			StatusCode item = valueOf(val);
			if (item != null)
				return item;
		}
		catch (NumberFormatException e)
		{
			// nothing to handle...
		}

		// Reached only for text that is not an integer, including digits with surrounding spaces;
		// the comparison ignores case, so "成功" gives SUCCESS.
		for (StatusCode item : values())
		{
			if (item.getTitle().equalsIgnoreCase(s))
			{
				return item;
			}
		}

		return null;
	}
}
