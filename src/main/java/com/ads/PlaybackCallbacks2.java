package com.ads;

public abstract class PlaybackCallbacks2 {
    abstract void onReady();
    abstract void onClickThrough();
    abstract void  onEnd();
}
