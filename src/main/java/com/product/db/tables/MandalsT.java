/*
 * Holds one mandal row as plain fields with a getter and setter each. It keeps every id above it
 * (country, state and district), so the row itself names each level of the chain it sits in.
 */
package com.product.db.tables;

/**
 * A mandal of the location hierarchy; districtId is its parent.
 */
public class MandalsT {
	/**
	 * Boxed, so this stays null until it is set.
	 */
	private Integer _id;
	private String countryId;
	private String stateId;
	private String districtId;
	/**
	 * A String id, so compare it with equals.
	 */
	private String mandalId;
	private String mandalName;

	public Integer get_id() {
		return _id;
	}

	public void set_id(Integer _id) {
		this._id = _id;
	}

	public String getCountryId() {
		return countryId;
	}

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	public String getStateId() {
		return stateId;
	}

	public void setStateId(String stateId) {
		this.stateId = stateId;
	}

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public String getMandalId() {
		return mandalId;
	}

	public void setMandalId(String mandalId) {
		this.mandalId = mandalId;
	}

	public String getMandalName() {
		return mandalName;
	}

	public void setMandalName(String mandalName) {
		this.mandalName = mandalName;
	}
}
