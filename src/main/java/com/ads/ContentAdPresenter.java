/*
 * Runs a content ad inside an AdContainerBase. isReady wires the listener, starts loading the
 * content URL, adds the web container and starts a close countdown. onDetach tears down the web
 * view.
 */
package com.ads;

import android.os.Handler;
import android.os.Looper;

public final class ContentAdPresenter extends AbstractViewController<ContentWebContainer, ContentAdData> {
    private Handler handler = new Handler(Looper.getMainLooper());

    public ContentAdPresenter(AdContainerBase container, ContentWebContainer view, ContentAdData model, AdViewCallback callbacks) {
        super(container, view, model, callbacks);
    }

    @Override
    public final boolean isReady() {
        this.container.showAdChoiceButton(AdContainerBase.LEFT_TOP);
        this.view.setListener(new ContentAdListener(this));
        this.view.webView.loadUrl(this.model.getContentUrl());
        this.container.addView(this.view);
        // The countdown is given whole seconds, so a close delay of 5500 becomes 5.
        this.container.addTimer(AdContainerBase.RIGHT_TOP, (int) (this.model.getCloseDelay() / 1000), new ContentAdTimerCallback(this));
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
        // Any Throwable from stopping or destroying the web view is swallowed, so detaching always
        // completes.
        if (contentWebContainer.webView != null) {
            try {
                contentWebContainer.webView.stopLoading();
                contentWebContainer.webView.destroy();
            } catch (Throwable ignored) {
            }
        }
    }
}
