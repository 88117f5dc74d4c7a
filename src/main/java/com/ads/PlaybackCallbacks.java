/*
 * Reacts to player events for one VideoAdController, reading and driving its shared model, view,
 * progressHandler, callbacks and appContext. Mute and unmute act on the device's music stream.
 * Clicks and the close button open targets through ClickHandler, fire tracker URLs through
 * EventManager, schedule a close from a timeout given in seconds, and finish playback. Pause drops
 * every pending progress message and resume posts the progressPoller again, so the two are
 * expected to alternate.
 */
package com.ads;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import java.io.File;

final class PlaybackCallbacks extends PlaybackEventListener {

	final VideoAdController controller;

	PlaybackCallbacks(VideoAdController controller) {
		this.controller = controller;
	}

	@Override
	public final void mute() {
		// getSystemService can return null, so each volume change is skipped when no AudioManager
		// is available.
		AudioManager audioManager = (AudioManager) controller.appContext.getSystemService(Context.AUDIO_SERVICE);
		if (audioManager != null) {
			// From API 23 mute goes through adjustStreamVolume, and only when the stream is not
			// already muted.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (!audioManager.isStreamMute(AudioManager.STREAM_MUSIC)) {
					audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
				}
			} else {
				// Before API 23 the deprecated setStreamMute is used; the annotation sits on a
				// local variable because Java does not allow one on a statement.
				@SuppressWarnings("deprecation")
				boolean deprecatedMute = true;
				audioManager.setStreamMute(AudioManager.STREAM_MUSIC, deprecatedMute);
			}
		}
	}

	@Override
	public final void sendEvent(String key, Object value) {
		// Stores the value in the model's lifetime events map, so a repeated key replaces the
		// earlier value.
		controller.model.addLifeTimeEvent(key, value);
	}

	@Override
	public final void onAction(Creative params) {
		// Fires the end card's click trackers before opening the clicked target.
		EventManager.getInstance().track(controller.model.getEndCard().getClickTrackers());
		ClickHandler.handle(controller.appContext, params);
		// Refresh times are configured in seconds
		VideoAdController.scheduleClose(controller, controller.model.getAdParams().clickTimeout * 1000);
		Logger.getInstance();
		controller.callbacks.onClicked();
		VideoAdController.finishPlayback(controller, false);
	}

    @Override
    public final void unmute() {
        final AudioManager audioManager = (AudioManager)(controller.appContext.getSystemService(Context.AUDIO_SERVICE));
        if (audioManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
            } else {
                @SuppressWarnings("deprecation")
				final boolean deprecatedMute = false;
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, deprecatedMute);
            }
        }
    }

	@Override
	public final void onVideoEnd() {
		// Deletes the video file that VideoAd.downloadVideo cached; the path is null when no
		// download succeeded.
		if (controller.model.getDownloadedVideoLocalUri() != null) {
			String videoLocalPath = controller.model.getDownloadedVideoLocalUri();
			new File(videoLocalPath).delete();
		}
		// Stops progress polling while the end card is shown; passing null removes every pending
		// callback and message.
		controller.progressHandler.removeCallbacksAndMessages(null);
		controller.view.showEndCard(AdContainerBase.LEFT_TOP);
		EventManager.getInstance().track(controller.model.getEndCard().getImpressionTrackers());
		VideoAdController.scheduleClose(controller, controller.model.getAdParams().refreshTime * 1000);
	}

	@Override
	public final void onVideoClicked() {
		ClickHandler.handle(controller.appContext, new RawCreative(controller.model.getVideoClickThrough()));
		EventManager.getInstance().track(controller.model.getEvents().getTrackingEvents());
		EventManager.getInstance().track(controller.model.getEvents().getClickEvents());
		controller.progressHandler.removeCallbacksAndMessages(null);
		// A clickTimeout of 15 is passed on as 15000.
		VideoAdController.scheduleClose(controller, controller.model.getAdParams().clickTimeout * 1000);
		Logger.getInstance();
		VideoAdController.finishPlayback(controller, false);
		controller.callbacks.onClicked();
	}

	@Override
	public final void onContentbarClick() {
		EventManager.getInstance().track(controller.model.getContentBar().getClickTrackers());
		// Unlike the other click paths, a content bar click does not call callbacks.onClicked.
		VideoAdController.scheduleClose(controller, controller.model.getAdParams().clickTimeout * 1000);
		Logger.getInstance();
		VideoAdController.finishPlayback(controller, false);
	}

	@Override
	public final void onCloseClick() {
		Logger.getInstance();
		controller.callbacks.onClosed();
		VideoAdController.finishPlayback(controller, false);
	}

	@Override
	public final void onContentbarShown() {
		EventManager.getInstance().track(controller.model.getContentBar().getImpressionTrackers());
	}

	@Override
	public final void onContentbarError() {
		VideoAdController.scheduleClose(controller, controller.model.getAdParams().creativeTimeout * 1000);
		// This is the only path that finishes playback with true, after scheduling a close from
		// creativeTimeout.
		VideoAdController.finishPlayback(controller, true);
	}

	@Override
	public final void onPause() {
		controller.progressHandler.removeCallbacksAndMessages(null);
		controller.view.pause();
	}

	@Override
	public final void onResume() {
		// Restarts the progress poller that onPause removed, then resumes the view.
		controller.progressHandler.post(controller.progressPoller);
		controller.view.play();
	}
}
