/*
 * Names the two loan kinds with integer codes and display titles, and resolves either one back to
 * a constant. The code-to-constant map is built in the static block once the constants exist, and
 * valueOf reads it. parse first tries a number and then a title, and COMMERCIAL is returned
 * whenever nothing matches.
 */
package com.syrolor.ihosapp.enums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum LoanType {

    // [商贷, 公积金贷]
    COMMERCIAL(1, "商贷"),
    ACCUMULATION(2, "公积金贷");

    /**
     * Shared by all lookups and written only during class initialisation.
     */
    private static Map<Integer, LoanType> finder = new HashMap<Integer, LoanType>();

    static {
        for (LoanType item : LoanType.values()) {
            finder.put(new Integer(item.getValue()), item);
        }
    }

    private int value;
    private String title;

    LoanType(int value, String title) {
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

    public static LoanType valueOf(int value) {
        return valueOf(new Integer(value));
    }

    public static LoanType valueOf(Integer value) {
        // valueOf(3) or a null code gives COMMERCIAL, not null.
        return finder.containsKey(value) ? finder.get(value) : COMMERCIAL;
    }

    public static LoanType parse(String s) {
        if (s == null || s.length() == 0)
            return COMMERCIAL;
        try {
            // A number past int range, such as "99999999999", throws NumberFormatException and is
            // then compared against the titles, ending at COMMERCIAL.
            int i = Integer.parseInt(s);
            LoanType type = valueOf(i);
            if (type != null)
                return type;
        } catch (NumberFormatException ex) {
        }
        for (LoanType item : LoanType.values()) {
            if (item.getTitle().equalsIgnoreCase(s))
                return item;
        }
        return COMMERCIAL;
    }

    /**
     * Index i of the result holds the title of the constant with ordinal i.
     */
    public static String[] getTitles() {
        List<String> list = new ArrayList<String>();
        for (LoanType item : LoanType.values()) {
            list.add(item.title);
        }
        return list.toArray(new String[]{});
    }
}
