/*
 * Holds one repeating alarm's name, start date, weekdays and repetition type as strings, read and
 * written by plain getters and setters with no parsing.
 */
package com.bp.bean;

/**
 * One record of the "repdays" alarm preference.
 */
public class Repeatdaybean {
	private String name, startdate, weekdays, typeofrepetition;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStartdate() {
		return startdate;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

	public String getWeekdays() {
		return weekdays;
	}

	/**
	 * The weekdays value is stored whole, as one unsplit string.
	 */
	public void setWeekdays(String weekdays) {
		this.weekdays = weekdays;
	}

	public String getTypeofrepetition() {
		return typeofrepetition;
	}

	public void setTypeofrepetition(String typeofrepetition) {
		this.typeofrepetition = typeofrepetition;
	}
}
