/*
 * Normalizes phone-number text by deleting whitespace, dashes and brackets; other characters such
 * as '+' are kept.
 */
package com.syrolor.ihosapp.util;

public class PhoneNumberUtil {

	/**
	 * The number without spaces, dashes and brackets; null stays null.
	 */
	public static String trimNum(String num) {
		if (num == null)
			return null;
		return num.replaceAll("[\\s\\-()]", "");
	}
}
