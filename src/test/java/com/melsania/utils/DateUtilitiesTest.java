package com.melsania.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The scheduler's record (Tracker) writes send times with serializeDateTime and reads them back
 * with parseISO8601Date; a record without a time reads as 0.
 */
public class DateUtilitiesTest {

	@Test
	public void sendTimeSurvivesTheRecord() {
		long sent = 1215086399000L;
		assertEquals(sent, DateUtilities.parseISO8601Date(DateUtilities.serializeDateTime(sent)));
		assertEquals(0, DateUtilities.parseISO8601Date(""));
		assertEquals(0, DateUtilities.parseISO8601Date("2008-07-03T"));
	}

	@Test
	public void ruleTableDayOfWeek() {
		assertEquals("THURSDAY", DateUtilities.dayOfWeek("2008-07-03"));
		assertEquals("SUNDAY", DateUtilities.dayOfWeek("2008-07-06T23:59"));
	}
}
