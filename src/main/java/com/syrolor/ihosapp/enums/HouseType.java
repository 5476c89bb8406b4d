/*
 * Maps the sale and rent listing kinds to integer codes and display titles, with lookups by code
 * and by text. A code-keyed map built once at class load backs valueOf. parse goes through valueOf
 * for numeric text and otherwise compares titles, and every path that finds nothing returns SALE.
 */
package com.syrolor.ihosapp.enums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum HouseType {

    // [出售, 出租]
    SALE(1, "出售"),
    RENT(2, "出租");

    private static Map<Integer, HouseType> finder = new HashMap<Integer, HouseType>();

    static {
        for (HouseType item : HouseType.values()) {
            finder.put(new Integer(item.getValue()), item);
        }
    }

    private int value;
    private String title;

    HouseType(int value, String title) {
        this.value = value;
        this.title = title;
    }

    public int getValue() {
        return value;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return title;
    }

    public static HouseType valueOf(int value) {
        return valueOf(new Integer(value));
    }

    public static HouseType valueOf(Integer value) {
        // An unknown code such as 3, or a null code, yields SALE.
        return finder.containsKey(value) ? finder.get(value) : SALE;
    }

    public static HouseType parse(String s) {
        if (s == null || s.length() == 0)
            return SALE;
        try {
            // Numeric text never falls through: "2" gives RENT, and "9" gives SALE through the
            // default above.
            int i = Integer.parseInt(s);
            HouseType type = valueOf(i);
            if (type != null)
                return type;
        } catch (NumberFormatException ex) {
        }
        for (HouseType item : HouseType.values()) {
            if (item.getTitle().equalsIgnoreCase(s))
                return item;
        }
        return SALE;
    }

    /**
     * Titles come out in declaration order, so index 0 is the SALE title, matching code 1.
     */
    public static String[] getTitles() {
        List<String> list = new ArrayList<String>();
        for (HouseType item : HouseType.values()) {
            list.add(item.title);
        }
        return list.toArray(new String[]{});
    }
}
