/*
 * Receives a VPAID ad's completion, click-through and end.
 */
package com.ads;

public abstract class VpaidEventsListener {
    abstract void onComplete();
    abstract void onClickThrough();
    abstract void  onEnd();
}
