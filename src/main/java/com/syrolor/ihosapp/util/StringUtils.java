/*
 * Small string helpers: null-aware emptiness checks, joining, literal splitting, pulling decimal
 * numbers out of free text, and expanding Chinese text into every pinyin spelling through
 * pinyin4j. All methods are static and keep no state beyond one precompiled pattern.
 */
package com.syrolor.ihosapp.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

public class StringUtils {

	/**
	 * Matches digits with an optional fraction; a sign is never part of a match, so "-5" yields
	 * "5", and "1." yields "1".
	 */
	private static final Pattern NUMBER = Pattern.compile("\\d+(\\.\\d+)?");

	public static boolean isEmpty(String s) {
		// Whitespace counts as content, so " " is not empty.
		return s == null || s.length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	/**
	 * Joins the parts in order; an empty list gives "".
	 */
	public static String join(List<String> parts, String sep) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < parts.size(); i++) {
			if (i > 0)
				sb.append(sep);
			sb.append(parts.get(i));
		}
		return sb.toString();
	}

	public static String trimToEmpty(String s) {
		return s == null ? "" : s.trim();
	}

	/**
	 * Splits on the literal separator, not a regular expression.
	 */
	public static String[] split(String text, String sep) {
		// String.split drops trailing empty strings, so "a,b,," split on "," gives ["a","b"]; a
		// null text throws.
		return text.split(Pattern.quote(sep));
	}

	/**
	 * All numbers in the text, in order: "80-120平米" gives ["80","120"]; none gives an empty array.
	 */
	public static String[] extractNumber(String text) {
		List<String> numbers = new ArrayList<String>();
		if (text != null) {
			Matcher m = NUMBER.matcher(text);
			while (m.find())
				numbers.add(m.group());
		}
		return numbers.toArray(new String[numbers.size()]);
	}

	/**
	 * The number right before the marker: ("3室2厅","厅") gives 2; 0 when there is none.
	 */
	public static double extractBeforeNumber(String text, String marker) {
		if (text == null || marker == null)
			return 0;
		// Whitespace between the number and the marker is allowed, and only the first match
		// counts: ("3室2厅","室") gives 3.
		Matcher m = Pattern.compile("(\\d+(\\.\\d+)?)\\s*" + Pattern.quote(marker)).matcher(text);
		return m.find() ? Double.parseDouble(m.group(1)) : 0;
	}

	/**
	 * Pinyin spellings of the text, one per combination of the readings of polyphonic characters.
	 * Full spellings join whole syllables, first-letter spellings their initials; other characters
	 * pass through.
	 */
	public static List<String> getSpells(String text, boolean firstLetterOnly) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		List<String> spells = new ArrayList<String>();
		// The result starts as one empty spelling, and each character multiplies the list by its
		// number of distinct readings: two characters with two readings each give 4 spellings, and
		// an empty text gives [""].
		spells.add("");
		for (char c : text.toCharArray()) {
			List<String> readings = new ArrayList<String>();
			try {
				String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
				if (pinyins != null) {
					for (String pinyin : pinyins) {
						String reading = firstLetterOnly ? pinyin.substring(0, 1) : pinyin;
						// In first-letter mode, two readings of one character that share an
						// initial collapse into one entry.
						if (!readings.contains(reading))
							readings.add(reading);
					}
				}
			} catch (Exception e) {
				// A conversion error is treated like a non-Chinese character, which then stands
				// for itself.
				readings.clear();
			}
			if (readings.isEmpty())
				readings.add(String.valueOf(c));
			List<String> next = new ArrayList<String>();
			for (String prefix : spells)
				for (String reading : readings)
					next.add(prefix + reading);
			spells = next;
		}
		return spells;
	}
}
