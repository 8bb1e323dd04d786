/*
 * Builds a set of folder paths under an AGRITECH folder at the external storage root and creates
 * them on construction. Field initializers run before the constructor body, so Folders is filled
 * before createDirs runs.
 */
package com.product.utilities;

import android.os.Environment;

import java.io.File;

public class MediaStoragePaths {
    public final String ROOT = Environment.getExternalStorageDirectory()
            + File.separator + "AGRITECH";
    public final String FOLDER_AUDIO = ROOT + File.separator + "Audios";
    public final String FOLDER_IMAGES = ROOT + File.separator + "Images";
    public final String FOLDER_CACHE = ROOT + File.separator + "Cache";
    /**
     * The root comes first, ahead of its three subfolders.
     */
    public String[] Folders = {ROOT, FOLDER_AUDIO, FOLDER_IMAGES,
            FOLDER_CACHE};

    public MediaStoragePaths() {
        MyUtilities.createDirs(Folders);
    }
}
