/*
 * Serializable holder that turns a delivery-mode string and a MIME type string into integer codes,
 * stored with a pixel width and height.
 */
package com.ads;

import java.io.Serializable;

public final class MediaInfo implements Serializable {
    private int width;
    private int height;
    public int kind; // Javascript
    public int mode; // Streaming

    public MediaInfo(String _mode, String _kind, int width, int height) {
        // Exact, case-sensitive match, so "Streaming" gives 0; a null mode throws.
        if(_mode.equals("streaming")) {
            mode = 1;
        } else {
            mode = 0;
        }
        this.width = width;
        this.height = height;
        // Substring test, so "application/javascript; charset=utf-8" still gives 0.
        if(_kind.contains("application/javascript")) {
            kind = 0;
        } else {
            kind = 1;
        }
    }
}
