package com.syrolor.ihosapp.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

	private static final long DAY = 24L * 3600 * 1000;

	@Test
	public void datesFormatYearFirstAndParseBack() {
		long time = DatetimeUtils.getTime("2026-03-04 05:06:07", DatetimeUtils.YYYYMMDDHHMMSS);
		assertEquals("2026-03-04 05:06:07", DatetimeUtils.getTime(time));
		assertEquals("2026-03-04", DatetimeUtils.getDate(time));
		assertEquals(DatetimeUtils.getTime("2026-03-04 00:00:00", DatetimeUtils.YYYYMMDDHHMMSS),
				DatetimeUtils.getTime("2026-03-04", DatetimeUtils.YYYYMMDD));
		assertEquals(0, DatetimeUtils.getTime("not a date", DatetimeUtils.YYYYMMDD));
	}

	@Test
	public void dayLabelsTellPastAndFutureDays() {
		long now = System.currentTimeMillis();
		assertEquals("今天", DatetimeUtils.formatTimeForDayUnit(now));
		assertEquals("昨天", DatetimeUtils.formatTimeForDayUnit(now - DAY));
		assertEquals("3天前", DatetimeUtils.formatTimeForDayUnit(now - 3 * DAY));
		assertEquals("明天", DatetimeUtils.formatTimeForDayUnit(now + DAY));
		assertEquals("5天后", DatetimeUtils.formatTimeForDayUnit(now + 5 * DAY));
	}

	@Test
	public void joinGivesEmptyTextForNoParts() {
		assertEquals("", StringUtils.join(Collections.<String>emptyList(), " and "));
		assertEquals("a and b", StringUtils.join(Arrays.asList("a", "b"), " and "));
	}

	@Test
	public void numbersAreTakenOutOfListingText() {
		assertArrayEquals(new String[] { "80", "120.5" }, StringUtils.extractNumber("80-120.5平米"));
		assertArrayEquals(new String[0], StringUtils.extractNumber("面议"));
		assertEquals(2, (int) StringUtils.extractBeforeNumber("3室2厅", "厅"));
		assertTrue(StringUtils.extractBeforeNumber("两室", "室") <= 0);
		assertArrayEquals(new String[] { "a:b", "c" }, StringUtils.split("a:b;c", ";"));
	}

	@Test
	public void desRoundTripsChineseTextOnlyWithTheSameKey() throws Exception {
		String key = DES.formatKey("pwd");
		String cipher = DES.encryptDES("{\"member\":[\"王先生\"]}", key);
		assertEquals("{\"member\":[\"王先生\"]}", DES.decryptDES(cipher, key));
		String other;
		try {
			other = DES.decryptDES(cipher, DES.formatKey("other"));
		} catch (Exception e) {
			other = null;
		}
		assertNotEquals("{\"member\":[\"王先生\"]}", other);
	}
}
