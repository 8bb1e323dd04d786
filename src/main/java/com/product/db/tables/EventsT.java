/*
 * Holds one event category as an id and a name plus the row _id, with a getter and setter each.
 */
package com.product.db.tables;

/**
 * An event category; EventsActivity picks its form by eventName.
 */
public class EventsT {
	/**
	 * Boxed, so this stays null until it is set.
	 */
	private Integer _id;
	private String eventId;
	private String eventName;

	public Integer get_id() {
		return _id;
	}

	public void set_id(Integer _id) {
		this._id = _id;
	}

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}
}
