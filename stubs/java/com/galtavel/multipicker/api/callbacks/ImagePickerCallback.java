/*
 * Stand-in: replaces com.galtavel.multipicker.api.callbacks.ImagePickerCallback from the picker library (not served by any
 * registry here). Own code written from the callers (FileChooserUtil; FarmerNewActivity, FarmerDemonstrationActivity, FarmerNewVisitActivity, NewFarmerEventActivity).
 */
package com.galtavel.multipicker.api.callbacks;

import com.galtavel.multipicker.api.entity.ChosenImage;

import java.util.List;

/** Gets the images an ImagePicker or CameraImagePicker brought back. */
public interface ImagePickerCallback extends PickerCallback {
    void onImagesChosen(List<ChosenImage> images);
}
