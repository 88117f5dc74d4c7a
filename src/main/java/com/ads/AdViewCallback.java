package com.ads;

/**
 * Events a displayed ad reports back; ViewCallbackAdapter forwards them to the closeable listener.
 */
public interface AdViewCallback {
    boolean isCancelled();

    void onClosed();

    void onClicked();

    void onFailed();

    void onReload();
}
