/*
 * Fetches a bitmap over HTTP and decodes it. It returns null for a status other than 200, for a
 * stream BitmapFactory cannot decode, and for any exception.
 */
package com.ads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ImageLoader {
    public final Bitmap download(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // The five-second connect and read timeouts bound the blocking call. Like any network
            // call on Android, it must run off the main thread.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream input = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(input);
            } finally {
                // The stream is closed even when decoding throws.
                input.close();
            }
        } catch (Exception e) {
            Logger.getInstance();
            Logger.logException(e);
            return null;
        }
    }
}
