package com.bp.bean;

/**
 * A day of a regional calendar: its calendar type, its name in that calendar and its yyyyMMdd date.
 */
public class Calendarday {
	private String calendartype, dayname, startday;

	public String getCalendartype() {
		return calendartype;
	}

	public String getDayname() {
		return dayname;
	}

	public String getStartday() {
		return startday;
	}
}
