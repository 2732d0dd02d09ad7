/*
 * Holds a timeline event's name, start and end dates and notes as strings set by callers; nothing
 * here checks that the end follows the start.
 */
package com.bp.bean;

/**
 * A timed event shown in the day timeline.
 */
public class Popupeventbean {
	private String name, startdate, enddate, eventnotes;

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

	public String getEnddate() {
		return enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	public void setEventnotes(String eventnotes) {
		this.eventnotes = eventnotes;
	}
}
