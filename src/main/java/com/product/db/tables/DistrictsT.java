/*
 * Holds one district row as plain fields, with a getter and setter each and no logic of its own.
 */
package com.product.db.tables;

/**
 * A district of the location hierarchy; stateId is its parent.
 */
public class DistrictsT {
	/**
	 * Boxed, so a row that has not been given an _id reads back as null rather than 0.
	 */
	private Integer _id;
	private String countryId;
	/**
	 * The ids are Strings, so compare them with equals, never with ==.
	 */
	private String stateId;
	private String districtId;
	private String districtName;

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

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}
}
