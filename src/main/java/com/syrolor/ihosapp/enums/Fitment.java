/*
 * Decoration levels, each with an integer code, a full title and an optional short title. Lookups
 * by code or by text fall back to SIMPLE, and shop properties get a reduced list of levels.
 */
package com.syrolor.ihosapp.enums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum Fitment {
	
	BLANK(1, "毛坯"),
	SIMPLE(2, "简单装修", "简装"),
	MEDIUM(3, "中等装修", "中装"),
	FINE(4, "精装修", "精装"),
	LUXURY(5, "豪华装修", "豪装"),
	OTHER(6, "其他");
	
	private static Map<Integer, Fitment> finder = new HashMap<Integer, Fitment>();
	static {
		for (Fitment item : Fitment.values()) {
			finder.put(new Integer(item.getValue()), item);
		}
	}
	
	private int value;
	private String title;
	private String shortTitle;
	
	/**
	 * The short title is optional. When it is absent, as for BLANK and OTHER, the full title is
	 * used instead, so getShortTitle never returns null.
	 */
	Fitment(int value, String title, String... shortTitle){
		this.value = value;
		this.title = title;
		if (shortTitle.length > 0) {
			this.shortTitle = shortTitle[0];
		}
		else {
			this.shortTitle = this.title;
		}
	}

	public int getValue() {
		return value;
	}

	public String getTitle() {
		return title;
	}
	
	public String getShortTitle() {
		return shortTitle;
	}
	
	public String toString() {
		return title;
	}
	
	public static Fitment valueOf(int value) {
		return valueOf(new Integer(value));
	}
	
	public static Fitment valueOf(Integer value) {
		// Unknown codes such as 0 or 9 give SIMPLE, not null.
		return (finder.containsKey(value) ? finder.get(value) : SIMPLE);
	}
	
	/**
	 * Matches in this order: number, then full title, then short title, ignoring case for text.
	 * Because valueOf never returns null, any numeric text returns at the first step, so "9" gives
	 * SIMPLE without reaching the title checks.
	 */
	public static Fitment parse(String text) {
		if(text == null || text.length() == 0) {
			return SIMPLE;
		}
		try {
			int value = Integer.parseInt(text);
			Fitment retVal = valueOf(value);
			if (retVal != null) {
				return retVal;
			}
		} catch (NumberFormatException e) {
		}
		for (Fitment t : Fitment.values()) {
			if (t.getTitle().equalsIgnoreCase(text)) {
				return t;
			}
		}
		for (Fitment t : Fitment.values()) {
			if (t.getShortTitle().equalsIgnoreCase(text)) {
				return t;
			}
		}
		
		return SIMPLE;
	}
	
	/**
	 * SHOP leaves out MEDIUM. Every other group, and null, gets all six levels in declaration
	 * order.
	 */
	public static Fitment[] valuesForPropertyGroup(PropertyTypeGroup propertyTypeGroup) {
	    if(propertyTypeGroup == PropertyTypeGroup.SHOP){
	        return new Fitment[]{BLANK,SIMPLE,FINE,LUXURY,OTHER};
	    }else{
	        return Fitment.values();
	    }
	}
	
	public static String[] getTitles() {
		List<String> list = new ArrayList<String>();
		for (Fitment t : Fitment.values()) {
			list.add(t.title);
		}
		return list.toArray(new String[0]);
	}
	
}
