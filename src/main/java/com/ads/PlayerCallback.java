/*
 * Receives player actions: muting, creative clicks, close requests, contentbar state changes and
 * named events.
 */
package com.ads;

public interface PlayerCallback {
    void mute();
    void onAction(Creative creative);
    void sendEvent(String e, Object t);
    void unmute();
    void onContentbarClick();
    void onContentbarError();
    void onContentbarShown();
    void onCloseClick();
}
