/*
 * Handles a banner click: tracks the click events, opens the ad URL, detaches the controller,
 * cancels its pending handler work, schedules a reload and reports the click.
 */
package com.ads;

import android.content.Context;
import android.view.View;

final class BannerClickListener implements View.OnClickListener {
    final TypeOneController controller;

    BannerClickListener(TypeOneController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        EventManager.getInstance().track(controller.model.getClickEvents());
        Context context = v.getContext().getApplicationContext();
        ClickHandler.handle(context, new RawCreative(controller.model.getUrl()));
        controller.onDetach();
        controller.handler.removeCallbacksAndMessages(null);
        // Click refresh time is in seconds, so 30 becomes 30000 ms; clearing the handler just
        // before this leaves this reload as the only pending task.
        controller.handler.postDelayed(new ClickRefreshTask(this), controller.model.getClickRefreshTime() * 1000);
        controller.callbacks.onClicked();
    }
}
