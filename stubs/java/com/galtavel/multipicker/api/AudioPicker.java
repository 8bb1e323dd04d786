/*
 * Stand-in: replaces com.galtavel.multipicker.api.AudioPicker from the picker library (not served by any
 * registry here). Own code written from the callers (FileChooserUtil.getAudioPicker and getPath, request code 9777).
 */
package com.galtavel.multipicker.api;

import android.app.Activity;

import com.galtavel.multipicker.api.callbacks.AudioPickerCallback;
import com.galtavel.multipicker.api.callbacks.PickerCallback;
import com.galtavel.multipicker.api.entity.ChosenFile;

import java.util.ArrayList;
import java.util.List;

/** Picks an existing audio file (request code 9777). */
public class AudioPicker extends ContentPicker {
    private AudioPickerCallback callback;

    public AudioPicker(Activity activity) {
        super(activity, 9777, "audio/*", "AUD_", ".mp3");
    }

    public void setAudioPickerCallback(AudioPickerCallback callback) {
        this.callback = callback;
    }

    public void pickAudio() {
        startPick();
    }

    @Override
    PickerCallback callback() {
        return callback;
    }

    @Override
    void deliver(List<String> paths) {
        List<ChosenFile> audios = new ArrayList<>();
        for (String path : paths) {
            audios.add(new ChosenFile(path));
        }
        callback.onAudiosChosen(audios);
    }
}
