/*
 * Wraps a third-party picker library so an Activity can pick images, audio, video, files or
 * contacts, or capture a photo or video with the camera. Each starter method builds a picker bound
 * to the Activity, starts it (all but getContactPicker) and keeps it in a public field. The
 * Activity must implement the matching callback interface, or the casts throw ClassCastException.
 * A starter must run first; getPath, fed the arguments of onActivityResult, then routes the result
 * to the kept picker by request code. When a field is null, getPath rebuilds that picker, and for
 * camera captures it uses pickerPath.
 */
package com.product.utilities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import com.galtavel.multipicker.api.AudioPicker;
import com.galtavel.multipicker.api.CameraImagePicker;
import com.galtavel.multipicker.api.CameraVideoPicker;
import com.galtavel.multipicker.api.ContactPicker;
import com.galtavel.multipicker.api.FilePicker;
import com.galtavel.multipicker.api.ImagePicker;
import com.galtavel.multipicker.api.VideoPicker;
import com.galtavel.multipicker.api.callbacks.AudioPickerCallback;
import com.galtavel.multipicker.api.callbacks.ContactPickerCallback;
import com.galtavel.multipicker.api.callbacks.FilePickerCallback;
import com.galtavel.multipicker.api.callbacks.ImagePickerCallback;
import com.galtavel.multipicker.api.callbacks.VideoPickerCallback;

public class FileChooserUtil {
    /**
     * Used both as the picker's host and as the callback target for every result.
     */
    private Activity context;
    public FileChooserUtil(Activity context){
        this.context=context;
    }

    /**
     * Each picker field holds the last picker started of its kind. It stays null until its starter
     * runs, and is null again in a fresh instance after the Activity is rebuilt.
     */
    public ImagePicker imagePicker;

    public AudioPicker audioPicker;

    public VideoPicker videoPicker;

    public FilePicker filePicker;

    public ContactPicker contactPicker;

    public CameraImagePicker cameraImgPicker;

    public CameraVideoPicker cameraVideoPicker;

    /**
     * Output path from the last camera capture; takePicture and takeVideo both overwrite it.
     * getPath reads it only when it must rebuild a camera picker, so it has to still hold the path
     * of the capture now returning.
     */
    public String pickerPath;

    /**
     * Launches the pick at once and returns the running picker; the chosen image arrives later,
     * through getPath and then the Activity's ImagePickerCallback.
     */
    public  ImagePicker getImagePicker(){
        imagePicker = new ImagePicker(context);
        imagePicker.setImagePickerCallback((ImagePickerCallback) context);
        imagePicker.pickImage();
        return imagePicker;
    }

    public AudioPicker getAudioPicker(){
        audioPicker = new AudioPicker(context);
        audioPicker.setAudioPickerCallback((AudioPickerCallback) context);
        audioPicker.pickAudio();
        return audioPicker;
    }

    /**
     * Also asks the library to build metadata and preview images before the callback fires.
     */
    public  VideoPicker getVideoPicker(){
        videoPicker = new VideoPicker(context);
        videoPicker.shouldGenerateMetadata(true);
        videoPicker.shouldGeneratePreviewImages(true);
        videoPicker.setVideoPickerCallback((VideoPickerCallback) context);
        videoPicker.pickVideo();
        return videoPicker;
    }

    public FilePicker getFilePicker() {
        filePicker = new FilePicker(context);
        filePicker.setFilePickerCallback((FilePickerCallback) context);
        filePicker.pickFile();
        return filePicker;
    }

    /**
     * Only builds and wires the picker; the caller must start the pick on the returned object.
     */
    public ContactPicker getContactPicker(){
        contactPicker = new ContactPicker(context);
        contactPicker.setContactPickerCallback((ContactPickerCallback) context);
        return contactPicker;
    }

    public void takePicture(){
        cameraImgPicker = new CameraImagePicker(context);
        cameraImgPicker.setDebugglable(false);
        cameraImgPicker.setImagePickerCallback((ImagePickerCallback) context);
        cameraImgPicker.shouldGenerateMetadata(true);
        cameraImgPicker.shouldGenerateThumbnails(true);
        cameraImgPicker.setCacheLocation(200);
        // pickImage returns the capture's output path, which getPath needs if the Activity is
        // recreated before the camera returns.
        pickerPath = cameraImgPicker.pickImage();
    }

    public void takeVideo(){
        CameraVideoPicker picker = new CameraVideoPicker(context);
        picker.shouldGenerateMetadata(true);
        picker.shouldGeneratePreviewImages(true);
        Bundle bundle = new Bundle();
        // Under MediaStore's definitions, quality 0 asks for low quality, and the duration limit
        // is in seconds, so 1000 allows about 16.7 minutes.
        bundle.putInt(MediaStore.EXTRA_VIDEO_QUALITY, 0);
        bundle.putInt(MediaStore.EXTRA_DURATION_LIMIT, 1000);
        picker.setExtras(bundle);
        picker.setVideoPickerCallback((VideoPickerCallback) context);
        pickerPath = picker.pickVideo();
        // The field is set only after pickVideo returns, so a failure while starting leaves the
        // previous picker in place.
        cameraVideoPicker = picker;
    }

    // Request codes are the ones the picker library uses for each kind of pick
    public void getPath(int requestCode, int resultCode, Intent intent){
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 3111) {
                // A field is null when the Activity was recreated while its picker was open, so
                // a new picker with the same callback takes the result.
                if (imagePicker == null) {
                    imagePicker = new ImagePicker(context);
                    imagePicker.setImagePickerCallback((ImagePickerCallback) context);
                }
                imagePicker.submit(intent);
            } else if (requestCode == 5333) {
                if (videoPicker == null) {
                    videoPicker = new VideoPicker(context);
                    videoPicker.setVideoPickerCallback((VideoPickerCallback) context);
                }
                videoPicker.submit(intent);
            } else if (requestCode == 9777) {
                if (audioPicker == null) {
                    audioPicker = new AudioPicker(context);
                    audioPicker.setAudioPickerCallback((AudioPickerCallback) context);
                }
                audioPicker.submit(intent);
            } else if (requestCode == 7555) {
                if (filePicker == null) {
                    filePicker = new FilePicker(context);
                    filePicker.setFilePickerCallback((FilePickerCallback) context);
                }
                filePicker.submit(intent);
            } else if (requestCode == 8666){
                if (contactPicker == null) {
                    contactPicker = new ContactPicker(context);
                    contactPicker.setContactPickerCallback((ContactPickerCallback) context);
                }
                contactPicker.submit(intent);
            } else if (requestCode == 4222) {
                if (cameraImgPicker == null) {
                    cameraImgPicker = new CameraImagePicker(context);
                    cameraImgPicker.setImagePickerCallback((ImagePickerCallback) context);
                    // reinitialize hands the rebuilt picker the output path, so pickerPath must
                    // still hold the path from takePicture and not one from a later takeVideo.
                    cameraImgPicker.reinitialize(pickerPath);
                }
                cameraImgPicker.submit(intent);
            } else if (requestCode == 6444) {
                if (cameraVideoPicker == null) {
                    // Rebuilt from the saved path when the Activity was recreated while the
                    // camera was open.
                    cameraVideoPicker = new CameraVideoPicker(context, pickerPath);
                    cameraVideoPicker.setVideoPickerCallback((VideoPickerCallback) context);
                }
                cameraVideoPicker.submit(intent);
            }
        }
    }
}
