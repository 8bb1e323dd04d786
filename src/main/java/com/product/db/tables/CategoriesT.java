/*
 * Holds one category row as mutable values: five strings set by the full constructor or by
 * setters, plus an Integer _id that no constructor fills. Setters store their argument unchecked,
 * so null or empty values pass straight through.
 */
package com.product.db.tables;

public class CategoriesT implements Cloneable {
	private Integer _id;
	private String catId;
	private String catName;
	private String catThumUrl;
	private String magazineUrl;
	private String catDate;
	/**
	 * Leaves _id null until set_id is called.
	 */
	public CategoriesT(final String catId, final String catName,
			final String catThumUrl, final String magazineUrl,
			final String catDate) {
		this.catId = catId;
		this.catName = catName;
		this.catThumUrl = catThumUrl;
		this.magazineUrl = magazineUrl;
		this.catDate = catDate;
	}
	public CategoriesT() {
	}
	public Integer get_id() {
		return _id;
	}
	public String getCatDate() {
		return catDate;
	}
	public void setCatDate(String catDate) {
		this.catDate = catDate;
	}
	public void set_id(Integer _id) {
		this._id = _id;
	}
	public String getCatId() {
		return catId;
	}
	public void setCatId(String catId) {
		this.catId = catId;
	}
	public String getCatName() {
		return catName;
	}
	public void setCatName(String catName) {
		this.catName = catName;
	}
	public String getCatThumUrl() {
		return catThumUrl;
	}
	public void setCatThumUrl(String catThumUrl) {
		this.catThumUrl = catThumUrl;
	}
	public String getMagazineUrl() {
		return magazineUrl;
	}
	public void setMagazineUrl(String magazineUrl) {
		this.magazineUrl = magazineUrl;
	}
	/**
	 * Object.clone copies each field, and every field is an immutable String or Integer, so later
	 * setter calls on either object leave the other unchanged.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	
}
