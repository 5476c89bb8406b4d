/*
 * Property facilities, each with an integer code, a display title equal to its constant name, and
 * the property groups it applies to. Codes fall in the ranges 1 to 9, 21 to 26, 31 to 39 and 41 to
 * 48, and a static map built from values() resolves them. Unlike the sibling enums, unknown codes
 * and unmatched text give null instead of a default, so callers must check the result.
 * values(PropertyTypeGroup) filters the constants by group membership, and getTitles lists titles
 * in declaration order.
 */
package com.syrolor.ihosapp.enums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum Facility {
	
	水(1, "水", PropertyTypeGroup.HOUSE, PropertyTypeGroup.VILLA, PropertyTypeGroup.OFFICE, PropertyTypeGroup.SHOP),
	电(2, "电", PropertyTypeGroup.HOUSE, PropertyTypeGroup.VILLA, PropertyTypeGroup.OFFICE, PropertyTypeGroup.SHOP),
	燃气(3, "燃气", PropertyTypeGroup.HOUSE, PropertyTypeGroup.VILLA, PropertyTypeGroup.OFFICE, PropertyTypeGroup.SHOP), 
	暖气(4, "暖气", PropertyTypeGroup.HOUSE, PropertyTypeGroup.OFFICE, PropertyTypeGroup.SHOP), 
	有线(5, "有线", PropertyTypeGroup.HOUSE),
	宽带(6, "宽带", PropertyTypeGroup.HOUSE),
	电梯(7, "电梯", PropertyTypeGroup.HOUSE),
	停车位(8, "停车位", PropertyTypeGroup.HOUSE, PropertyTypeGroup.OFFICE, PropertyTypeGroup.SHOP),
	储藏室(9, "储藏室", PropertyTypeGroup.HOUSE),
	
	露台(21, "露台", PropertyTypeGroup.VILLA),
	阁楼(22, "阁楼", PropertyTypeGroup.VILLA),
	车库(23, "车库", PropertyTypeGroup.VILLA),
	车位(24, "车位", PropertyTypeGroup.VILLA),
	游泳池(25, "游泳池", PropertyTypeGroup.VILLA),
	阳光房(26, "阳光房", PropertyTypeGroup.VILLA),
	
	床(31, "床", PropertyTypeGroup.HOUSE, PropertyTypeGroup.VILLA),
	家具(32, "家具", PropertyTypeGroup.HOUSE, PropertyTypeGroup.VILLA),
	厨具(33, "厨具", PropertyTypeGroup.HOUSE, PropertyTypeGroup.VILLA),
	电话(34, "电话", PropertyTypeGroup.HOUSE, PropertyTypeGroup.VILLA),
	电视(35, "电视", PropertyTypeGroup.HOUSE, PropertyTypeGroup.VILLA),
	冰箱(36, "冰箱", PropertyTypeGroup.HOUSE, PropertyTypeGroup.VILLA),
	空调(37, "空调", PropertyTypeGroup.HOUSE, PropertyTypeGroup.VILLA, PropertyTypeGroup.OFFICE, PropertyTypeGroup.SHOP),
	洗衣机(38, "洗衣机", PropertyTypeGroup.HOUSE, PropertyTypeGroup.VILLA),
	热水器(39, "热水器", PropertyTypeGroup.HOUSE, PropertyTypeGroup.VILLA),
	
	客梯(41, "客梯", PropertyTypeGroup.OFFICE, PropertyTypeGroup.SHOP),
	货梯(42, "货梯", PropertyTypeGroup.OFFICE, PropertyTypeGroup.SHOP),
	扶梯(43, "扶梯", PropertyTypeGroup.SHOP),
	网络(44, "网络", PropertyTypeGroup.OFFICE, PropertyTypeGroup.SHOP),
	电话线(45, "电话线", PropertyTypeGroup.OFFICE),
	卫生间(46, "卫生间", PropertyTypeGroup.OFFICE, PropertyTypeGroup.SHOP),
	办公家具(47, "办公家具", PropertyTypeGroup.OFFICE),
	物业管理(48, "物业管理", PropertyTypeGroup.SHOP);
	
	
	/**
	 * Keyed by code. If two constants shared a code, the later one would replace the earlier one
	 * here.
	 */
	private static Map<Integer, Facility> finder = new HashMap<Integer, Facility>();
	static {
		for (Facility item : Facility.values()) {
			finder.put(new Integer(item.getValue()), item);
		}
	}
	
	private int value;
	private String title;
	/**
	 * Varargs array from the constructor, kept in the listed order. accept scans it with ==, which
	 * is enough because every entry is an enum constant.
	 */
	private PropertyTypeGroup[] groups;
	
	Facility(int value, String title, PropertyTypeGroup... groups){
		this.value = value;
		this.title = title;
		this.groups = groups;
	}

	public int getValue() {
		return value;
	}

	public String getTitle() {
		return title;
	}
	
	public PropertyTypeGroup[] getGroups() {
		return groups;
	}
	
	/**
	 * Returns true only when the given group is in this constant's list. A null argument matches
	 * nothing, because every listed group is a constant.
	 */
	public boolean accept(PropertyTypeGroup propertyTypeGroup) {
		for(PropertyTypeGroup g: groups) {
			if(g == propertyTypeGroup) {
				return true;
			}
		}
		return false;
	}
	
	public String toString() {
		return title;
	}
	
	public static Facility valueOf(int value) {
		return valueOf(new Integer(value));
	}
	
	/**
	 * Returns null for codes not in the table, such as 10 or 0.
	 */
	public static Facility valueOf(Integer value) {
		return finder.get(value);
	}
	
	/**
	 * Numeric text that is not a known code, such as "10", falls through to the title match and
	 * then to null. A title must match exactly, ignoring case.
	 */
	public static Facility parse(String text) {
		if(text == null || text.length() == 0) {
			return null;
		}
		try {
			int value = Integer.parseInt(text);
			Facility retVal = valueOf(value);
			if (retVal != null) {
				return retVal;
			}
		} catch (NumberFormatException e) {
		}
		for (Facility fac : Facility.values()) {
			if (fac.getTitle().equalsIgnoreCase(text)) {
				return fac;
			}
		}
		return null;
	}
	
	/**
	 * Returns a new list in declaration order. For VILLA it begins with codes 1, 2 and 3, then 21.
	 */
	public static List<Facility> values(PropertyTypeGroup propertyTypeGroup) {
		List<Facility> facilities = new ArrayList<Facility>();
		for (Facility fac : Facility.values()) {
			if (fac.accept(propertyTypeGroup)) {
				facilities.add(fac);
			}
		}
		
		return facilities;
	}
	
	/**
	 * Titles are returned in the same order as values().
	 */
	public static String[] getTitles() {
		List<String> list = new ArrayList<String>();
		for (Facility t : Facility.values()) {
			list.add(t.title);
		}
		return list.toArray(new String[0]);
	}
	
}
