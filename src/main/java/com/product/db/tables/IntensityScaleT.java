/*
 * Holds one scale row: an Integer _id plus scaleId and scaleValue, both strings, so scaleValue is
 * neither parsed nor ordered here.
 */
package com.product.db.tables;

public class IntensityScaleT implements Cloneable {
	private Integer _id;
	private String scaleId;
	private String scaleValue;

	public Integer get_id() {
		return _id;
	}

	public void set_id(Integer _id) {
		this._id = _id;
	}

	public String getScaleId() {
		return scaleId;
	}

	public void setScaleId(String scaleId) {
		this.scaleId = scaleId;
	}

	public String getScaleValue() {
		return scaleValue;
	}

	public void setScaleValue(String scaleValue) {
		this.scaleValue = scaleValue;
	}

	/**
	 * Shallow copy whose three immutable fields make it independent of its source.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

}
