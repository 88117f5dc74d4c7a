/*
 * Inflates a gzip byte array fully into memory, turning any IOException into an empty result.
 */
package com.ads;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class GzipUtils {
    public GzipUtils() {
    }

    // Returns an empty array when the data is not valid gzip.
    public static byte[] decompress(byte[] data) {
        ByteArrayInputStream input = null;
        ByteArrayOutputStream output = null;
        GZIPInputStream gzip = null;

        try {
            input = new ByteArrayInputStream(data);
            output = new ByteArrayOutputStream();
            // The constructor reads the gzip header, so empty or non-gzip input fails here and
            // ends in the empty array.
            gzip = new GZIPInputStream(input);
            byte[] buffer = new byte[1024];

            int read;
            while ((read = gzip.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }

            // The finally block still runs after this return and closes the streams.
            return output.toByteArray();
        } catch (IOException e) {
            Logger.getInstance();
        } finally {
            try {
                gzip.close();
                output.close();
                input.close();
            } catch (Exception e) {
                Logger.getInstance();
            }
        }

        return new byte[0];
    }
}
