/*
 * Holds the values of one visit row. It stores string ids, remarks, observation, two date strings,
 * demoId, middleName, lat, lon, mapId and fileBody, plus Integer _id and isSyn. Setters store
 * values unchecked, and no field is derived from another.
 */
package com.product.db.tables;

public class FarmerVisitT implements Cloneable {
	private Integer _id;
	private String farmerId;
	private String userId;
	private String remarks;
	private String observation;
	private String visitId;
	/**
	 * createdDate and mDate are separate strings; neither is filled or updated from the other.
	 */
	private String createdDate;
	private String mDate;
	private Integer isSyn;
	/**
	 * Only the id string is kept, with no reference to a FarmerDemoT object.
	 */
	private String demoId;
	private String middleName;
	private String lat;
	private String lon;
	private String mapId;
	
	public String getLat() {
		return lat;
	}
	
	public String getMapId() {
		return mapId;
	}

	public void setMapId(String mapId) {
		this.mapId = mapId;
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

	/**
	 * Declared among the methods but an ordinary instance field, starting null like the rest and
	 * copied by clone.
	 */
	private String fileBody;

	public Integer get_id() {
		return _id;
	}

	public String getVisitId() {
		return visitId;
	}

	public void setVisitId(String visitId) {
		this.visitId = visitId;
	}

	public String getFileBody() {
		return fileBody;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public void setFileBody(String fileBody) {
		this.fileBody = fileBody;
	}

	public String getmDate() {
		return mDate;
	}

	public void setmDate(String mDate) {
		this.mDate = mDate;
	}

	public void set_id(Integer _id) {
		this._id = _id;
	}

	public Integer getIsSyn() {
		return isSyn;
	}

	public void setIsSyn(Integer isSyn) {
		this.isSyn = isSyn;
	}

	public String getDemoId() {
		return demoId;
	}

	public void setDemoId(String demoId) {
		this.demoId = demoId;
	}

	public String getMiddleName() {
		return middleName;
	}

	public void setMiddleName(String middleName) {
		this.middleName = middleName;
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

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getFarmerId() {
		return farmerId;
	}

	public void setFarmerId(String farmerId) {
		this.farmerId = farmerId;
	}

	/**
	 * Copies all 15 fields, fileBody included. Since each is a String or Integer, the copy stays
	 * independent under setter calls.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

}
