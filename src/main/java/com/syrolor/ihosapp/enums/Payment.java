/*
 * Maps payment-method codes to constants, each with a display title and the HouseType it belongs
 * to: codes 11 to 13 are SALE methods, 21 to 24 are RENT methods, and OTHER (30) has no house
 * type. A static map built at class load serves numeric lookups, parse tries a numeric code before
 * a case-insensitive title match, and getTitles lists titles in declaration order. Input that
 * cannot be resolved yields null rather than a default.
 */
package com.syrolor.ihosapp.enums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 房源付款方式
 *
 */
public enum Payment {
    /**
     * 一次性付款
     */
    ONCE(11, "一次性付款", HouseType.SALE),
    /**
     * 分期付款
     */
    STAGE(12, "分期付款", HouseType.SALE),
    /**
     * 银行按揭贷款
     */
    BANK(13, "银行按揭贷款", HouseType.SALE),
    /**
     * 月付
     */
    MONTH(21, "月付", HouseType.RENT),
    /**
     * 季付
     */
    SEASON(22, "季付", HouseType.RENT),
    /**
     * 年付
     */
    YEAR(23, "年付", HouseType.RENT),
    /**
     * 半年付
     */
    HALFYEAR(24, "半年付", HouseType.RENT),
    /**
     * 其他
     */
    OTHER(30, "其他", null);


    /**
     * Filled by the static block below, which runs after every constant exists; if two constants
     * had the same code, only the later one would stay here.
     */
    private static Map<Integer, Payment> finder = new HashMap<>();

    static {
        // Init helper
        Payment[] items = Payment.values();
        for (Payment item : items) {
            finder.put(new Integer(item.getValue()), item);
        }
    }

    private int value;
    private String title;
    private HouseType houseType;

    private Payment(int value, String title, HouseType houseType) {
        this.value = value;
        this.title = title;
        this.houseType = houseType;
    }

    public int getValue() {
        return value;
    }

    public String getTitle() {
        return title;
    }

    public HouseType getHouseType() {
        return houseType;
    }

    @Override
    public String toString() {
        return this.title;
    }

    /**
     * 数值转换为枚举
     *
     * @param value 值
     * @return 枚举
     */
    public static Payment valueOf(int value) {
        return valueOf(new Integer(value));
    }

    /**
     * 数值转换为枚举
     *
     * @param value 值
     * @return 枚举
     */
    public static Payment valueOf(Integer value) {
        // An unknown code such as 14, or a null argument, gives null, since no null key is stored.
        return finder.get(value);
    }

    /**
     * 支持枚举名称和数值格式
     */
    public static Payment parse(String value) {
        if (value == null || value.length() == 0) {
            return null;
        }
        // by value
        try {
            // Non-numeric text such as "月付" throws and falls through to the title search; a number
            // with no constant, such as "99", also falls through and ends in null.
            int iValue = Integer.parseInt(value);
            Payment item = Payment.valueOf(iValue);
            if (item != null) {
                return item;
            }
        } catch (NumberFormatException e) {
        }
        // by title
        Payment[] items = Payment.values();
        for (Payment item : items) {
            if (item.getTitle().equalsIgnoreCase(value)) {
                return item;
            }
        }
        return null;
    }

    /**
     * 获取所有的标题
     */
    public static String[] getTitles() {
        List<String> result = new ArrayList<String>();
        for (Payment item : Payment.values()) {
            result.add(item.title);
        }
        return result.toArray(new String[]{});
    }
}
