/*
 * Shows an image banner in its container and runs its timers on one Handler. isReady wires the
 * click listener and schedules the refresh and the clickable delay. It then adds the view with a
 * 400 ms fade-in, adds the AdChoices button and starts the close timer. onDetach clears the image
 * and removes every pending callback from that Handler.
 */
package com.ads;

import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public final class TypeOneController extends AbstractViewController<TypeOneView, AdTypeOneCreative> {

    Handler handler;

    public TypeOneController(AdContainerBase container, TypeOneView view, AdTypeOneCreative model, AdViewCallback callbacks) {
        super(container, view, model, callbacks);

        // Handler() binds to the looper of the thread that builds it, so the controller must be
        // built on a thread that has a looper.
        this.handler = new Handler();
    }

    @Override
    public final boolean isActive() {
        return AdUtils.isAttached(container);
    }

    @Override
    public final void onDetach() {
        view.bannerImage.setImageBitmap(null);
        view.destroyDrawingCache();
        container.destroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final boolean isReady() {
        view.setOnClickListener(new BannerClickListener(this));
        int time = model.getRefreshTime();
        if (time > 0) {
            // The refresh time is in seconds; for example, 30 posts the reload after 30000 ms.
            handler.postDelayed(new TypeOneRefreshTask(this), time * 1000);
        }
        handler.postDelayed(new ShowButtonTask(this), model.getClickableDelayMills());
        container.addView(view);
        Animation animation = new AlphaAnimation(0, 1);
        animation.setDuration(400);
        view.startAnimation(animation);
        container.showAdChoiceButton(AdContainerBase.LEFT_BOTTOM);
        if (model.getClosableDelay() > 0) {
            container.addTimer(AdContainerBase.RIGHT_TOP, (int) (model.getCloseDelay() / 1000), new TypeOneCloseButtonAdder(this));
        }
        if (callbacks.isCancelled()) {
            EventManager.getInstance().track(model.getImpressionEvents());
        }
        return true;
    }

}
