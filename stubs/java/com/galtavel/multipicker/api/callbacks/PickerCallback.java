/*
 * Stand-in: replaces com.galtavel.multipicker.api.callbacks.PickerCallback from the picker library (not served by any
 * registry here). Own code written from the callers (the onError(String) the form activities implement).
 */
package com.galtavel.multipicker.api.callbacks;

/** What every picker callback has: a failed pick reports its reason here. */
public interface PickerCallback {
    void onError(String message);
}
