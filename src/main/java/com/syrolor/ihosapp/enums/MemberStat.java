/*
 * Marks a member as valid or invalid with integer codes 1 and 10 and display titles. A static code
 * map built at class load answers valueOf. parse reuses that map for numeric text and compares
 * titles otherwise. EFFECTIVE is the default for every input that matches nothing.
 */
package com.syrolor.ihosapp.enums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum MemberStat {

    // [有效, 无效]
    EFFECTIVE(1, "有效"),
    /**
     * Coded 10, leaving 2 to 9 unused; valueOf(2) falls back to EFFECTIVE, and only exactly 10
     * yields INVALID.
     */
    INVALID(10, "无效");

    private static Map<Integer, MemberStat> finder = new HashMap<Integer, MemberStat>();

    static {
        for (MemberStat item : MemberStat.values()) {
            finder.put(new Integer(item.getValue()), item);
        }
    }

    private int value;
    private String title;

    MemberStat(int value, String title) {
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

    public static MemberStat valueOf(int value) {
        return valueOf(new Integer(value));
    }

    public static MemberStat valueOf(Integer value) {
        return finder.containsKey(value) ? finder.get(value) : EFFECTIVE;
    }

    /**
     * Text "10" gives INVALID, while null, an empty string or an unmatched title gives EFFECTIVE.
     */
    public static MemberStat parse(String s) {
        if (s == null || s.length() == 0)
            return EFFECTIVE;
        try {
            int i = Integer.parseInt(s);
            MemberStat type = valueOf(i);
            if (type != null)
                return type;
        } catch (NumberFormatException ex) {
        }
        for (MemberStat item : MemberStat.values()) {
            if (item.getTitle().equalsIgnoreCase(s))
                return item;
        }
        return EFFECTIVE;
    }

    /**
     * Builds a new array on each call, with EFFECTIVE's title first.
     */
    public static String[] getTitles() {
        List<String> list = new ArrayList<String>();
        for (MemberStat item : MemberStat.values()) {
            list.add(item.title);
        }
        return list.toArray(new String[]{});
    }
}
