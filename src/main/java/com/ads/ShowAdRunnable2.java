package com.ads;

 final class ShowAdRunnable2 implements Runnable{

    final InlineAdListener owner;

    ShowAdRunnable2(InlineAdListener inlineAdListener) {
        this.owner = inlineAdListener;
    }

    @Override
    public final void run () {
        owner.owner.callbacks.onReload();
    }
}
