package com.ads;

import android.view.View;

final class EndcardCloseClickListener implements View.OnClickListener {
    final VastPlayerView owner;
    EndcardCloseClickListener(VastPlayerView owner) {
        this.owner = owner;
    }
    public final void onClick(View view) {
        Logger.getInstance();
        // Closing the end card is handed to the view's player.
        owner.player.onCloseClick();
    }
}
