/*
 * Shows a type-four ad in its container and drives its timers with a single Handler. isReady wires
 * the events listener, schedules auto refresh and view enabling, adds the view and, when a
 * closable delay is set, a close timer. onDetach releases the view, cancels every posted task and
 * destroys the container.
 */
package com.ads;

import android.os.Handler;

public final class TypeFourController extends AbstractViewController<TypeFourView, TypeFourCreative> {

    public TypeFourController(AdContainerBase container, TypeFourView view, TypeFourCreative model, AdViewCallback callback) {
        super(container, view, model, callback);
    }

    Handler handler = new Handler();

    @Override
    public final boolean isReady() {
        container.showAdChoiceButton(AdContainerBase.LEFT_TOP);
        EventTracker tracker = new TypeFourEventsListener(this);
        view.setEventsListener(tracker);

        int refreshTime = model.getRefreshTime();

        if(refreshTime > 0) {
            // refreshTime is in seconds, so 30 becomes 30000 ms. A value of zero or less turns
            // auto refresh off.
            handler.postDelayed(new AutoRefreshRunnable(this), refreshTime * 1000);
        }

        // The clickable delay is already in milliseconds, so it is posted without scaling.
        handler.postDelayed(new EnableViewRunnable(this), model.getClickableDelayMills());
        container.addView(this.view);

        if (model.getClosableDelay() > 0) {
            container.addTimer(
                    2,
                    (int) (model.getCloseDelay() / 1000),
                    new CloseButtonAdder(this));
        }

        return true;
    }

    @Override
    public final boolean isActive() {
        return AdUtils.isAttached(container);
    }

    @Override
    public final void onDetach() {
        view.release();
        handler.removeCallbacksAndMessages(null);
        container.destroy();
    }
}
