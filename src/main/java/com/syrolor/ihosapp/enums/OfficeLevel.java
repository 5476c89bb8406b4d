/*
 * Grades office buildings in three levels plus OTHER, each with an integer code and a display
 * title, and converts codes or text back to a constant. A code map filled in the static block
 * backs valueOf. parse tries a code before comparing titles, and FIRST is the fallback for every
 * miss.
 */
package com.syrolor.ihosapp.enums;

import java.util.HashMap;
import java.util.Map;

public enum OfficeLevel {

    // [甲级, 乙级, 丙级, 其他]
    FIRST(1, "甲级"),
    SECOND(2, "乙级"),
    THIRD(3, "丙级"),
    /**
     * Code 9 leaves 4 to 8 unused; those codes resolve to FIRST, not OTHER.
     */
    OTHER(9, "其他");

    private static Map<Integer, OfficeLevel> finder = new HashMap<Integer, OfficeLevel>();

    static {
        for (OfficeLevel item : OfficeLevel.values()) {
            finder.put(new Integer(item.getValue()), item);
        }
    }

    private int value;
    private String title;

    OfficeLevel(int value, String title) {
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

    public static OfficeLevel valueOf(int value) {
        return valueOf(new Integer(value));
    }

    public static OfficeLevel valueOf(Integer value) {
        return finder.containsKey(value) ? finder.get(value) : FIRST;
    }

    public static OfficeLevel parse(String s) {
        // An empty grade reads as FIRST, the same as an unknown one.
        if (s == null || s.length() == 0)
            return FIRST;
        try {
            int i = Integer.parseInt(s);
            OfficeLevel type = valueOf(i);
            if (type != null)
                return type;
        } catch (NumberFormatException ex) {
        }
        // Only non-numeric text reaches this loop.
        for (OfficeLevel item : OfficeLevel.values()) {
            if (item.getTitle().equalsIgnoreCase(s))
                return item;
        }
        return FIRST;
    }
}
