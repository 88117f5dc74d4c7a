/*
 * Turns a touch-down on the video view into a click report when the ad has a click-through URL.
 */
package com.ads;

import android.view.MotionEvent;
import android.view.View;

final class VideoTouchListener implements View.OnTouchListener {
    final VastVideoView caller;
    final VideoAd finalVideo;

    VideoTouchListener(VastVideoView vastVideoView, VideoAd videoAd) {
        this.caller = vastVideoView;
        this.finalVideo = videoAd;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {

        if (v == caller.videoView && event.getAction() == MotionEvent.ACTION_DOWN) {
            String clickThroughUrl = finalVideo.getVideoClickThrough();
            if (clickThroughUrl != null && !clickThroughUrl.isEmpty()) {
                caller.eventsListener.sendEvent("click", 1);
                caller.eventsListener.onVideoClicked();
            }
            // The touch-down is consumed even without a URL, so this view keeps getting the rest
            // of the gesture.
            return true;
        }
        return false;
    }
}
