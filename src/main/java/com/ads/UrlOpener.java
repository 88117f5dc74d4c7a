package com.ads;

import android.content.Context;

/**
 * Executes an ad command (see {@link ClickHandler}).
 */
final class UrlOpener {

    static void open(Context context, Creative creative) {
        ClickHandler.handle(context, creative);
    }
}
