/*
 * Stand-in: replaces com.galtavel.multipicker.api.CameraVideoPicker from the picker library (not served by any
 * registry here). Own code written from the callers (FileChooserUtil.takeVideo and getPath, request code 6444).
 */
package com.galtavel.multipicker.api;

import android.app.Activity;
import android.os.Bundle;
import android.provider.MediaStore;

import com.galtavel.multipicker.api.callbacks.PickerCallback;
import com.galtavel.multipicker.api.callbacks.VideoPickerCallback;
import com.galtavel.multipicker.api.entity.ChosenFile;

import java.util.ArrayList;
import java.util.List;

/** Records a video with the camera app (request code 6444) into an MP4 file in the cache folder. */
public class CameraVideoPicker extends CapturePicker {
    private VideoPickerCallback callback;

    public CameraVideoPicker(Activity activity) {
        super(activity, 6444);
    }

    /** A picker for a capture already started: path is what pickVideo returned. */
    public CameraVideoPicker(Activity activity, String path) {
        super(activity, 6444);
        this.path = path;
    }

    /** Accepted; this stand-in makes no metadata (nothing in the app reads any). */
    public void shouldGenerateMetadata(boolean generate) {
    }

    /** Accepted; this stand-in makes no preview images (nothing in the app reads any). */
    public void shouldGeneratePreviewImages(boolean generate) {
    }

    /** Extras for the capture intent, e.g. MediaStore.EXTRA_VIDEO_QUALITY and EXTRA_DURATION_LIMIT. */
    public void setExtras(Bundle extras) {
        setCaptureExtras(extras);
    }

    public void setVideoPickerCallback(VideoPickerCallback callback) {
        this.callback = callback;
    }

    /** Starts the camera; returns the path of the file it was asked to write (null if it could not start). */
    public String pickVideo() {
        return capture(MediaStore.ACTION_VIDEO_CAPTURE, "VID_", ".mp4");
    }

    @Override
    PickerCallback callback() {
        return callback;
    }

    @Override
    void deliver(String path) {
        List<ChosenFile> videos = new ArrayList<>();
        videos.add(new ChosenFile(path));
        callback.onVideosChosen(videos);
    }
}
