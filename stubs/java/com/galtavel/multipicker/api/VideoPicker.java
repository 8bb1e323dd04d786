/*
 * Stand-in: replaces com.galtavel.multipicker.api.VideoPicker from the picker library (not served by any
 * registry here). Own code written from the callers (FileChooserUtil.getVideoPicker and getPath, request code 5333).
 */
package com.galtavel.multipicker.api;

import android.app.Activity;

import com.galtavel.multipicker.api.callbacks.PickerCallback;
import com.galtavel.multipicker.api.callbacks.VideoPickerCallback;
import com.galtavel.multipicker.api.entity.ChosenFile;

import java.util.ArrayList;
import java.util.List;

/** Picks an existing video (request code 5333). */
public class VideoPicker extends ContentPicker {
    private VideoPickerCallback callback;

    public VideoPicker(Activity activity) {
        super(activity, 5333, "video/*", "VID_", ".mp4");
    }

    /** Accepted; this stand-in makes no metadata (nothing in the app reads any). */
    public void shouldGenerateMetadata(boolean generate) {
    }

    /** Accepted; this stand-in makes no preview images (nothing in the app reads any). */
    public void shouldGeneratePreviewImages(boolean generate) {
    }

    public void setVideoPickerCallback(VideoPickerCallback callback) {
        this.callback = callback;
    }

    public void pickVideo() {
        startPick();
    }

    @Override
    PickerCallback callback() {
        return callback;
    }

    @Override
    void deliver(List<String> paths) {
        List<ChosenFile> videos = new ArrayList<>();
        for (String path : paths) {
            videos.add(new ChosenFile(path));
        }
        callback.onVideosChosen(videos);
    }
}
