/*
 * Stand-in: replaces com.galtavel.multipicker.api.CapturePicker (shared part of the camera pickers) from the picker library (not served by any
 * registry here). Own code written from the callers (FileChooserUtil.takePicture, takeVideo and getPath).
 */
package com.galtavel.multipicker.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.galtavel.multipicker.api.callbacks.PickerCallback;
import com.galtavel.multipicker.core.PickerManager;
import com.galtavel.multipicker.utils.AMPFileProvider;
import com.galtavel.multipicker.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Asks a camera app to write into a new file of the picker's cache folder, handed over as a
 * content Uri of AMPFileProvider, and after the result hands that file back.
 */
abstract class CapturePicker extends PickerManager {
    /** Authority of the AMPFileProvider the manifest declares: the package name plus this. */
    static final String AUTHORITY_SUFFIX = ".multipicker.fileprovider";

    /** The file the camera was asked to write. */
    String path;
    private Bundle extras;

    CapturePicker(Activity activity, int requestCode) {
        super(activity, requestCode);
    }

    abstract PickerCallback callback();

    abstract void deliver(String path);

    /** Extras added to the capture intent (e.g. MediaStore.EXTRA_DURATION_LIMIT). */
    void setCaptureExtras(Bundle extras) {
        this.extras = extras;
    }

    /** Starts the capture; the path of the file asked for, or null when nothing could start. */
    String capture(String action, String prefix, String extension) {
        File file = newFile(prefix, extension);
        Uri uri;
        try {
            uri = AMPFileProvider.getUriForFile(activity, activity.getPackageName() + AUTHORITY_SUFFIX, file);
        } catch (IllegalArgumentException e) {
            error("The file provider does not cover " + file + ": " + e.getMessage());
            return null;
        }
        Intent intent = new Intent(action);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            error("No camera app for " + action);
            return null;
        }
        path = file.getAbsolutePath();
        LogUtils.d(TAG, "Capture into " + path + " (" + uri + ")");
        return path;
    }

    @Override
    public void submit(Intent data) {
        if (path == null) {
            error("No capture was started");
            return;
        }
        File file = new File(path);
        if (file.length() == 0) {
            // Some camera apps ignore EXTRA_OUTPUT and return only a small bitmap in "data".
            Object bitmap = data == null || data.getExtras() == null ? null : data.getExtras().get("data");
            if (bitmap instanceof Bitmap) {
                try {
                    OutputStream out = new FileOutputStream(file);
                    try {
                        ((Bitmap) bitmap).compress(Bitmap.CompressFormat.JPEG, 95, out);
                    } finally {
                        out.close();
                    }
                } catch (IOException e) {
                    error("Could not save the captured image: " + e.getMessage());
                    return;
                }
            }
        }
        if (file.length() == 0) {
            error("Nothing was captured into " + path);
            return;
        }
        if (callback() == null) {
            LogUtils.e(TAG, "No callback for request " + requestCode);
            return;
        }
        deliver(path);
    }

    void error(String message) {
        LogUtils.e(TAG, message);
        if (callback() != null) {
            callback().onError(message);
        }
    }
}
