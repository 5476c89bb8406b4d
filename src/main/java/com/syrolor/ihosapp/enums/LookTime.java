/*
 * Lists when a property can be viewed, each option with an integer code and a display title. The
 * codes are not contiguous, since OTHER uses 9. A map built at class load resolves codes, and
 * parse resolves either a code string or a title, defaulting to ANY.
 */
package com.syrolor.ihosapp.enums;

import java.util.HashMap;
import java.util.Map;

public enum LookTime {

    // [随时看房, 非工作时间, 电话预约, 其他]
    ANY(1, "随时看房"),
    REST(2, "非工作时间"),
    PHONE(3, "电话预约"),
    OTHER(9, "其他");

    private static Map<Integer, LookTime> finder = new HashMap<Integer, LookTime>();

    static {
        for (LookTime item : LookTime.values()) {
            finder.put(new Integer(item.getValue()), item);
        }
    }

    private int value;
    private String title;

    LookTime(int value, String title) {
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

    public static LookTime valueOf(int value) {
        return valueOf(new Integer(value));
    }

    public static LookTime valueOf(Integer value) {
        // Gaps in the codes fall back too: valueOf(5) gives ANY, while valueOf(9) gives OTHER.
        return finder.containsKey(value) ? finder.get(value) : ANY;
    }

    public static LookTime parse(String s) {
        // Null or empty text is treated like an unknown code and yields ANY.
        if (s == null || s.length() == 0)
            return ANY;
        try {
            int i = Integer.parseInt(s);
            LookTime type = valueOf(i);
            if (type != null)
                return type;
        } catch (NumberFormatException ex) {
        }
        // Reached only for non-numeric text; a title that matches none leads to ANY below.
        for (LookTime item : LookTime.values()) {
            if (item.getTitle().equalsIgnoreCase(s))
                return item;
        }
        return ANY;
    }
}
