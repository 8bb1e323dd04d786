package com.product.db.tables;

/**
 * A generic master entry, read by DBAPI.getMasters as masterId to masterName.
 */
public class MastersT {
	private Integer _id;
	private String masterId;
	private String masterName;

	public Integer get_id() {
		return _id;
	}

	public void set_id(Integer _id) {
		this._id = _id;
	}

	public String getMasterId() {
		return masterId;
	}

	public void setMasterId(String masterId) {
		this.masterId = masterId;
	}

	public String getMasterName() {
		return masterName;
	}

	public void setMasterName(String masterName) {
		this.masterName = masterName;
	}
}
