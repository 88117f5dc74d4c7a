package com.ads;

/**
 * Page events of an MraidWebView (end card or content bar): shown, clicked (its command) and failed.
 */
public interface MraidPageListener {
    void onPageReady();

    /**
     * Receives the command tied to the click as a Creative, not a URL.
     */
    void onClick(Creative creative);

    void onPageFailed();
}
