package com.ads;

/**
 * Page events of an MraidWebView (end card or content bar): shown, clicked (its command) and failed.
 */
public interface AdEventListener2 {
    void onPageReady();

    void onClick(Creative creative);

    void onPageFinished();
}
