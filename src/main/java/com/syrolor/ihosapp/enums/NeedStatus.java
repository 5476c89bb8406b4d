/*
 * Tracks whether a need is valid, temporarily invalid or invalid, using integer codes 1 to 3 with
 * display titles. Constants are indexed by code in a map built during class load. valueOf reads
 * that map, and parse uses valueOf for numbers and title matching for other text. VALID is
 * returned whenever no constant fits, so callers never get null.
 */
package com.syrolor.ihosapp.enums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum NeedStatus {

    // [有效, 临时无效, 无效]
    VALID(1, "有效"),
    TEMP_INVALID(2, "临时无效"),
    INVALID(3, "无效");

    private static Map<Integer, NeedStatus> finder = new HashMap<Integer, NeedStatus>();

    static {
        for (NeedStatus item : NeedStatus.values()) {
            finder.put(new Integer(item.getValue()), item);
        }
    }

    private int value;
    private String title;

    NeedStatus(int value, String title) {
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

    public static NeedStatus valueOf(int value) {
        return valueOf(new Integer(value));
    }

    public static NeedStatus valueOf(Integer value) {
        // valueOf(4) gives VALID, so an out-of-range stored code reads as valid.
        return finder.containsKey(value) ? finder.get(value) : VALID;
    }

    public static NeedStatus parse(String s) {
        if (s == null || s.length() == 0)
            return VALID;
        try {
            // Text "3" resolves to INVALID here and never reaches the title loop.
            int i = Integer.parseInt(s);
            NeedStatus type = valueOf(i);
            if (type != null)
                return type;
        } catch (NumberFormatException ex) {
        }
        for (NeedStatus item : NeedStatus.values()) {
            if (item.getTitle().equalsIgnoreCase(s))
                return item;
        }
        return VALID;
    }

    /**
     * Ordered VALID, TEMP_INVALID, INVALID, which here matches codes 1, 2 and 3.
     */
    public static String[] getTitles() {
        List<String> list = new ArrayList<String>();
        for (NeedStatus item : NeedStatus.values()) {
            list.add(item.title);
        }
        return list.toArray(new String[]{});
    }
}
