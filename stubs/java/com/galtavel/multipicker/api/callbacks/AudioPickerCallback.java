/*
 * Stand-in: replaces com.galtavel.multipicker.api.callbacks.AudioPickerCallback from the picker library (not served by any
 * registry here). Own code written from the callers (FileChooserUtil).
 */
package com.galtavel.multipicker.api.callbacks;

import com.galtavel.multipicker.api.entity.ChosenFile;

import java.util.List;

/** Gets the audio files an AudioPicker brought back. */
public interface AudioPickerCallback extends PickerCallback {
    void onAudiosChosen(List<ChosenFile> audios);
}
