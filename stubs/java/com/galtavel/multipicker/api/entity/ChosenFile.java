/*
 * Stand-in: replaces com.galtavel.multipicker.api.entity.ChosenFile from the picker library (not served by any
 * registry here). Own code written from the callers (the pickers in com.galtavel.multipicker.api; the file callbacks).
 */
package com.galtavel.multipicker.api.entity;

/** A picked or captured file, as a path on this device. */
public class ChosenFile {
    private final String originalPath;

    public ChosenFile(String originalPath) {
        this.originalPath = originalPath;
    }

    /** Absolute path of the file (a copy in the app's cache when the pick gave content). */
    public String getOriginalPath() {
        return originalPath;
    }
}
