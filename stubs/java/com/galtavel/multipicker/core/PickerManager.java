/*
 * Stand-in: replaces com.galtavel.multipicker.core.PickerManager from the picker library
 * (not served by any registry here). Own code written from the callers: FileChooserUtil,
 * LogUtils (reads the static debugglable flag) and the pickers in com.galtavel.multipicker.api.
 */
package com.galtavel.multipicker.core;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import com.galtavel.multipicker.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Common base of every picker: the Activity that starts the pick and gets the result, the request
 * code, where picked and captured files are kept, and the copying of picked content into that
 * place so callers always get a plain file path.
 */
public abstract class PickerManager {

    /** Read by LogUtils: messages are written only while this is true. */
    public static boolean debugglable = false;

    /** setCacheLocation value for the app's external cache folder (getExternalCacheDir). */
    public static final int CACHE_EXTERNAL = 200;

    /** Folder, inside the chosen cache folder, that holds the files (see res/xml/multipicker_file_paths.xml). */
    public static final String FOLDER = "multipicker";

    protected static final String TAG = "multipicker";

    protected final Activity activity;
    protected final int requestCode;
    protected int cacheLocation = CACHE_EXTERNAL;

    protected PickerManager(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    /** Turns the library's log messages (LogUtils) on or off for the whole process. */
    public void setDebugglable(boolean debugglable) {
        PickerManager.debugglable = debugglable;
    }

    /**
     * Where files are kept: CACHE_EXTERNAL (200) is the app's external cache folder, any other
     * value the internal cache folder. Without external storage the internal one is used.
     */
    public void setCacheLocation(int cacheLocation) {
        this.cacheLocation = cacheLocation;
    }

    /** The activity result for this picker's request code. */
    public abstract void submit(Intent data);

    /** The folder the files go to, created when missing. */
    protected File getFolder() {
        File base = null;
        if (cacheLocation == CACHE_EXTERNAL) {
            base = activity.getExternalCacheDir();
        }
        if (base == null) {
            base = activity.getCacheDir();
        }
        File folder = new File(base, FOLDER);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            LogUtils.e(TAG, "Could not create " + folder);
        }
        return folder;
    }

    /** A new, not yet existing file in the folder, e.g. IMG_1700000000000.jpg. */
    protected File newFile(String prefix, String extension) {
        File folder = getFolder();
        String stamp = String.valueOf(System.currentTimeMillis());
        File file = new File(folder, prefix + stamp + extension);
        int i = 1;
        while (file.exists()) {
            file = new File(folder, prefix + stamp + "_" + i + extension);
            i++;
        }
        return file;
    }

    /** Every Uri a pick result carries: the ClipData items (multiple pick) or else getData(). */
    protected static List<Uri> getUris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data == null) {
            return uris;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null && !uris.contains(uri)) {
                    uris.add(uri);
                }
            }
        }
        if (uris.isEmpty() && data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    /**
     * A local file path for a picked Uri: a file Uri gives its own path; content is copied into the
     * folder (the name taken from the provider when it has one).
     */
    protected String toLocalPath(Uri uri, String prefix, String defaultExtension) throws IOException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            String path = uri.getPath();
            if (path == null || !new File(path).isFile()) {
                throw new IOException("No file at " + uri);
            }
            return path;
        }
        ContentResolver resolver = activity.getContentResolver();
        File target = newFile(prefix, extensionOf(resolver, uri, defaultExtension));
        InputStream in = resolver.openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        LogUtils.d(TAG, "Copied " + uri + " to " + target);
        return target.getAbsolutePath();
    }

    private static String extensionOf(ContentResolver resolver, Uri uri, String defaultExtension) {
        String name = null;
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (RuntimeException e) {
            LogUtils.d(TAG, "No name for " + uri + ": " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (name != null && name.lastIndexOf('.') > 0) {
            return name.substring(name.lastIndexOf('.'));
        }
        String mime = resolver.getType(uri);
        String ext = mime == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
        return ext == null ? defaultExtension : "." + ext;
    }
}
