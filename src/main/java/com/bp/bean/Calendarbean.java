package com.bp.bean;

/**
 * One key and value of a feed object.
 */
public class Calendarbean {
	private String name, value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
