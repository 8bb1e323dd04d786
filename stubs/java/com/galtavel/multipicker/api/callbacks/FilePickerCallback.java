/*
 * Stand-in: replaces com.galtavel.multipicker.api.callbacks.FilePickerCallback from the picker library (not served by any
 * registry here). Own code written from the callers (FileChooserUtil).
 */
package com.galtavel.multipicker.api.callbacks;

import com.galtavel.multipicker.api.entity.ChosenFile;

import java.util.List;

/** Gets the files a FilePicker brought back. */
public interface FilePickerCallback extends PickerCallback {
    void onFilesChosen(List<ChosenFile> files);
}
