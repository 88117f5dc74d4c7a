package com.ads;

public interface PlayerCallback {
    void onReady();
    void onAction(Creative creative);
    void sendEvent(String e, Object t);
    void showError();
    void showContentbar();
    void hideContentbar();
    void onClosed();
    void onReplay();
}
