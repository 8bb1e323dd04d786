package com.product.db.tables;

/**
 * A product of the products master list (server JSON keys productId, productName). checked is
 * only the state of the multi-choice product dialog; downloaded rows leave it null (unchecked).
 */
public class ProductsT {
	private Integer _id;
	private String productId;
	private String productName;
	private Boolean checked;

	public Integer get_id() {
		return _id;
	}

	public void set_id(Integer _id) {
		this._id = _id;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public boolean isChecked() {
		return checked != null && checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
