/*
 * Handles a tap on the skip button by hiding the video view's controls and then reporting the
 * video's end to its events listener.
 */
package com.ads;

import android.view.View;

final class SkipClickListener implements View.OnClickListener {
    final VastVideoView caller;

    SkipClickListener(VastVideoView vastVideoView) {
        this.caller = vastVideoView;
    }

    @Override
    public final void onClick(View v) {
        caller.hideControls();
        caller.eventsListener.onVideoEnd();
    }
}
