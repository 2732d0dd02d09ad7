/*
 * Holds a holiday's title, start and end dates, notes, category and repetition type, each a string
 * stored exactly as set, with no parsing or checking.
 */
package com.bp.bean;

/**
 * A holiday of the holiday list.
 */
public class Holidaybean {
	/**
	 * Dates stay the strings they were set to; nothing here orders or compares start and end.
	 */
	private String title, startdate, enddate, notes, category, typeofrepetition;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setTypeofrepetition(String typeofrepetition) {
		this.typeofrepetition = typeofrepetition;
	}
}
