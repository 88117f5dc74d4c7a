package com.ads;

import android.view.View;

final class PlayPauseClickListener implements View.OnClickListener {
    final VastVideoView caller;

    PlayPauseClickListener(VastVideoView vastVideoView) {
        this.caller = vastVideoView;
    }

    @Override
    public final void onClick(View v) {
        if (caller.videoView.pageLoaded) {
            caller.eventsListener.pause();
        } else {
            caller.eventsListener.resume();
        }
    }
}
