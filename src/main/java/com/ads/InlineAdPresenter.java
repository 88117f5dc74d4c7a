/*
 * Shows an MRAID creative inline. isReady loads it into a hidden view that InlineAdListener makes
 * visible once the ad is ready. onDetach cancels queued refreshes and destroys both view and
 * container.
 */
package com.ads;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public final class InlineAdPresenter extends AbstractViewController<InlineMraidView, MraidCreative> {
    /**
     * Package-private so the listener and its runnables can post refresh tasks, which onDetach
     * then cancels.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    public InlineAdPresenter(AdContainerBase container, InlineMraidView view, MraidCreative model, AdViewCallback pvController) {
        super(container, view, model, pvController);
    }

    @Override
    public final boolean isReady() {
        this.model.setPlacementType("inline");
        this.view.setVisibility(View.GONE);
        this.view.setListener(new InlineAdListener(this));
        this.view.loadAd(false);
        this.container.addView(this.view);
        return true;
    }

    @Override
    public final boolean isActive() {
        // Active only while AdUtils.isAttached reports the container as attached.
        return AdUtils.isAttached(this.container);
    }

    @Override
    public final void onDetach() {
        this.handler.removeCallbacksAndMessages(null);
        this.view.destroyWebView();
        this.container.destroy();
    }
}
