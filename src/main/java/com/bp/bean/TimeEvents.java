package com.bp.bean;

/**
 * A box of the day timeline: its name and whether it is a "predefined" or "user" event.
 */
public class TimeEvents {
	private String name, type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
