/*
 * Describes four kinds of need: selling, renting out, wanting to buy and wanting to rent. Each
 * kind is tied to an integer code, a display title and the MemberType role that raises it. The
 * code map is filled at class load and serves valueOf. parse resolves numeric text through valueOf
 * and other text by title, falling back to FORSALE. Buy and rent requests belong to CUSTOMER,
 * while sale and rent offers belong to LANDLORD.
 */
package com.syrolor.ihosapp.enums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum NeedType {

    // [出售, 出租, 求购, 求租]
    ASKBUY(3, "求购", MemberType.CUSTOMER),
    ASKRNET(4, "求租", MemberType.CUSTOMER),
    FORSALE(1, "出售", MemberType.LANDLORD),
    FORRENT(2, "出租", MemberType.LANDLORD);

    private static Map<Integer, NeedType> finder = new HashMap<Integer, NeedType>();

    static {
        for (NeedType item : NeedType.values()) {
            finder.put(new Integer(item.getValue()), item);
        }
    }

    private int value;
    private String title;
    /**
     * Held on the enum constant itself, so setMemberType changes the role for every user of that
     * constant.
     */
    private MemberType memberType;

    NeedType(int value, String title, MemberType memberType) {
        this.value = value;
        this.title = title;
        this.memberType = memberType;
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

    public static NeedType valueOf(int value) {
        return valueOf(new Integer(value));
    }

    public static NeedType valueOf(Integer value) {
        // Code 5 or a null code resolves to FORSALE.
        return finder.containsKey(value) ? finder.get(value) : FORSALE;
    }

    public static NeedType parse(String s) {
        if (s == null || s.length() == 0)
            return FORSALE;
        try {
            int i = Integer.parseInt(s);
            NeedType type = valueOf(i);
            if (type != null)
                return type;
        } catch (NumberFormatException ex) {
        }
        for (NeedType item : NeedType.values()) {
            if (item.getTitle().equalsIgnoreCase(s))
                return item;
        }
        return FORSALE;
    }

    /**
     * Index 0 is the title of ASKBUY, which has code 3, not the title for code 1, so index this
     * array by ordinal, not by code.
     */
    public static String[] getTitles() {
        List<String> list = new ArrayList<String>();
        for (NeedType item : NeedType.values()) {
            list.add(item.title);
        }
        return list.toArray(new String[]{});
    }

    public MemberType getMemberType() {
        return memberType;
    }

    public void setMemberType(MemberType memberType) {
        this.memberType = memberType;
    }
    
}
