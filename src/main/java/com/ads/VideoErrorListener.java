package com.ads;

import android.media.MediaPlayer;

final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final VastVideoView caller;

    VideoErrorListener(VastVideoView vastVideoView) {
        this.caller = vastVideoView;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        // Report every playback error as handled
        return true;
    }
}
