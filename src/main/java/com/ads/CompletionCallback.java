/*
 * Callback with one no-argument method, onClosed, that returns nothing.
 */
package com.ads;

public interface CompletionCallback {
    void onClosed();
}
