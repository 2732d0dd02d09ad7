package com.bp.support;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The moon's age from the mean synodic month, counted from the new moon of 6 January 2000, 18:14 UTC.
 */
public class MoonPhase {
	private static final double SYNODIC_MONTH = 29.530588853;
	private static final long NEW_MOON_MILLIS = 947182440000L;

	/**
	 * Whole days since the last new moon (0 to 29) at noon UTC of the given day. The month is
	 * zero-based, as in Calendar.
	 */
	public static double MoonAge(int day, int month, int year) {
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		cal.clear();
		cal.set(year, month, day, 12, 0);
		double age = ((cal.getTimeInMillis() - NEW_MOON_MILLIS) / 86400000.0) % SYNODIC_MONTH;
		if (age < 0)
			age += SYNODIC_MONTH;
		return Math.floor(age);
	}
}
