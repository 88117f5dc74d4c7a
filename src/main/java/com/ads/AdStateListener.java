package com.ads;

public interface AdStateListener {
    void onStart();

    void onEvent(final Creative event);
}
