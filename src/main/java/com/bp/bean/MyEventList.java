package com.bp.bean;

/**
 * A user event of one day: its title, start date and addevent ID.
 */
public class MyEventList {
	private String eventname, startdate, id;

	public String getEventname() {
		return eventname;
	}

	public void setEventname(String eventname) {
		this.eventname = eventname;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
