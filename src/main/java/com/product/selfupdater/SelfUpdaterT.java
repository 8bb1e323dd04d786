/*
 * Record describing an available update: id, user name, version name and code, Releaseitems,
 * package download address and app name. SelfUpdaterService fills it from server JSON with Gson,
 * DBUtil stores it, and SelfUpdaterActivity reads back the address and version name.
 */
package com.product.selfupdater;

public class SelfUpdaterT implements Cloneable {
	private String UnId;
	private String Username;
	private String VersionName;
	private String VersionCode;
	private String Releaseitems;
	/**
	 * Gson matches JSON keys to field names exactly, so this lowercase name must equal the server
	 * key; renaming any field here breaks parsing.
	 */
	private String apkURL;
	private String Appname;

	public String getUnId() {
		return UnId;
	}

	public void setUnId(String unId) {
		UnId = unId;
	}

	public String getVersionName() {
		return VersionName;
	}

	public void setVersionName(String versionName) {
		VersionName = versionName;
	}

	public String getVersionCode() {
		return VersionCode;
	}

	public void setVersionCode(String versionCode) {
		VersionCode = versionCode;
	}

	public String getUsername() {
		return Username;
	}

	public void setUsername(String username) {
		Username = username;
	}

	public String getApkURL() {
		return apkURL;
	}

	public void setApkURL(String apkURL) {
		this.apkURL = apkURL;
	}

	public String getAppname() {
		return Appname;
	}

	public void setAppname(String appname) {
		Appname = appname;
	}

	public String getReleaseitems() {
		return Releaseitems;
	}

	public void setReleaseitems(String releaseitems) {
		Releaseitems = releaseitems;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
