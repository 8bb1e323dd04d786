/*
 * Stand-in: replaces com.galtavel.multipicker.api.entity.ChosenContact from the picker library (not served by any
 * registry here). Own code written from the callers (ContactPicker).
 */
package com.galtavel.multipicker.api.entity;

import android.net.Uri;

/** A picked contact: its content Uri and display name (null when the provider gave none). */
public class ChosenContact {
    private final Uri uri;
    private final String displayName;

    public ChosenContact(Uri uri, String displayName) {
        this.uri = uri;
        this.displayName = displayName;
    }

    public Uri getUri() {
        return uri;
    }

    public String getDisplayName() {
        return displayName;
    }
}
