package com.bp.bean;

/**
 * One record of the "repdays" alarm preference.
 */
public class Repeatdaybean {
	private String name, startdate, weekdays, typeofrepetation;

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

	public void setWeekdays(String weekdays) {
		this.weekdays = weekdays;
	}

	public String getTypeofrepetation() {
		return typeofrepetation;
	}

	public void setTypeofrepetation(String typeofrepetation) {
		this.typeofrepetation = typeofrepetation;
	}
}
