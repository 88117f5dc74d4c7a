/*
 * Responds to an inline MRAID ad's lifecycle. When the ad is ready, it shows the view, may track
 * an event and schedules an auto-refresh. On close, or on an error carrying a creative, it posts
 * teardown work to the main thread and notifies the callbacks.
 */
package com.ads;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

final class InlineAdListener implements AdEventListener {
    final InlineAdPresenter owner;

    InlineAdListener(InlineAdPresenter inlineAdPresenter) {
        this.owner = inlineAdPresenter;
    }

    @Override
    public final void onReady() {
        // The event with code 90 is sent only when the callbacks report isCancelled and the API
        // URL is non-empty.
        if (this.owner.callbacks.isCancelled() && this.owner.model.getApiUrl() != null && !this.owner.model.getApiUrl().isEmpty()) {
            EventManager.getInstance().track(PendingRequest.createPostWithEvent(this.owner.model.getApiUrl(), 90));
        }

        this.owner.view.setVisibility(View.VISIBLE);
        this.owner.container.showAdChoiceButton(AdContainerBase.LEFT_BOTTOM);
        if (this.owner.model.getRefreshTime() > 0) {
            // Refresh time is in seconds, so 60 schedules the refresh after 60000 ms; zero or less
            // schedules none.
            this.owner.handler.postDelayed(new InlineAutoRefreshRunnable(this), this.owner.model.getRefreshTime() * 1000);
        }
    }

    @Override
    public final void onClosed() {
        // The runnable is only queued, so callbacks.onClosed below runs before it.
        new Handler(Looper.getMainLooper()).post(new ClosePlacementRunnable(this));
        this.owner.callbacks.onClosed();
    }

    @Override
    public final void onError(Creative creative) {
        // The creative is opened, teardown and the click refresh are deferred to the main thread,
        // and the callbacks are told of a click.
        UrlOpener.open(this.owner.container.getContext(), creative);
        new Handler(Looper.getMainLooper()).post(new InlineDestroyRunnable(this));
        this.owner.callbacks.onClicked();
    }

    @Override
    public final void onNavigate(PendingRequest request) {
        EventManager.getInstance().track(request);
    }
}
