/*
 * Distinguishes two member roles by integer code and display title, and converts codes or text
 * back to a role. The map behind valueOf is filled once in the static block. parse tries valueOf
 * on numeric text before a case-insensitive title match. LANDLORD comes back for any unknown, null
 * or empty input.
 */
package com.syrolor.ihosapp.enums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum MemberType {

    // [业主, 客户]
    LANDLORD(1, "业主"),
    CUSTOMER(2, "客户");

    /**
     * Keys are the boxed codes 1 and 2.
     */
    private static Map<Integer, MemberType> finder = new HashMap<Integer, MemberType>();

    static {
        for (MemberType item : MemberType.values()) {
            finder.put(new Integer(item.getValue()), item);
        }
    }

    private int value;
    private String title;

    MemberType(int value, String title) {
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

    public static MemberType valueOf(int value) {
        return valueOf(new Integer(value));
    }

    public static MemberType valueOf(Integer value) {
        // A null Integer is not a key, so valueOf(null) returns LANDLORD like any unknown code.
        return finder.containsKey(value) ? finder.get(value) : LANDLORD;
    }

    public static MemberType parse(String s) {
        if (s == null || s.length() == 0)
            return LANDLORD;
        try {
            // Numeric text returns here in every case, e.g. "2" gives CUSTOMER and "0" gives
            // LANDLORD.
            int i = Integer.parseInt(s);
            MemberType type = valueOf(i);
            if (type != null)
                return type;
        } catch (NumberFormatException ex) {
        }
        for (MemberType item : MemberType.values()) {
            if (item.getTitle().equalsIgnoreCase(s))
                return item;
        }
        return LANDLORD;
    }

    /**
     * Titles follow declaration order, with LANDLORD first and CUSTOMER second.
     */
    public static String[] getTitles() {
        List<String> list = new ArrayList<String>();
        for (MemberType item : MemberType.values()) {
            list.add(item.title);
        }
        return list.toArray(new String[]{});
    }
}
