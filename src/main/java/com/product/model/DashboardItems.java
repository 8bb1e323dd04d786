/*
 * Holder for one dashboard entry's title, int image value, id and color code, set only through the
 * constructors and read through getters.
 */
package com.product.model;

public class DashboardItems {
	private String title;
	private int img;
	private String id;
	private String colorCode;

	public DashboardItems(String title, int img,String id, String colorCode) {
		super();
		this.title = title;
		this.img = img;
		this.id = id;
		this.colorCode = colorCode;
	}

	/**
	 * Leaves colorCode null, so getColorCode returns null for items built with this constructor.
	 */
	public DashboardItems(String title, int img,String id) {
		super();
		this.title = title;
		this.img = img;
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public int getImg() {
		return img;
	}

	public String getId() {
		return id;
	}

	public String getColorCode() {
		return colorCode;
	}
	
	
}
