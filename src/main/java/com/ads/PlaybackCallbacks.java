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
	public final void onReady() {
		AudioManager audioManager = (AudioManager) controller.context.getSystemService(Context.AUDIO_SERVICE);
		if (audioManager != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (!audioManager.isStreamMute(AudioManager.STREAM_MUSIC)) {
					audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
				}
			} else {
				@SuppressWarnings("deprecation")
				boolean deprecatedMute = true;
				audioManager.setStreamMute(AudioManager.STREAM_MUSIC, deprecatedMute);
			}
		}
	}

	@Override
	public final void sendEvent(String key, Object value) {
		controller.model.addLifeTimeEvent(key, value);
	}

	@Override
	public final void onAction(Creative params) {
		EventTracker.getInstance().track(controller.model.getEndCard().getClickUrls());
		ClickHandler.handle(controller.context, params);
		// Refresh times are configured in seconds
		controller.scheduleRefresh(controller.model.getAdParams().clickRefreshTime * 1000);
		Logger.getInstance();
		controller.callbacks.onAdClicked();
		controller.finish(false);
	}

    @Override
    public final void showError() {
        final AudioManager audioManager = (AudioManager)(controller.context.getSystemService(Context.AUDIO_SERVICE));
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
		if (controller.model.getDownloadedVideoLocalUri() != null) {
			String videoLocalPath = controller.model.getDownloadedVideoLocalUri();
			new File(videoLocalPath).delete();
		}
		controller.timer.stop();
		controller.view.showAdChoiceButton(0);
		EventTracker.getInstance().track(controller.model.getEndCard().getImpressionUrls());
		controller.scheduleRefresh(controller.model.getAdParams().completeRefreshTime * 1000);
	}

	@Override
	public final void onVideoClicked() {
		ClickHandler.handle(controller.context, new RawCreative(controller.model.getVideoClickThrough()));
		EventTracker.getInstance().track(controller.model.getEvents().getTrackingUrls());
		EventTracker.getInstance().track(controller.model.getEvents().getClickUrls());
		controller.handler.removeCallbacksAndMessages(null);
		controller.scheduleRefresh(controller.model.getAdParams().clickRefreshTime * 1000);
		Logger.getInstance();
		controller.finish(false);
		controller.callbacks.onAdClicked();
	}

	@Override
	public final void onContentBarClicked() {
		EventTracker.getInstance().track(controller.model.getContentBar().getClickUrls());
		controller.scheduleRefresh(controller.model.getAdParams().clickRefreshTime * 1000);
		Logger.getInstance();
		controller.finish(false);
	}

	@Override
	public final void onCloseClicked() {
		Logger.getInstance();
		controller.callbacks.onAdClosed();
		controller.finish(false);
	}

	@Override
	public final void onContentBarShown() {
		EventTracker.getInstance().track(controller.model.getContentBar().getImpressionUrls());
	}

	@Override
	public final void onNoAction() {
		controller.scheduleRefresh(controller.model.getAdParams().noActionRefreshTime * 1000);
		controller.finish(true);
	}

	@Override
	public final void onPause() {
		controller.handler.removeCallbacksAndMessages(null);
		controller.timer.pause();
	}

	@Override
	public final void onResume() {
		controller.handler.post(controller.resumeRunnable);
		controller.timer.start();
	}
}
