/*
 * Stand-in: replaces com.galtavel.multipicker.api.callbacks.ContactPickerCallback from the picker library (not served by any
 * registry here). Own code written from the callers (FileChooserUtil).
 */
package com.galtavel.multipicker.api.callbacks;

import com.galtavel.multipicker.api.entity.ChosenContact;

/** Gets the contact a ContactPicker brought back. */
public interface ContactPickerCallback extends PickerCallback {
    void onContactChosen(ChosenContact contact);
}
