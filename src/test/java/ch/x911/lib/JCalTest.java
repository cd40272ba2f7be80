/*
 * Checks JCal parsing, formatting, calendar arithmetic and zone conversion, each step reading back
 * what the previous call on the same instance left.
 */
package ch.x911.lib;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class JCalTest
{
	private final JCal cal = new JCal();

	@Test
	void parsing()
	{
		assertTrue(cal.setTime("2026-07-01 12:34:05.6"));
		assertEquals("2026-07-01 12:34:06", cal.getTimeStamp());
		assertTrue(cal.setTime("2026-07-01"));
		assertEquals("2026-07-01 00:00:00", cal.getTimeStamp());
		// A malformed time after a valid date is rejected, and the time set before stays in force.
		assertFalse(cal.setTime("2026-07-01 1x:00"));
		assertEquals("2026-07-01 00:00:00", cal.getTimeStamp());
		// A bare year is rejected too, but here the expected time afterwards is 0 millis, not the
		// previous one.
		assertFalse(cal.setTime("2026"));
		assertEquals(0, cal.getTimeInMillis());
	}

	@Test
	void formatting()
	{
		cal.setTime("2026-12-17 09:05:03");
		assertEquals("2026-12-17 09:05", cal.getDateTime());
		assertEquals("2026-12-17T09:05:03Z", cal.getTimeStampAWS());
		assertEquals("December", cal.getMonth());
		assertEquals("Thursday", cal.getDay());
	}

	@Test
	void dateArithmetic()
	{
		cal.setTime("2024-01-31 10:00:00");
		// January 31 plus one month lands on the last day of February, the 29th in leap year 2024,
		// and one year on it clamps to the 28th.
		cal.addMonth(1);
		assertEquals("2024-02-29", cal.getDate());
		cal.addYear(1);
		assertEquals("2025-02-28", cal.getDate());
		cal.addDay(1);
		assertEquals("2025-03-01", cal.getDate());
	}

	@Test
	void zoneConversions()
	{
		// Zurich runs at UTC+2 in July and New York at UTC-5 in January, giving 10:00 and 07:00.
		assertEquals("2026-07-01 10:00:00", cal.setTimeInUTC("Europe/Zurich", "2026-07-01 12:00:00"));
		assertEquals("2026-01-15 07:00:00", cal.setTimeInTZ("America/New_York", "2026-01-15 12:00:00"));
		// Before the zone's first transition its first local time type is in force.
		assertEquals("1900-01-01 05:53:28", cal.setTimeInTZ("Asia/Kolkata", "1900-01-01 00:00:00"));
		assertEquals(0, cal.setTimeInUTC("Mars/Nowhere", 1000L));
		assertEquals("", cal.setTimeInTZ(" ", "2026-01-15 12:00:00"));
		// Text that does not parse gives no timestamp, not one from the time held before.
		assertEquals("", cal.setTimeInUTC("Europe/Zurich", "2026-07-01 1x:00"));
		assertEquals("", cal.setTimeInTZ("America/New_York", "2026-07-01 1x:00"));
	}
}
