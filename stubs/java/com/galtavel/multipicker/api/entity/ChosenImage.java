/*
 * Stand-in: replaces com.galtavel.multipicker.api.entity.ChosenImage from the picker library (not served by any
 * registry here). Own code written from the callers (the form activities' onImagesChosen, which read getOriginalPath).
 */
package com.galtavel.multipicker.api.entity;

/** A picked or photographed image. */
public class ChosenImage extends ChosenFile {
    public ChosenImage(String originalPath) {
        super(originalPath);
    }
}
