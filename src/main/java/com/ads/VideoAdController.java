/*
 * Runs a video ad inside its container. isReady mounts the player, wires playback callbacks,
 * starts a 500 ms progress poll and records the impression. finishPlayback records timing, tears
 * everything down and sends lifetime events. Both handlers use the main looper, so the poll and
 * the close timer run on the UI thread, and onDetach clearing them ends the poll loop.
 */
package com.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public final class VideoAdController extends AbstractViewController<VastPlayerView, VideoAd> {
    Handler closeHandler;
    Context appContext;
    Handler progressHandler;
    Runnable progressPoller;

    public VideoAdController(final AdContainerBase adContainerBase, final VastPlayerView adView, final VideoAd ad,
                             final AdViewCallback callback) {
        super(adContainerBase, adView, ad, callback);

        closeHandler = new Handler(Looper.getMainLooper());
        progressHandler = new Handler(Looper.getMainLooper());

        appContext = adView.getContext().getApplicationContext();
        progressPoller = new ProgressPoller(this);
    }

    /**
     * Clearing closeHandler first leaves at most one close timer pending, so calls with 5000 and
     * then 2000 keep only the 2000 ms timer.
     */
    static void scheduleClose(final VideoAdController controller, final long delay) {
        if (!controller.model.isNeedFullscreen()) {
            controller.closeHandler.removeCallbacksAndMessages(null);
            controller.closeHandler.postDelayed(new CloseTimerRunnable(controller), delay);
        }
    }

    static void finishPlayback(final VideoAdController controller, final boolean notifyClosed) {
        // Duration and remaining time are read before onDetach releases the player view.
        controller.model.addLifeTimeEvent("adduration", controller.view.getVideoDuration());
        controller.model.addLifeTimeEvent("adRemainingTime", controller.view.getRemainVideoTime());
        controller.onDetach();
        // If the sender or the event map throws IOException, the exception is logged and closing
        // still goes ahead. Sending runs on its own thread.
        try {
            final LifetimeEventsSender sender = new LifetimeEventsSender();
            final HashMap<String, Object> lifetimeEvents = controller.model.getLifetimeEvents();
            // lifetime events are not reported in test mode
            if (!ApSdk.isTestModeEnabled()) {
                new Thread(new SendLifetimeEventsRunnable(sender, lifetimeEvents)).start();
            }
        } catch (IOException e) {
            Logger.getInstance();
            Logger.logException(e);
        }
        if (notifyClosed) {
            controller.callbacks.onClosed();
        }
    }

    @Override
    public final boolean isReady() {
        super.container.showAdChoiceButton(AdContainerBase.RIGHT_TOP);
        if (super.model.isNeedFullscreen()) {
            super.view.videoHeight = -1;
        }
        super.container.addView(super.view);
        final PlaybackCallbacks callbacks = new PlaybackCallbacks(this);
        if (super.view instanceof VastVideoView) {
            ((VastVideoView) super.view).setVastEventsListener(callbacks);
        }
        if (super.view instanceof VpaidVideoView) {
            ((VpaidVideoView) super.view).setVastEventsListener(callbacks);
        }
        progressHandler.post(progressPoller);
        super.model.addLifeTimeEvent("impression", 1);
        // Start URLs are tracked only when isCancelled returns true, and the method returns true
        // in every case.
        if (super.callbacks.isCancelled()) {
            final EventSink eventManager = EventManager.getInstance();
            final AdEvents events = super.model.getEvents();
            final ArrayList<PendingRequest> requests = new ArrayList<>();
            for (final String url : events.startUrls) {
                requests.add(PendingRequest.createGet(url));
            }
            eventManager.track(requests.toArray(new PendingRequest[0]));
        }
        return true;
    }

    @Override
    public final boolean isActive() {
        // A fullscreen ad counts as active whether or not its container is visible.
        if (super.model.isNeedFullscreen()) {
            return true;
        }
        return AdUtils.isViewVisible(super.container);
    }

    @Override
    public final void onDetach() {
        closeHandler.removeCallbacksAndMessages(null);
        progressHandler.removeCallbacksAndMessages(null);
        super.view.release();
        super.container.destroy();
    }
}
