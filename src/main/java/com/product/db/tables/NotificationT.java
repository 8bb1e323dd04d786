package com.product.db.tables;

/**
 * One entry of the notifications tab. Not a database table.
 */
public class NotificationT {
	private String title;
	private String des;
	private String dateTime;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
}
