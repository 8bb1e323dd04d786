/*
 * Tests media choosing through FileChooserUtil, with real graphics. The first test turns GPS on,
 * grants fine location, opens FarmerNewActivity and taps add image. It checks that a camera intent
 * was started for result with a file-provider output Uri, writes a JPEG through that Uri as a
 * camera would, and returns RESULT_OK. After waiting until the picker's image view shows, it
 * checks that the captured file is gone and one 1024x768 copy is in the images folder. The second
 * test drives FileChooserUtil on MediaScreen: two video captures must each reach onVideosChosen
 * with their own output file, and an audio result handed to a new FileChooserUtil must reach
 * onAudiosChosen.
 */
package com.product.utilities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.galtavel.multipicker.api.callbacks.AudioPickerCallback;
import com.galtavel.multipicker.api.callbacks.VideoPickerCallback;
import com.galtavel.multipicker.api.entity.ChosenFile;
import com.norrorex.magazin.FarmerNewActivity;
import com.norrorex.magazin.newnova.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The form's "Add photo": FileChooserUtil starts the camera with a file of its own, the camera's
 * result brings the photo back through onImagesChosen, it is compressed and shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileChooserPhotoTest {

    @Test
    public void addPhotoTakesACameraPictureAndShowsItCompressed() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        FarmerNewActivity activity = Robolectric.buildActivity(FarmerNewActivity.class).setup().get();

        activity.findViewById(R.id.txt_add_img).performClick();

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no camera started", started);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        // 4222 is the request code CameraImagePicker passes when it starts the camera.
        assertEquals(4222, started.requestCode);
        Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri comes from the picker's file provider, so what is written to it lands in
        // a file under the external cache's multipicker folder, as the check below shows.
        assertEquals(app.getPackageName() + ".multipicker.fileprovider", output.getAuthority());

        // The camera app writes its picture through the content Uri it was given.
        OutputStream out = app.getContentResolver().openOutputStream(output);
        photo(1600, 1200).compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
        // The Uri's last path segment is that file's name inside the multipicker folder.
        File captured = new File(new File(app.getExternalCacheDir(), "multipicker"),
                output.getLastPathSegment());
        assertTrue(captured.length() > 0);

        // Passing back the intent that was started delivers the result under its original request
        // code, which sends the photo through onImagesChosen.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent());

        View image = activity.findViewById(com.galtavel.multipicker.R.id.image);
        long deadline = System.currentTimeMillis() + 20000;
        // Compression runs off the main thread, so the looper is idled until the image view
        // becomes visible or 20 seconds pass.
        while (image.getVisibility() != View.VISIBLE && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("the compressed photo is not shown", View.VISIBLE, image.getVisibility());
        // Only the compressed copy is kept: the camera's file is gone, a 1024x768 copy is in Images.
        assertFalse(captured.exists());
        // A single file in the folder means only the compressed copy was written there; 1600x1200
        // at 1024 wide keeps 4:3, which gives a height of 768.
        File[] copies = new File(new MediaStoragePaths().FOLDER_IMAGES).listFiles();
        assertEquals(1, copies.length);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(copies[0].getPath(), bounds);
        assertEquals(1024, bounds.outWidth);
        assertEquals(768, bounds.outHeight);
    }

    /** A screen taking videos and audio through FileChooserUtil; it keeps the paths it is handed. */
    public static class MediaScreen extends Activity implements VideoPickerCallback, AudioPickerCallback {
        /**
         * Paths are collected in call order, and errors are stored with an "error: " prefix so
         * that a failure shows up in the size and path checks.
         */
        final List<String> chosen = new ArrayList<>();

        @Override
        public void onVideosChosen(List<ChosenFile> videos) {
            // Only the first file of each delivered list is recorded.
            chosen.add(videos.get(0).getOriginalPath());
        }

        @Override
        public void onAudiosChosen(List<ChosenFile> audios) {
            chosen.add(audios.get(0).getOriginalPath());
        }

        @Override
        public void onError(String message) {
            chosen.add("error: " + message);
        }
    }

    @Test
    public void eachCameraVideoAndAnAudioPickedAcrossRecreationReachTheScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        MediaScreen screen = Robolectric.buildActivity(MediaScreen.class).setup().get();
        FileChooserUtil chooser = new FileChooserUtil(screen);
        // Two rounds on one chooser check that each capture gets its own output file and its own
        // callback.
        for (int i = 0; i < 2; i++) {
            chooser.takeVideo();
            ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
            Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            OutputStream out = app.getContentResolver().openOutputStream(output);
            // Writes three bytes through the output Uri, as a video app would.
            out.write(new byte[]{1, 2, 3});
            out.close();
            // The request code is taken from the started intent, so the result reaches the video
            // picker that started it.
            chooser.getPath(started.requestCode, Activity.RESULT_OK, new Intent());
            assertEquals(i + 1, screen.chosen.size());
            // The delivered path names the same file that the output Uri pointed to.
            assertEquals(output.getLastPathSegment(), new File(screen.chosen.get(i)).getName());
        }

        // The screen was rebuilt while the audio picker was open: its new FileChooserUtil takes the result.
        File song = new File(app.getCacheDir(), "song.mp3");
        Files.write(song.toPath(), new byte[]{4, 5});
        // 9777 is AudioPicker's request code; the picked file arrives as the result's data Uri,
        // and a FileChooserUtil built after the first one receives it.
        new FileChooserUtil(screen).getPath(9777, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(song)));
        // The delivered original path is the file path behind the data Uri.
        assertEquals(song.getPath(), screen.chosen.get(2));
    }

    private static Bitmap photo(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(60, 140, 60));
        Paint paint = new Paint();
        // A fixed seed draws the same picture on every run.
        Random random = new Random(3);
        for (int i = 0; i < 500; i++) {
            paint.setColor(Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
            float x = random.nextInt(width);
            float y = random.nextInt(height);
            canvas.drawRect(x, y, x + 40, y + 40, paint);
        }
        return bitmap;
    }
}
