/*
 * Callback that passes one selected object of any type back through setItem.
 */
package com.product.listeners;

public interface PopupSelectListner {

	public void setItem(Object objct);
}
