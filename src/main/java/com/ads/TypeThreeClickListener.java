/*
 * Handles a click on a text banner. It tracks click events, opens the model's URL, detaches the
 * controller, schedules a reload after clickRefreshTime seconds and reports the click.
 */
package com.ads;

import android.view.View;

final class TypeThreeClickListener implements View.OnClickListener {
    final TypeThreeController owner;

    TypeThreeClickListener(TypeThreeController owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        EventManager.getInstance().track(owner.model.getClickEvents());

        Navigator.open(
                v.getContext().getApplicationContext(),
                new RawCreative(owner.model.getUrl()));

        owner.onDetach();

        // Cancels the pending refresh and enable tasks, so only the click reload runs.
        owner.handler.removeCallbacksAndMessages(null);
        owner.handler.postDelayed(
            new ClickRefreshTask(this),
                owner.model.getClickRefreshTime() * 1000);

        owner.callbacks.onClicked();
    }
}
