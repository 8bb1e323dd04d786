package com.product.listeners;

/**
 * Hands back a changed value, e.g. the path of a compressed photo from ImageCompressionAsyncTask.
 */
public interface DataChangedListner {

	public void setChangedInfo(String info);
}
