/*
 * Keeps an apv/ directory under the app's files directory, created on first use and remembered in
 * a public static field; clearCache empties it.
 */
package com.ads;

import android.content.Context;

import java.io.File;

public final class ApvFileCache {
    public static String cacheDir = null;

    public ApvFileCache() {
    }

    public static void clearCache(Context context) {
        Logger.getInstance();
        ensureDirectory(context);
        File directory = new File(cacheDir);
        if (directory.isDirectory()) {
            String[] names = directory.list();

            // Only direct entries are deleted; File.delete leaves a non-empty subdirectory in
            // place.
            for (int i = 0; i < names.length; ++i) {
                (new File(directory, names[i])).delete();
            }
        }

    }

    public static void ensureDirectory(Context context) {
        if (cacheDir == null) {
            // Set only while null, so the first Context decides the path for the process.
            cacheDir = context.getFilesDir() + "/apv/";
            File directory = new File(cacheDir);
            directory.mkdirs();
        }

    }
}
