/*
 * Works off the main thread in this order: check the source file, read its bounds, pick a
 * power-of-two sample size, decode, scale to the exact target, rotate by the EXIF orientation and
 * write a JPEG. onPostExecute then passes the new path to the DataChangedListner. Every failure,
 * out-of-memory included, ends as a null result and no callback. Each bitmap is recycled as soon
 * as a replacement exists, and the last one is recycled in the finally block.
 */
package com.product.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.util.Log;

import com.galtavel.multipicker.utils.BitmapUtils;
import com.product.listeners.DataChangedListner;
import com.product.utilities.MediaStoragePaths;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes a smaller JPEG copy of a photo (at most MAX_WIDTH x MAX_HEIGHT, aspect kept, upright) into
 * MediaStoragePaths' image folder and hands the new path to the listener on the main thread. The
 * original is left alone; when no copy can be made the listener is not called, so the caller
 * keeps the original path.
 */
public class ImageCompressionAsyncTask extends AsyncTask<String, Integer, String> {

    /**
     * The bounding box passed to BitmapUtils.getScaledDimensions, which returns the target width
     * and height.
     */
    public static final int MAX_WIDTH = 1024;
    public static final int MAX_HEIGHT = 1024;
    /**
     * The JPEG quality for the copy, on the 0 to 100 scale of Bitmap.compress.
     */
    public static final int JPEG_QUALITY = 80;

    private Context context;
    /**
     * The source path. The parameters given to execute are ignored, so the path must come through
     * the constructor.
     */
    private String path;
    private DataChangedListner listener;

    public ImageCompressionAsyncTask(Context context, String path, DataChangedListner listener) {
        this.context = context;
        this.path = path;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        // Declared outside the try so the finally block can recycle whichever bitmap is current,
        // including after an error.
        Bitmap bitmap = null;
        try {
            // A null path, a missing file or a directory gives null, so the listener is not
            // called.
            if (path == null || !new File(path).isFile()) {
                return null;
            }
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // Reads only the width and height without allocating pixels, so a huge photo can be
            // sized before it is decoded.
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            // Non-positive bounds mean the file could not be read as an image.
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return null;
            }

            int[] size = BitmapUtils.getScaledDimensions(bounds.outWidth, bounds.outHeight, MAX_WIDTH, MAX_HEIGHT);

            // Decode at the largest power-of-two reduction that still covers the target size.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // Doubles the sample size while the next halving still covers the target. For example,
            // a 4000x3000 source with a 1024x768 target gives: 2000>=1024 and 1500>=768, so the
            // size becomes 2; then 1000<1024, so it stops. The photo is decoded at 2000x1500.
            while (bounds.outWidth / (options.inSampleSize * 2) >= size[0]
                    && bounds.outHeight / (options.inSampleSize * 2) >= size[1]) {
                options.inSampleSize *= 2;
            }
            // Can return null for a file it cannot decode, which is checked next.
            bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                return null;
            }
            // Sampling only halves the size, so an exact resize to the target is still needed
            // unless the decode landed on it.
            if (bitmap.getWidth() != size[0] || bitmap.getHeight() != size[1]) {
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, size[0], size[1], true);
                // createScaledBitmap may return the same object, and recycling it then would
                // destroy the bitmap still in use.
                if (scaled != bitmap) {
                    bitmap.recycle();
                    bitmap = scaled;
                }
            }
            // The pixels are rotated here because Bitmap.compress writes no EXIF orientation, so
            // the copy would otherwise keep the camera's raw orientation.
            bitmap = rotateUpright(bitmap, readRotation(path));

            MediaStoragePaths paths = new MediaStoragePaths();
            File folder = new File(paths.FOLDER_IMAGES);
            // If the folder cannot be made, opening the stream below throws and the catch returns
            // null.
            if (!folder.isDirectory()) {
                folder.mkdirs();
            }
            // Named by the current time in milliseconds, so repeated runs write new files rather
            // than replacing earlier copies.
            File out = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream stream = new FileOutputStream(out);
            try {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, stream)) {
                    // When compress reports failure, the output file is deleted and null is
                    // returned.
                    out.delete();
                    return null;
                }
            } finally {
                // Closed on every path, including the early return above.
                stream.close();
            }
            return out.getAbsolutePath();
        } catch (Throwable e) {
            // OutOfMemoryError included: the photo then stays as it was.
            Log.e("ImageCompression", "Could not compress " + path, e);
            return null;
        } finally {
            // This is the final, possibly rotated copy; it can be recycled because the result is
            // the file path, not the bitmap.
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    @Override
    protected void onPostExecute(String newPath) {
        // Runs on the main thread. A null result or a missing listener means no callback, and the
        // caller then keeps the original path.
        if (newPath != null && listener != null) {
            listener.setChangedInfo(newPath);
        }
    }

    private static int readRotation(String path) {
        try {
            // A missing tag defaults to ORIENTATION_NORMAL, which gives 0.
            int orientation = new ExifInterface(path).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) return 90;
            if (orientation == ExifInterface.ORIENTATION_ROTATE_180) return 180;
            // Any other value, including the mirrored orientations, gives 0, so the pixels are
            // left unrotated.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_270) return 270;
        } catch (Exception e) {
            // No EXIF (e.g. a PNG): keep as is.
        }
        return 0;
    }

    private static Bitmap rotateUpright(Bitmap bitmap, int degrees) {
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        // A positive angle turns the image clockwise; with 90, a 1024x768 bitmap becomes 768x1024.
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap may return its input; recycling the original only when it is a distinct
        // object keeps the result valid.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }
}
