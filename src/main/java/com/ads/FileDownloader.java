/*
 * Downloads a URL with a GET request into a file path, returning true only after a 200 response
 * has been fully copied and flushed. Any exception, such as a malformed URL or an unwritable path,
 * is logged and reported as false, as is any status other than 200.
 */
package com.ads;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class FileDownloader {
    public FileDownloader() {
    }

    public static boolean downloadTo(String url, String path) {
        HttpURLConnection connection = null;
        InputStream input = null;
        FileOutputStream output = null;
        try {
            URL source = new URL(url);
            connection = (HttpURLConnection) source.openConnection();
            connection.setRequestMethod("GET");
            // Connect and read timeouts are 5 s each; a stalled read throws, and the method then
            // returns false.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setUseCaches(false);
            // setDefaultUseCaches changes the default for URLConnections opened later, not only
            // for this one.
            connection.setDefaultUseCaches(false);
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                input = new BufferedInputStream(connection.getInputStream(), 8192);
                output = new FileOutputStream(path);
                byte[] buffer = new byte[1024];
                Logger.getInstance();

                int read;
                // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                while ((read = input.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                }

                output.flush();

                Logger.getInstance();
                return true;
            }
        } catch (Exception e) {
            Logger.getInstance();
        } finally {
            // also when the read or the write fails midway
            try {
                if (input != null) input.close();
            } catch (IOException e) {
                Logger.getInstance();
            }

            try {
                if (output != null) output.close();
            } catch (IOException e) {
                Logger.getInstance();
            }

            // Disconnect comes after both streams are closed, on success and on failure alike.
            if (connection != null) connection.disconnect();
        }

        // Reached for a non-200 status or after any exception; the true return above also runs the
        // finally block before returning.
        return false;
    }
}
