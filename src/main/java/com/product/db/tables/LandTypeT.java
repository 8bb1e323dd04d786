/*
 * Holds one land type as a String id and a display name plus the boxed row _id, which stays null
 * until set; it has plain getters and setters and no logic.
 */
package com.product.db.tables;

/**
 * A land type of the land types master list.
 */
public class LandTypeT {
	private Integer _id;
	private String typeId;
	private String typeName;

	public Integer get_id() {
		return _id;
	}

	public void set_id(Integer _id) {
		this._id = _id;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
