/*
 * Defines villa-type codes 1–4 and 9 with display titles, and resolves codes or strings back to a
 * constant. Unknown codes resolve to ONE instead of null.
 */
package com.syrolor.ihosapp.enums;

import java.util.HashMap;
import java.util.Map;

public enum VillaType {
	ONE(1, "独栋"), 
	TWO(2, "双拼"), 
	LINE(3, "联排"), 
	FLOOR(4, "叠加"),
	OTHER(9, "其他");
	
	/**
	 * Keyed by boxed code. It is declared before the static block, so the map exists when that
	 * block fills it once all constants are built.
	 */
	@SuppressWarnings("unchecked")
	private static Map finder = new HashMap();
	
	private int value;
	private String title;
	
	static {
		VillaType[] list = VillaType.values();
		for (VillaType item : list) {
			finder.put(new Integer(item.getValue()), item);
		}
	}
	
	VillaType(int value, String title) {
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
		return this.title;
	}
	
	public static VillaType valueOf(int value) {
		return VillaType.valueOf(new Integer(value));
	}

	/**
	 * A code not in the map, or null, gives ONE. For example, 5 gives ONE.
	 */
	public static VillaType valueOf(Integer value) {
		if (finder.containsKey(value)) {
			return (VillaType) finder.get(value);
		} else {
			return ONE;
		}
	}
	
	public static VillaType parse(String s) {
		if(s == null || s.length() == 0) {
			return ONE;
		}
		// Because valueOf falls back to ONE, any parseable number returns here: "3" gives LINE and
		// "7" gives ONE. Only non-numeric text reaches the case-insensitive title scan.
		try {
			int val = Integer.parseInt(s);
			VillaType result = VillaType.valueOf(val);
			if (result != null) {
				return result;
			}
		} catch (NumberFormatException ex) {
		}
		VillaType[] types = VillaType.values();
		int length = types.length;

		for (int i = 0; i < length; ++i) {
			VillaType item = types[i];
			if (item.getTitle().equalsIgnoreCase(s)) {
				return item;
			}
		}
		return ONE;
	}
}
