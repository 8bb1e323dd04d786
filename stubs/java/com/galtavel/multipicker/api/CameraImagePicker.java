/*
 * Stand-in: replaces com.galtavel.multipicker.api.CameraImagePicker from the picker library (not served by any
 * registry here). Own code written from the callers (FileChooserUtil.takePicture and getPath, request code 4222).
 */
package com.galtavel.multipicker.api;

import android.app.Activity;
import android.provider.MediaStore;

import com.galtavel.multipicker.api.callbacks.ImagePickerCallback;
import com.galtavel.multipicker.api.callbacks.PickerCallback;
import com.galtavel.multipicker.api.entity.ChosenImage;

import java.util.ArrayList;
import java.util.List;

/** Takes a photo with the camera app (request code 4222) into a JPEG file in the cache folder. */
public class CameraImagePicker extends CapturePicker {
    private ImagePickerCallback callback;

    public CameraImagePicker(Activity activity) {
        super(activity, 4222);
    }

    public void setImagePickerCallback(ImagePickerCallback callback) {
        this.callback = callback;
    }

    /** Accepted; this stand-in makes no metadata (nothing in the app reads any). */
    public void shouldGenerateMetadata(boolean generate) {
    }

    /** Accepted; this stand-in makes no thumbnails (nothing in the app reads any). */
    public void shouldGenerateThumbnails(boolean generate) {
    }

    /** Starts the camera; returns the path of the file it was asked to write (null if it could not start). */
    public String pickImage() {
        return capture(MediaStore.ACTION_IMAGE_CAPTURE, "IMG_", ".jpg");
    }

    /** For a picker built anew after the Activity was recreated: the path pickImage returned. */
    public void reinitialize(String path) {
        this.path = path;
    }

    @Override
    PickerCallback callback() {
        return callback;
    }

    @Override
    void deliver(String path) {
        List<ChosenImage> images = new ArrayList<>();
        images.add(new ChosenImage(path));
        callback.onImagesChosen(images);
    }
}
