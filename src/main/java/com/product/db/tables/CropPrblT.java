/*
 * Plain holder for one row: an Integer _id and four strings. All start null and change only
 * through setters, which store their argument without checks.
 */
package com.product.db.tables;

public class CropPrblT implements Cloneable {
	private Integer _id;
	private String cropProbId;
	private String cropProbName;
	private String cropId;
	private String cropProbTypeId;

	public Integer get_id() {
		return _id;
	}

	public void set_id(Integer _id) {
		this._id = _id;
	}

	public String getCropProbId() {
		return cropProbId;
	}

	public void setCropProbId(String cropProbId) {
		this.cropProbId = cropProbId;
	}

	public String getCropProbName() {
		return cropProbName;
	}

	public void setCropProbName(String cropProbName) {
		this.cropProbName = cropProbName;
	}

	public String getCropId() {
		return cropId;
	}

	public void setCropId(String cropId) {
		this.cropId = cropId;
	}
	
	public String getCropProbTypeId() {
		return cropProbTypeId;
	}

	public void setCropProbTypeId(String cropProbTypeId) {
		this.cropProbTypeId = cropProbTypeId;
	}

	/**
	 * Shallow copy through Object.clone, which succeeds because the class implements Cloneable.
	 * The fields are immutable types, so the copy can be edited on its own.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

}
