/*
 * Only reports a pause or resume to the events listener, chosen by whether the video is playing;
 * it does not control the player itself.
 */
package com.ads;

import android.view.View;

final class PlayPauseClickListener implements View.OnClickListener {
    final VastVideoView caller;

    PlayPauseClickListener(VastVideoView vastVideoView) {
        this.caller = vastVideoView;
    }

    @Override
    public final void onClick(View v) {
        if (caller.videoView.playing) {
            caller.eventsListener.onPause();
        } else {
            caller.eventsListener.onResume();
        }
    }
}
