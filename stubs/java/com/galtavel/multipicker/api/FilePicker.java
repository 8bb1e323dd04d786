/*
 * Stand-in: replaces com.galtavel.multipicker.api.FilePicker from the picker library (not served by any
 * registry here). Own code written from the callers (FileChooserUtil.getFilePicker and getPath, request code 7555).
 */
package com.galtavel.multipicker.api;

import android.app.Activity;

import com.galtavel.multipicker.api.callbacks.FilePickerCallback;
import com.galtavel.multipicker.api.callbacks.PickerCallback;
import com.galtavel.multipicker.api.entity.ChosenFile;

import java.util.ArrayList;
import java.util.List;

/** Picks any existing file (request code 7555). */
public class FilePicker extends ContentPicker {
    private FilePickerCallback callback;

    public FilePicker(Activity activity) {
        super(activity, 7555, "*/*", "FILE_", "");
    }

    public void setFilePickerCallback(FilePickerCallback callback) {
        this.callback = callback;
    }

    public void pickFile() {
        startPick();
    }

    @Override
    PickerCallback callback() {
        return callback;
    }

    @Override
    void deliver(List<String> paths) {
        List<ChosenFile> files = new ArrayList<>();
        for (String path : paths) {
            files.add(new ChosenFile(path));
        }
        callback.onFilesChosen(files);
    }
}
