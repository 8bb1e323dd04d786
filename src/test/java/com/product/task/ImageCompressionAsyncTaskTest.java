/*
 * Checks image compression. One test writes a noisy 2400x1800 JPEG to the cache folder and runs
 * ImageCompressionAsyncTask on it. It waits for the listener to receive the new file's path, then
 * checks that the copy sits in the images folder, is smaller than the original, and decodes as a
 * 1024x768 JPEG, while the original is still there. The other test checks that
 * BitmapUtils.getScaledDimensions fits a size inside a box while keeping its aspect ratio.
 */
package com.product.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;

import com.galtavel.multipicker.utils.BitmapUtils;
import com.product.listeners.DataChangedListner;
import com.product.utilities.MediaStoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCompressionAsyncTaskTest {

    @Test
    public void writesASmallerJpegCopyIntoTheImagesFolder() throws Exception {
        File original = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        writePhoto(original, 2400, 1800);

        // A one-element array lets the anonymous listener hand the path back to the test method.
        final String[] result = new String[1];
        new ImageCompressionAsyncTask(RuntimeEnvironment.getApplication(), original.getAbsolutePath(),
                new DataChangedListner() {
                    @Override
                    public void setChangedInfo(String path) {
                        result[0] = path;
                    }
                }).execute("");

        // The task does its work on a background thread and delivers its result on the main
        // looper, so the loop sleeps and idles that looper until a path arrives or 20 seconds
        // pass.
        long deadline = System.currentTimeMillis() + 20000;
        while (result[0] == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNotNull("the listener got no path", result[0]);
        File copy = new File(result[0]);
        assertEquals(new File(new MediaStoragePaths().FOLDER_IMAGES).getCanonicalPath(),
                copy.getParentFile().getCanonicalPath());
        assertTrue(original.isFile());
        assertTrue(copy.length() < original.length());

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(copy.getPath(), bounds);
        // 2400x1800 comes out 1024 wide; keeping 4:3 gives 1800 * 1024 / 2400 = 768 for the
        // height.
        assertEquals(1024, bounds.outWidth);
        assertEquals(768, bounds.outHeight);
        assertEquals("image/jpeg", bounds.outMimeType);
    }

    @Test
    public void scaledSizesFitInsideTheBox() {
        // 400x800 into 200x200: the height limits it, by a factor of 0.25, giving 100x200. 400x300
        // into 200x100: the factor is 1/3, giving 133.3 (kept as 133) by 100. 800x200 into
        // 200x100: the width limits it, by 0.25, giving 200x50.
        assertArrayEquals(new int[]{100, 200}, BitmapUtils.getScaledDimensions(400, 800, 200, 200));
        assertArrayEquals(new int[]{133, 100}, BitmapUtils.getScaledDimensions(400, 300, 200, 100));
        assertArrayEquals(new int[]{200, 50}, BitmapUtils.getScaledDimensions(800, 200, 200, 100));
    }

    /** A noisy picture, so that JPEG can't shrink it to nearly nothing at full size. */
    private static void writePhoto(File file, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(60, 140, 60));
        Paint paint = new Paint();
        // A fixed seed draws the same picture on every run, so the file sizes being compared stay
        // the same.
        Random random = new Random(7);
        for (int i = 0; i < 3000; i++) {
            paint.setColor(Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
            float x = random.nextInt(width);
            float y = random.nextInt(height);
            canvas.drawRect(x, y, x + 20 + random.nextInt(60), y + 20 + random.nextInt(60), paint);
        }
        FileOutputStream out = new FileOutputStream(file);
        // Quality 95 keeps the original large, so the compressed copy can be checked as smaller
        // than it.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
    }
}
