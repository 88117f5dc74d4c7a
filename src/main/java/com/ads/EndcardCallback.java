package com.ads;

/**
 * Outcome of the end card page: an error, or a click carrying the creative to act on.
 */
public interface EndcardCallback {
    void onError();

    void onClick(final Creative creative);
}
