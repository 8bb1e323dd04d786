/*
 * Stand-in: replaces com.galtavel.multipicker.api.ImagePicker from the picker library (not served by any
 * registry here). Own code written from the callers (FileChooserUtil.getImagePicker and getPath, request code 3111).
 */
package com.galtavel.multipicker.api;

import android.app.Activity;

import com.galtavel.multipicker.api.callbacks.ImagePickerCallback;
import com.galtavel.multipicker.api.callbacks.PickerCallback;
import com.galtavel.multipicker.api.entity.ChosenImage;

import java.util.ArrayList;
import java.util.List;

/** Picks an existing image (request code 3111). */
public class ImagePicker extends ContentPicker {
    private ImagePickerCallback callback;

    public ImagePicker(Activity activity) {
        super(activity, 3111, "image/*", "IMG_", ".jpg");
    }

    public void setImagePickerCallback(ImagePickerCallback callback) {
        this.callback = callback;
    }

    public void pickImage() {
        startPick();
    }

    @Override
    PickerCallback callback() {
        return callback;
    }

    @Override
    void deliver(List<String> paths) {
        List<ChosenImage> images = new ArrayList<>();
        for (String path : paths) {
            images.add(new ChosenImage(path));
        }
        callback.onImagesChosen(images);
    }
}
