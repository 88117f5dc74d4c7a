/*
 * VideoView that records in playing whether its last control call was start or resume (true) or
 * pause or stopPlayback (false), setting the flag before calling the superclass.
 */
package com.ads;

import android.content.Context;
import android.widget.VideoView;

public final class TrackedVideoView extends VideoView {
    boolean playing = false;
    public TrackedVideoView(Context context) {
        super(context);
    }
    public final void pause() {
        playing = false;
        super.pause();
    }
    public final void resume() {
        playing = true;
        super.resume();
    }
    public final void start() {
        playing = true;
        super.start();
    }
    public final void stopPlayback() {
        playing = false;
        super.stopPlayback();
    }
}
