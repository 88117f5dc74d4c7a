package com.ads;

public interface DismissCallback2 {
    void onDismissed();
}
