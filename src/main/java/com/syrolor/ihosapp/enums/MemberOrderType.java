/*
 * Names three sort orders, by contact time, by scheduled follow-up time and by importance, each
 * with an integer code and a display title. Codes go through a static map filled at class load.
 * parse routes numeric text to valueOf and other text to a title comparison. AS_CONTACT_TIME is
 * the result for every unmatched, null or empty input.
 */
package com.syrolor.ihosapp.enums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum MemberOrderType {

    // [按联系时间, 按需跟进时间, 按重要程度]
    AS_CONTACT_TIME(1, "按联系时间"),
    AS_SCHEDULE_TIME(2, "按需跟进时间"),
    AS_IMPORTANT_LEVEL(3, "按重要程度");

    private static Map<Integer, MemberOrderType> finder = new HashMap<Integer, MemberOrderType>();

    static {
        for (MemberOrderType item : MemberOrderType.values()) {
            finder.put(new Integer(item.getValue()), item);
        }
    }

    private int value;
    private String title;

    MemberOrderType(int value, String title) {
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

    public static MemberOrderType valueOf(int value) {
        return valueOf(new Integer(value));
    }

    public static MemberOrderType valueOf(Integer value) {
        // valueOf(0) gives AS_CONTACT_TIME, so an unknown code orders by contact time.
        return finder.containsKey(value) ? finder.get(value) : AS_CONTACT_TIME;
    }

    public static MemberOrderType parse(String s) {
        if (s == null || s.length() == 0)
            return AS_CONTACT_TIME;
        try {
            // Leading or trailing spaces, as in " 2", make parseInt throw, and the title loop then
            // finds nothing, so such text resolves to AS_CONTACT_TIME.
            int i = Integer.parseInt(s);
            MemberOrderType type = valueOf(i);
            if (type != null)
                return type;
        } catch (NumberFormatException ex) {
        }
        for (MemberOrderType item : MemberOrderType.values()) {
            if (item.getTitle().equalsIgnoreCase(s))
                return item;
        }
        return AS_CONTACT_TIME;
    }

    /**
     * Array order follows declaration, so indexes 0, 1 and 2 hold the titles for codes 1, 2 and 3.
     */
    public static String[] getTitles() {
        List<String> list = new ArrayList<String>();
        for (MemberOrderType item : MemberOrderType.values()) {
            list.add(item.title);
        }
        return list.toArray(new String[]{});
    }
}
