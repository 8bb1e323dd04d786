/*
 * Fragment-switch callback overloaded on either an int position or a color-code string, each
 * paired with a tag.
 */
package com.product.listeners;

public interface PageFragmentListener {
	public void onSwitchToNextFragment(int position, String selectedTag);
	public void onSwitchToNextFragment(String colorcode, String selectedTag);
}
