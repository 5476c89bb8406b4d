/*
 * Maps the two listing states of a house to stable integer codes and display titles, and converts
 * back from a code or from text. A static map keyed by code is filled once when the enum loads and
 * serves every lookup by code. parse tries the code path first and then compares titles. Unlike
 * the sibling enums here, text that matches nothing yields null rather than a default constant.
 */
package com.syrolor.ihosapp.enums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum HouseStatus {

    // [已上架房源, 待上架房源]
    ONLINE(1, "已上架房源"),
    OFFLINE(2, "待上架房源");

    /**
     * Filled by the static block below; if two constants shared a code, only the later one would
     * be kept.
     */
    private static Map<Integer, HouseStatus> finder = new HashMap<Integer, HouseStatus>();

    static {
        for (HouseStatus item : HouseStatus.values()) {
            finder.put(new Integer(item.value()), item);
        }
    }

    private int value;
    private String title;

    HouseStatus(int value, String title) {
        this.value = value;
        this.title = title;
    }

    public int value() {
        return value;
    }

    public String title() {
        return title;
    }

    @Override
    public String toString() {
        return title;
    }

    /**
     * Overloads the enum's built-in valueOf(String); this int form boxes the code and delegates to
     * the Integer form.
     */
    public static HouseStatus valueOf(int value) {
        return valueOf(new Integer(value));
    }

    public static HouseStatus valueOf(Integer value) {
        // Unknown or null codes fall back to ONLINE instead of null, e.g. valueOf(5) returns
        // ONLINE.
        return finder.containsKey(value) ? finder.get(value) : ONLINE;
    }

    public static HouseStatus parse(String s) {
        if (s == null || s.length() == 0)
            return null;
        try {
            // Numeric text always returns here because valueOf never gives null: "2" gives OFFLINE
            // and "7" gives ONLINE. Only non-numeric text reaches the title loop.
            int i = Integer.parseInt(s);
            HouseStatus type = valueOf(i);
            if (type != null)
                return type;
        } catch (NumberFormatException ex) {
        }
        for (HouseStatus item : HouseStatus.values()) {
            if (item.title().equalsIgnoreCase(s))
                return item;
        }
        // Null results come only from null, empty or unmatched non-numeric text.
        return null;
    }

    public static String[] getTitles() {
        List<String> list = new ArrayList<String>();
        for (HouseStatus item : HouseStatus.values()) {
            list.add(item.title);
        }
        return list.toArray(new String[]{});
    }
}
