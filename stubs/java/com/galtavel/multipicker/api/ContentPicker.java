/*
 * Stand-in: replaces com.galtavel.multipicker.api.ContentPicker (shared part of the gallery/file pickers) from the picker library (not served by any
 * registry here). Own code written from the callers (FileChooserUtil).
 */
package com.galtavel.multipicker.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.galtavel.multipicker.api.callbacks.PickerCallback;
import com.galtavel.multipicker.core.PickerManager;
import com.galtavel.multipicker.utils.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks existing content of one MIME type with ACTION_GET_CONTENT and hands the picked items back
 * as local file paths (content is copied into the picker's cache folder).
 */
abstract class ContentPicker extends PickerManager {
    private final String mimeType;
    private final String prefix;
    private final String defaultExtension;

    ContentPicker(Activity activity, int requestCode, String mimeType, String prefix, String defaultExtension) {
        super(activity, requestCode);
        this.mimeType = mimeType;
        this.prefix = prefix;
        this.defaultExtension = defaultExtension;
    }

    abstract PickerCallback callback();

    abstract void deliver(List<String> paths);

    void startPick() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(mimeType);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            error("No app can pick " + mimeType);
        }
    }

    @Override
    public void submit(Intent data) {
        List<String> paths = new ArrayList<>();
        try {
            for (Uri uri : getUris(data)) {
                paths.add(toLocalPath(uri, prefix, defaultExtension));
            }
        } catch (IOException | SecurityException e) {
            error("Could not read the chosen file: " + e.getMessage());
            return;
        }
        if (paths.isEmpty()) {
            error("Nothing was chosen");
            return;
        }
        if (callback() == null) {
            LogUtils.e(TAG, "No callback for request " + requestCode);
            return;
        }
        deliver(paths);
    }

    void error(String message) {
        LogUtils.e(TAG, message);
        if (callback() != null) {
            callback().onError(message);
        }
    }
}
