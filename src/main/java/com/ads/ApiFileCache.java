/*
 * Downloads URLs into randomly named files in a private directory under the app's files directory,
 * and can empty that directory again. Both public methods create the directory on first use; fetch
 * returns the new file's path, or null when the download fails.
 */
package com.ads;

import android.content.Context;

import java.io.File;

public class ApiFileCache {
    private static String cacheDir = null;

    public ApiFileCache() {
    }

    public static String fetch(Context context, String url) {
        ensureDirectory(context);
        // randomString(12) yields 13 letters and cacheDir ends in a slash, so the path is the
        // directory plus the name; an existing file with that name is not checked for.
        String path = cacheDir + RandomStrings.randomString(12);
        if (FileDownloader.downloadTo(url, path)) {
            return path;
        }
        return null;
    }

    public static void clear(Context context) {
        ensureDirectory(context);
        File directory = new File(cacheDir);
        if (directory.isDirectory()) {
            String[] names = directory.list();

            // Only direct entries are removed; File.delete leaves a non-empty subdirectory in
            // place.
            for (int i = 0; i < names.length; ++i) {
                (new File(directory, names[i])).delete();
            }
        }

    }

    private static void ensureDirectory(Context context) {
        if (cacheDir == null) {
            // Built only while cacheDir is null, so the first Context decides the path for the
            // process.
            cacheDir = context.getFilesDir() + "/" + CipherUtils.decode(ApiFileCache.class.getCanonicalName(), "gvkec5jpxmeJRwK") + "api/";
            File directory = new File(cacheDir);
            directory.mkdirs();
        }

    }
}
