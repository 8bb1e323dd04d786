package com.product.utilities;

/**
 * The same listener as com.product.listeners.PopupSelectListner, under the name the activities
 * import. MyUtilities.showMyPoup takes the listeners one, so both names serve every popup.
 */
public interface PopupSelectListner extends com.product.listeners.PopupSelectListner {
}
