package com.product.db.tables;

/**
 * The signed-in user, as the login API returns it (userId, mobileNumber, stateId) plus the
 * credentials and isVerified flag APIDataStore adds. DBAPI.getLoginUserInfo reads it back by the
 * userUID preference.
 */
public class UserT {
	private Integer _id;
	private String userId;
	private String userName;
	private String userPwd;
	private Integer isVerified;
	private String mobileNumber;
	private String stateId;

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

	public String getUserPwd() {
		return userPwd;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}

	public Integer getIsVerified() {
		return isVerified;
	}

	public void setIsVerified(Integer isVerified) {
		this.isVerified = isVerified;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public String getStateId() {
		return stateId;
	}

	public void setStateId(String stateId) {
		this.stateId = stateId;
	}
}
