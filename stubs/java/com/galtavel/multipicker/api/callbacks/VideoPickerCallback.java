/*
 * Stand-in: replaces com.galtavel.multipicker.api.callbacks.VideoPickerCallback from the picker library (not served by any
 * registry here). Own code written from the callers (FileChooserUtil).
 */
package com.galtavel.multipicker.api.callbacks;

import com.galtavel.multipicker.api.entity.ChosenFile;

import java.util.List;

/** Gets the videos a VideoPicker or CameraVideoPicker brought back. */
public interface VideoPickerCallback extends PickerCallback {
    void onVideosChosen(List<ChosenFile> videos);
}
