package com.ads;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
    final VastVideoView caller;

    ActionClickListener(VastVideoView vastVideoView) {
        this.caller = vastVideoView;
    }

    @Override
    public final void onClick(View v) {
        caller.hideControls();
        caller.eventsListener.onVideoEnd();
    }
}
