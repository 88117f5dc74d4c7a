package com.ads;

 final class ShowAdRunnable implements Runnable{

    final InlineAdListener owner;

    ShowAdRunnable (InlineAdListener inlineAdListener) {
        this.owner = inlineAdListener;
    }

    @Override
    public final void run () {
        owner.owner.callbacks.onReload();
    }
}
