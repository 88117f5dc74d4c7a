package com.ads;

import android.os.Handler;
import android.os.Looper;

public final class ContentAdPresenter extends AbstractViewController<ContentWebContainer, ContentAdData> {
    private Handler handler = new Handler(Looper.getMainLooper());

    public ContentAdPresenter(AdContainerBase dim, ContentWebContainer cwc, ContentAdData controller, AdViewCallback pvController) {
        super(dim, cwc, controller, pvController);
    }

    @Override
    public final boolean isReady() {
        this.container.showAdChoiceButton(0);
        this.view.setListener(new ContentAdListener(this));
        final ContentWebContainer contentWebContainer = this.view;

        contentWebContainer.webView.loadUrl(this.model.getContentUrl());
        this.container.addView(this.view);
        this.container.addTimer(2, (int) (this.model.getCloseDelay() / 1000), new ContentAdTimerCallback(this));
        return true;
    }

    @Override
    public final boolean isActive() {
        return true;
    }

    @Override
    public final void onDetach() {
        this.handler.removeCallbacksAndMessages(null);
        ContentWebContainer contentWebContainer = this.view;
        if (contentWebContainer.webView != null) {
            try {
                contentWebContainer.webView.stopLoading();
                contentWebContainer.webView.destroy();
            } catch (Throwable ignored) {
            }
        }
    }
}
