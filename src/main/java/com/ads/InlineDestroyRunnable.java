package com.ads;

final class InlineDestroyRunnable implements Runnable {
    final InlineAdListener owner;

    InlineDestroyRunnable(InlineAdListener inlineAdListener) {
        this.owner = inlineAdListener;
    }

    @Override
    public final void run() {
        this.owner.owner.onDetach();
    }
}
