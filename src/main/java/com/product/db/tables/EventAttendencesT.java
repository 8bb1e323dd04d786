/*
 * Groups the values of one event record as plain fields with paired accessors. These are ids for
 * user, farmer, event type, product, crop, village, mandal, district and state, name and HQ
 * strings for mo and rm, des, dealerName, a date string and host details, plus the Integers _id,
 * localId and isSyn. Every field starts null and changes only through its setter. Nothing is
 * validated, parsed or derived, so dates and ids stay exactly as given.
 */
package com.product.db.tables;

public class EventAttendencesT implements Cloneable {
	private Integer _id;
	private String userId;
	private String farmerId;
	private String eventTypeId;
	private String productId;
	private String cropId;
	private String villageId;
	private String mandalId;
	private String districtId;
	private String stateId;
	private String des;
	private String moName;
	private String moHQ;
	private String reportManager;
	private String rmHQ;
	/**
	 * mDate is a plain string, not a parsed date; its accessors are getmDate and setmDate, with a
	 * lowercase m.
	 */
	private String mDate;
	private String dealerName;
	private String moId;
	/**
	 * moHeadQuarterId is separate from moHQ, and rmHeadQuarterId from rmHQ; setting one leaves its
	 * partner unchanged, and nothing here keeps them in step.
	 */
	private String moHeadQuarterId;
	private String rmId;
	private String rmHeadQuarterId;
	private String hostName;
	/**
	 * hostNumber is a string, so it keeps any leading zeros or symbols exactly as they were set.
	 */
	private String hostNumber;
	/**
	 * localId and _id are separate Integer fields with no link kept between them, so each must be
	 * set on its own.
	 */
	private Integer localId;
	/**
	 * Held as an Integer, not a boolean, so it can be null or any int; no allowed values are
	 * enforced here.
	 */
	private Integer isSyn;

	public Integer getLocalId() {
		return localId;
	}

	public void setLocalId(Integer localId) {
		this.localId = localId;
	}

	public Integer getIsSyn() {
		return isSyn;
	}

	public void setIsSyn(Integer isSyn) {
		this.isSyn = isSyn;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getHostNumber() {
		return hostNumber;
	}

	public void setHostNumber(String hostNumber) {
		this.hostNumber = hostNumber;
	}

	public Integer get_id() {
		return _id;
	}

	public void set_id(Integer _id) {
		this._id = _id;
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

	public String getEventTypeId() {
		return eventTypeId;
	}

	public void setEventTypeId(String eventTypeId) {
		this.eventTypeId = eventTypeId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getCropId() {
		return cropId;
	}

	public void setCropId(String cropId) {
		this.cropId = cropId;
	}

	public String getVillageId() {
		return villageId;
	}

	public void setVillageId(String villageId) {
		this.villageId = villageId;
	}

	public String getMandalId() {
		return mandalId;
	}

	public void setMandalId(String mandalId) {
		this.mandalId = mandalId;
	}

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public String getStateId() {
		return stateId;
	}

	public void setStateId(String stateId) {
		this.stateId = stateId;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getMoName() {
		return moName;
	}

	public void setMoName(String moName) {
		this.moName = moName;
	}

	public String getMoHQ() {
		return moHQ;
	}

	public void setMoHQ(String moHQ) {
		this.moHQ = moHQ;
	}

	public String getReportManager() {
		return reportManager;
	}

	public void setReportManager(String reportManager) {
		this.reportManager = reportManager;
	}

	public String getRmHQ() {
		return rmHQ;
	}

	public void setRmHQ(String rmHQ) {
		this.rmHQ = rmHQ;
	}

	public String getmDate() {
		return mDate;
	}

	public void setmDate(String mDate) {
		this.mDate = mDate;
	}

	public String getDealerName() {
		return dealerName;
	}

	public void setDealerName(String dealerName) {
		this.dealerName = dealerName;
	}

	public String getMoId() {
		return moId;
	}

	public void setMoId(String moId) {
		this.moId = moId;
	}

	public String getMoHeadQuarterId() {
		return moHeadQuarterId;
	}

	public void setMoHeadQuarterId(String moHeadQuarterId) {
		this.moHeadQuarterId = moHeadQuarterId;
	}

	public String getRmId() {
		return rmId;
	}

	public void setRmId(String rmId) {
		this.rmId = rmId;
	}

	public String getRmHeadQuarterId() {
		return rmHeadQuarterId;
	}

	public void setRmHeadQuarterId(String rmHeadQuarterId) {
		this.rmHeadQuarterId = rmHeadQuarterId;
	}

	/**
	 * Object.clone copies all 25 fields in one step. Each is a String or Integer, so the copy can
	 * be changed through setters without touching the original.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
