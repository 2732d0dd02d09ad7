package com.bp.bean;

/**
 * One device brand of the fetched device list.
 */
public class Brandbean {
	private String brandid, brandname;

	public String getBrandid() {
		return brandid;
	}

	public void setBrandid(String brandid) {
		this.brandid = brandid;
	}

	public String getBrandname() {
		return brandname;
	}

	public void setBrandname(String brandname) {
		this.brandname = brandname;
	}
}
