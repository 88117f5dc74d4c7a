package com.ads;

public interface EndcardCallback {
    void onStart();

    void onEvent(final Creative event);
}
