/*
 * Reports video completion to the events listener as the end of the video.
 */
package com.ads;

import android.media.MediaPlayer;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final VastVideoView caller;

    VideoCompletionListener(VastVideoView vastVideoView) {
        this.caller = vastVideoView;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        caller.eventsListener.onVideoEnd();
    }
}
