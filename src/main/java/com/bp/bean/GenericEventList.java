/*
 * Holds a feed event's name, start date and category as strings, each setter storing its value as
 * given.
 */
package com.bp.bean;

/**
 * A feed event of one day.
 */
public class GenericEventList {
	private String eventname, startdate, eventcategory;

	public void setEventname(String eventname) {
		this.eventname = eventname;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

	public void setEventcategory(String eventcategory) {
		this.eventcategory = eventcategory;
	}
}
