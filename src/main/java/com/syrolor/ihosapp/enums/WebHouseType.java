/*
 * Defines posting kinds 1–4 with display titles and resolves codes or text back to a constant. A
 * code map built at class load backs valueOf, and parse tries the code and then the title. Unlike
 * other lookups, every failed lookup here gives null.
 */
package com.syrolor.ihosapp.enums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum WebHouseType {
	PERSONALSELL(1, "出售"), 
	PERSONALRENTAL(2, "出租"), 
	ASKTOBUY(3, "求购"), 
	ASKTORENTAL(4, "求租");
	
	@SuppressWarnings("unchecked")
	private static Map finder = new HashMap();
	
	private int value;
	private String title;
	
	static {
		WebHouseType[] list = WebHouseType.values();
		for (WebHouseType item : list) {
			finder.put(new Integer(item.value()), item);
		}
	}
	
	WebHouseType(int value, String title) {
		this.value = value;
		this.title = title;
	}
	
	public int value() {
		return this.value;
	}

	public String title() {
		return this.title;
	}

	@Override
	public String toString() {
		return this.title;
	}
	
	public static WebHouseType valueOf(int value) {
		return WebHouseType.valueOf(new Integer(value));
	}
	
	/**
	 * Gives null for any code outside 1–4 and for null. For example, 5 gives null.
	 */
	public static WebHouseType valueOf(Integer value) {
		return (WebHouseType) finder.get(value);
	}
	
	/**
	 * Numeric text with a known code returns its constant. An unknown number such as "7" falls
	 * through to the title scan, which compares case-insensitively, and gives null if no title
	 * matches.
	 */
	public static WebHouseType parse(String s) {
		if(s == null || s.length() == 0) {
			return null;
		}
		WebHouseType result = null;
		try {
			int val = Integer.parseInt(s);
			result = WebHouseType.valueOf(val);
			if (result != null) {
				return result;
			}
		} catch (NumberFormatException ex) {
		}
		for (WebHouseType item : WebHouseType.values()) {
			if (item.title().equalsIgnoreCase(s)) {
				return item;
			}
		}
		return null;
	}
	
    /**
     * Titles come out in declaration order, so index i matches values()[i].
     */
    public static String[] getTitles() {
        List<String> list = new ArrayList<String>();
        for (WebHouseType item1 : WebHouseType.values()) {
        	list.add(item1.title);
        }
        return list.toArray(new String[]{});
    }
}
