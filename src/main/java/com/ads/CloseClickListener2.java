package com.ads;

import android.view.View;

final class CloseClickListener2 implements View.OnClickListener {
    final AdView2 owner;
    CloseClickListener2(AdView2 owner) {
        this.owner = owner;
    }
    public final void onClick(View view) {
        Logger.getInstance();
        owner.player.onReplay();
    }
}
