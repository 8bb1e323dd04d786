/*
 * Holds one visit record as plain fields with a getter and setter each. The visit names its farmer
 * by farmerId and the visiting user by userId, and isSyn marks whether the record still has to be
 * uploaded.
 */
package com.product.db.tables;

/**
 * A general visit to a farmer, saved with isSyn 0 and uploaded to apiAgentVisit with the
 * photo at fileBody.
 */
public class VisitsT {
	private Integer _id;
	/**
	 * Links to FarmersT.farmerId; nothing here checks that the farmer exists.
	 */
	private String farmerId;
	private String userId;
	private String observation;
	private String remarks;
	private String fileBody;
	/**
	 * The coordinates are held as text and are null until set.
	 */
	private String lat;
	private String lon;
	private String createdDate;
	/**
	 * Boxed, so a row without a value gives null, and unboxing it into an int would then throw.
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

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getObservation() {
		return observation;
	}

	public void setObservation(String observation) {
		this.observation = observation;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getFileBody() {
		return fileBody;
	}

	public void setFileBody(String fileBody) {
		this.fileBody = fileBody;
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

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public Integer getIsSyn() {
		return isSyn;
	}

	public void setIsSyn(Integer isSyn) {
		this.isSyn = isSyn;
	}
}
