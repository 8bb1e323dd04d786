/*
 * Holds one village row, the lowest level of the location chain. Every ancestor id from country to
 * mandal is copied onto it, and it has plain fields with a getter and setter each.
 */
package com.product.db.tables;

/**
 * A village of the location hierarchy; mandalId is its parent.
 */
public class VillagesT {
	/**
	 * Boxed, so this stays null until it is set.
	 */
	private Integer _id;
	private String countryId;
	private String stateId;
	private String districtId;
	/**
	 * Links to MandalsT.mandalId. The districtId, stateId and countryId fields repeat the
	 * ancestors, so they should match that mandal's own ids.
	 */
	private String mandalId;
	/**
	 * A String id, compared with equals; FarmersT.villageId names a village by this kind of value.
	 */
	private String villageId;
	private String villageName;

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

	public String getVillageId() {
		return villageId;
	}

	public void setVillageId(String villageId) {
		this.villageId = villageId;
	}

	public String getVillageName() {
		return villageName;
	}

	public void setVillageName(String villageName) {
		this.villageName = villageName;
	}
}
