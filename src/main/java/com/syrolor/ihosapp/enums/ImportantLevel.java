/*
 * Ranks importance on three levels, each with an integer code and a display title. A static map
 * from code to constant, filled when the enum loads, serves valueOf. parse reuses valueOf before
 * trying a title match. GENERAL is the fallback for every unknown, null or empty input, so callers
 * never receive null.
 */
package com.syrolor.ihosapp.enums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum ImportantLevel {

    // [非常重要, 一般重要, 不重要]
    VERY(1, "非常重要"),
    GENERAL(2, "一般重要"),
    LOWER(3, "不重要");

    private static Map<Integer, ImportantLevel> finder = new HashMap<Integer, ImportantLevel>();

    static {
        for (ImportantLevel item : ImportantLevel.values()) {
            finder.put(new Integer(item.getValue()), item);
        }
    }

    private int value;
    private String title;

    ImportantLevel(int value, String title) {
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

    public static ImportantLevel valueOf(int value) {
        return valueOf(new Integer(value));
    }

    public static ImportantLevel valueOf(Integer value) {
        // Codes outside 1 to 3 map to GENERAL, e.g. valueOf(0) and valueOf(4).
        return finder.containsKey(value) ? finder.get(value) : GENERAL;
    }

    /**
     * Accepts either a code as text, such as "1" for VERY, or a title compared ignoring case.
     */
    public static ImportantLevel parse(String s) {
        if (s == null || s.length() == 0)
            return GENERAL;
        try {
            int i = Integer.parseInt(s);
            ImportantLevel type = valueOf(i);
            if (type != null)
                return type;
        } catch (NumberFormatException ex) {
        }
        for (ImportantLevel item : ImportantLevel.values()) {
            if (item.getTitle().equalsIgnoreCase(s))
                return item;
        }
        return GENERAL;
    }

    /**
     * Returns a fresh array on each call, ordered VERY, GENERAL, LOWER as declared.
     */
    public static String[] getTitles() {
        List<String> list = new ArrayList<String>();
        for (ImportantLevel item : ImportantLevel.values()) {
            list.add(item.title);
        }
        return list.toArray(new String[]{});
    }
}
