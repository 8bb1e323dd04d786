/*
 * Has the same field layout as MosT but is a separate type for regional managers; it has plain
 * fields, a getter and setter each, and no logic.
 */
package com.product.db.tables;

/**
 * A regional manager (RM) with his head quarter.
 */
public class RmsT {
	/**
	 * Boxed, so this stays null until it is set.
	 */
	private Integer _id;
	private String userId;
	private String userName;
	/**
	 * Both the head quarter id and its name live on the row, so displaying it needs no other
	 * table.
	 */
	private String headQuaterId;
	private String headQuaterName;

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

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getHeadQuaterId() {
		return headQuaterId;
	}

	public void setHeadQuaterId(String headQuaterId) {
		this.headQuaterId = headQuaterId;
	}

	public String getHeadQuaterName() {
		return headQuaterName;
	}

	public void setHeadQuaterName(String headQuaterName) {
		this.headQuaterName = headQuaterName;
	}
}
