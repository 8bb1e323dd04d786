/*
 * Holds one season as a String id and a name plus the boxed row _id, with getters and setters
 * only.
 */
package com.product.db.tables;

/**
 * A crop season of the seasons master list.
 */
public class SeasonsT {
	private Integer _id;
	/**
	 * This id, not seasonName, is what FarmersT.seasonName holds.
	 */
	private String seasonId;
	private String seasonName;

	public Integer get_id() {
		return _id;
	}

	public void set_id(Integer _id) {
		this._id = _id;
	}

	public String getSeasonId() {
		return seasonId;
	}

	public void setSeasonId(String seasonId) {
		this.seasonId = seasonId;
	}

	public String getSeasonName() {
		return seasonName;
	}

	public void setSeasonName(String seasonName) {
		this.seasonName = seasonName;
	}
}
