package com.ads;

/**
 * Events from the ad disclosure overlay: its close button and the links in its page.
 */
public interface DisclosureCallback {
    /**
     * Callback for close click event
     */
    void onClose();

    /**
     * Callback for a non-empty URL the web view is about to load
     *
     * @param url : requested link
     */
    void onUrlClicked(String url);
}
