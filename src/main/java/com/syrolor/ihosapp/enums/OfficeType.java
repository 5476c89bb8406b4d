/*
 * Classifies office buildings into four kinds plus OTHER, with integer codes and display titles.
 * Constants are indexed by code once at class load, and valueOf reads that index. parse resolves
 * numeric text through the index before matching titles, with OFFICE as the default.
 */
package com.syrolor.ihosapp.enums;

import java.util.HashMap;
import java.util.Map;

public enum OfficeType {

    // [纯写字楼, 商住楼, 商业综合体楼, 酒店写字楼, 其他]
    OFFICE(1, "纯写字楼"),
    BUSINESS(2, "商住楼"),
    COMPLEX(3, "商业综合体楼"),
    HOTEL(4, "酒店写字楼"),
    /**
     * Coded 9, so valueOf(5) through valueOf(8) return OFFICE rather than OTHER.
     */
    OTHER(9, "其他");

    private static Map<Integer, OfficeType> finder = new HashMap<Integer, OfficeType>();

    static {
        for (OfficeType item : OfficeType.values()) {
            finder.put(new Integer(item.getValue()), item);
        }
    }

    private int value;
    private String title;

    OfficeType(int value, String title) {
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

    public static OfficeType valueOf(int value) {
        return valueOf(new Integer(value));
    }

    public static OfficeType valueOf(Integer value) {
        return finder.containsKey(value) ? finder.get(value) : OFFICE;
    }

    public static OfficeType parse(String s) {
        // Null or empty text gives OFFICE.
        if (s == null || s.length() == 0)
            return OFFICE;
        try {
            // A decimal such as "1.5" makes parseInt throw and, matching no title, ends as OFFICE.
            int i = Integer.parseInt(s);
            OfficeType type = valueOf(i);
            if (type != null)
                return type;
        } catch (NumberFormatException ex) {
        }
        for (OfficeType item : OfficeType.values()) {
            if (item.getTitle().equalsIgnoreCase(s))
                return item;
        }
        return OFFICE;
    }
}
