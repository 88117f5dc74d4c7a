package com.ads;

import android.media.MediaPlayer;

/**
 * An error and completion both reach onVideoEnd, so it can't tell them apart.
 */
final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final VastVideoView caller;

    VideoErrorListener(VastVideoView vastVideoView) {
        this.caller = vastVideoView;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        // A playback error ends the video as its completion does; handled here, so the player shows no dialog
        caller.eventsListener.onVideoEnd();
        return true;
    }
}
