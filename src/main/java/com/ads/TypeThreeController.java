/*
 * Shows a text banner and manages its lifetime with one Handler. isReady attaches the click
 * listener and posts refresh and enable tasks. It then adds the view with a fade-in, adds a close
 * timer when a closable delay is set and may track impressions. onDetach clears the image and
 * drawing caches, destroys the container and cancels all posted tasks.
 */
package com.ads;

import android.os.Handler;
import android.view.animation.AlphaAnimation;

public final class TypeThreeController extends AbstractViewController<TypeThreeView, TextBannerData> {

    public TypeThreeController(AdContainerBase container, TypeThreeView view, TextBannerData model, AdViewCallback callback) {
        super(container, view, model, callback);
    }

    Handler handler = new Handler();

    @Override
    public final boolean isReady() {
        container.showAdChoiceButton(AdContainerBase.LEFT_BOTTOM);
        view.setOnClickListener(new TypeThreeClickListener(this));
        int refreshTime = model.getRefreshTime();
        if (refreshTime > 0) {
            // Seconds become milliseconds; a refresh time of zero or less posts no refresh.
            handler.postDelayed(new RefreshTask(this), refreshTime * 1000);
        }
        // TypeThreeView is built disabled. This task runs after getClickableDelayMills
        // milliseconds.
        handler.postDelayed(new EnableButtonTask(this), model.getClickableDelayMills());
        container.addView(this.view);

        // Fades the banner in from fully transparent to opaque over 1200 ms.
        final AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(1200);
        view.startAnimation(animation);

        if (model.getClosableDelay() > 0) {
            container.addTimer(
                    2,
                    (int) (model.getCloseDelay() / 1000),
                    new CloseButtonListener(this));
        }

        if (callbacks.isCancelled()) {
            EventManager.getInstance().track(model.getImpressionEvents());
        }

        return true;
    }

    @Override
    public final boolean isActive() {
        return AdUtils.isAttached(container);
    }

    @Override
    public final void onDetach() {
        // Drops the bitmap reference and drawing caches before destroying the container. The
        // handler is cleared last, which also cancels any refresh or enable task still pending.
        view.bannerImage.setImageBitmap(null);
        view.bannerImage.destroyDrawingCache();
        view.destroyDrawingCache();
        container.destroy();
        handler.removeCallbacksAndMessages(null);
    }
}
