/*
 * Callback with one no-argument method, onShown, that returns nothing.
 */
package com.ads;

public interface ShowCallback {
    void onShown();
}
