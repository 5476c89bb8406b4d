/*
 * Maps free-text decoration descriptions to a Fitment level by keyword after stripping whitespace.
 * Checks run from blank to luxury and later matches overwrite earlier ones, so "精装中" yields FINE,
 * and text with no keyword yields OTHER.
 */
package com.syrolor.ihosapp.model;

import com.syrolor.ihosapp.enums.Fitment;

public class FitMentMapper{
	public static Fitment parse(String txt) {
		Fitment result = Fitment.OTHER;
		String s = txt.replaceAll("\\s|　|(|)", "");
		if (s.indexOf("毛") != -1 
				|| s.indexOf("坯") != -1
				|| s.indexOf("无装修") != -1) {
			result = Fitment.BLANK;
		}
		if (s.indexOf("简") != -1 || s.contains("一般")) {
			result = Fitment.SIMPLE;
		}
		if (s.contains("中") || s.indexOf("普通") != -1) {
			result = Fitment.MEDIUM;
		}
	    if (s.indexOf("精") != -1 || s.contains("高档")) {
	    	result = Fitment.FINE;
	    }
	    if (s.indexOf("豪") != -1) {
			result = Fitment.LUXURY;
		}
		return result;
	}
}
