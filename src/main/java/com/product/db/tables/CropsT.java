package com.product.db.tables;

/**
 * A crop of the crops master list (server JSON keys cropId, cropName). checked is only the
 * state of the multi-choice crop dialog; downloaded rows leave it null (unchecked).
 */
public class CropsT {
	private Integer _id;
	private String cropId;
	private String cropName;
	private Boolean checked;

	public Integer get_id() {
		return _id;
	}

	public void set_id(Integer _id) {
		this._id = _id;
	}

	public String getCropId() {
		return cropId;
	}

	public void setCropId(String cropId) {
		this.cropId = cropId;
	}

	public String getCropName() {
		return cropName;
	}

	public void setCropName(String cropName) {
		this.cropName = cropName;
	}

	public boolean isChecked() {
		return checked != null && checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
