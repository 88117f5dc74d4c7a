package com.ads;

public abstract class VpaidEventsListener {
    abstract void onReady();
    abstract void onClickThrough();
    abstract void  onEnd();
}
