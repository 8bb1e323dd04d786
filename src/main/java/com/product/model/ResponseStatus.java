/*
 * Server reply holding a status code, a message and a content string; success is worked out from
 * the status rather than stored.
 */
package com.product.model;

public class ResponseStatus {
	private String Status;
	private String Mssg;
	private String Content;
	private boolean isSucces;

	/**
	 * Returns true only when Status is "1" (case ignored); null, "0" or any other value gives
	 * false.
	 */
	public boolean isSucces() {
		if (Status != null && Status.equalsIgnoreCase("1")) {
			return true;
		} else {
			return false;
		}
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getMssg() {
		return Mssg;
	}

	public void setMssg(String mssg) {
		Mssg = mssg;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

}
