/*
 * Formats and parses wall-clock times with SimpleDateFormat in the device's default time zone, and
 * labels a time by how many calendar days it lies from today. A new formatter is made on each
 * call, so no formatter is shared between calls.
 */
package com.syrolor.ihosapp.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatetimeUtils {

	public static final String YYYYMMDD = "yyyy-MM-dd";
	public static final String YYYYMMDDHHMMSS = YYYYMMDD + " HH:mm:ss";

	/**
	 * One day in milliseconds, used only to turn the difference between two midnights into a day
	 * count.
	 */
	private static final long DAY = 24L * 3600 * 1000;

	/**
	 * Epoch milliseconds of the text read with the pattern; 0 when it does not parse.
	 */
	public static long getTime(String text, String pattern) {
		try {
			// A null text or pattern throws NullPointerException, which is caught like a parse
			// failure and also gives 0.
			return new SimpleDateFormat(pattern).parse(text).getTime();
		} catch (ParseException e) {
			return 0;
		} catch (NullPointerException e) {
			return 0;
		}
	}

	public static String getTime(long millis) {
		return new SimpleDateFormat(YYYYMMDDHHMMSS).format(new Date(millis));
	}

	public static String getCurrentTime() {
		return getTime(System.currentTimeMillis());
	}

	public static String getDate(long millis) {
		return new SimpleDateFormat(YYYYMMDD).format(new Date(millis));
	}

	public static String getCurrentDate() {
		return getDate(System.currentTimeMillis());
	}

	public static Calendar getCalendar() {
		return Calendar.getInstance();
	}

	private static long startOfDay(long millis) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(millis);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/**
	 * A day label for a past or future time: 今天, 昨天, 前天, N天前, 明天, 后天, N天后.
	 */
	public static String formatTimeForDayUnit(long millis) {
		// Both times are cut to local midnight first, so 23:59 yesterday and 00:01 today count as
		// one day apart; rounding absorbs the 23- or 25-hour days around a daylight-saving change,
		// for example 23 h / 24 h rounds to 1.
		long days = Math.round((startOfDay(millis) - startOfDay(System.currentTimeMillis())) / (double) DAY);
		if (days == 0)
			return "今天";
		if (days == -1)
			return "昨天";
		if (days == -2)
			return "前天";
		if (days == 1)
			return "明天";
		if (days == 2)
			return "后天";
		// Beyond two days, 5 days ahead gives "5天后" and 3 days back gives "3天前".
		return days < 0 ? (-days) + "天前" : days + "天后";
	}

	/**
	 * The day label of a past time; with the first flag true the time of day follows it, as in
	 * "昨天 14:05".
	 */
	public static String formatNiceTimeForDay(long millis, boolean... flags) {
		String label = formatTimeForDayUnit(millis);
		// The flag is optional; with none given, or with false, only the day label is returned.
		if (flags.length > 0 && flags[0])
			label = label + " " + new SimpleDateFormat("HH:mm").format(new Date(millis));
		return label;
	}
}
