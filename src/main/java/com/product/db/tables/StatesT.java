/*
 * Holds one state row, the top of the state, district, mandal and village chain, together with its
 * countryId; it has plain getters and setters only.
 */
package com.product.db.tables;

/**
 * A state of the location hierarchy.
 */
public class StatesT {
	private Integer _id;
	private String countryId;
	/**
	 * Child rows point at a state by this id through their own stateId field.
	 */
	private String stateId;
	private String stateName;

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

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}
}
