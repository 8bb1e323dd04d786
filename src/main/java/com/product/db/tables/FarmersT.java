/*
 * Plain fields with a getter and setter each and no validation or conversion. Every value except
 * _id and isSyn is held as text, so numbers, coordinates, dates and ids are parsed or compared
 * wherever they are used. The location ids follow the chain the other table types model, from
 * state to district to mandal to village.
 */
package com.product.db.tables;

/**
 * A farmer. Rows of the farmers table come from the state download (isSyn null) or from
 * registration (isSyn 0 until uploaded); farmers_events_offline holds farmers added at an event.
 * seasonName holds the season id the form picked.
 */
public class FarmersT {
	/**
	 * Boxed, so this stays null until it is set.
	 */
	private Integer _id;
	private String farmerId;
	private String firstName;
	private String middleName;
	private String lastName;
	/**
	 * Kept as text, so a leading zero or a plus sign is not lost.
	 */
	private String phNumber;
	/**
	 * The farmer's place from state down to village, one String id per level; compare these with
	 * equals.
	 */
	private String stateId;
	private String districtId;
	private String mandalId;
	private String villageId;
	/**
	 * Match this against SeasonsT.getSeasonId, not SeasonsT.getSeasonName.
	 */
	private String seasonName;
	private String landTypeId;
	/**
	 * Text, so an empty or non-numeric area is not rejected here.
	 */
	private String landArea;
	private String farmerCrops;
	private String remarks;
	private String createdDate;
	/**
	 * Coordinates as text; they are null until set.
	 */
	private String lat;
	private String lon;
	private String fileBody;
	private String userId;
	/**
	 * Boxed so that null (a downloaded row) stays distinct from 0 (registered but not yet
	 * uploaded). Unboxing getIsSyn() into an int throws a NullPointerException on a downloaded
	 * row.
	 */
	private Integer isSyn;

	public Integer get_id() {
		return _id;
	}

	public void set_id(Integer _id) {
		this._id = _id;
	}

	public String getFarmerId() {
		return farmerId;
	}

	public void setFarmerId(String farmerId) {
		this.farmerId = farmerId;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getMiddleName() {
		return middleName;
	}

	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getPhNumber() {
		return phNumber;
	}

	public void setPhNumber(String phNumber) {
		this.phNumber = phNumber;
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

	public String getSeasonName() {
		return seasonName;
	}

	public void setSeasonName(String seasonName) {
		this.seasonName = seasonName;
	}

	public String getLandTypeId() {
		return landTypeId;
	}

	public void setLandTypeId(String landTypeId) {
		this.landTypeId = landTypeId;
	}

	public String getLandArea() {
		return landArea;
	}

	public void setLandArea(String landArea) {
		this.landArea = landArea;
	}

	public String getFarmerCrops() {
		return farmerCrops;
	}

	public void setFarmerCrops(String farmerCrops) {
		this.farmerCrops = farmerCrops;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getFileBody() {
		return fileBody;
	}

	public void setFileBody(String fileBody) {
		this.fileBody = fileBody;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Integer getIsSyn() {
		return isSyn;
	}

	public void setIsSyn(Integer isSyn) {
		this.isSyn = isSyn;
	}
}
