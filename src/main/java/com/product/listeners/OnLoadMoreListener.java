package com.product.listeners;

/**
 * Called by a list adapter when the user scrolls to its last row.
 */
public interface OnLoadMoreListener {

	public void onLoadMore();
}
