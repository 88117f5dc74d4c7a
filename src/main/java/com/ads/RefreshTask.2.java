package com.ads;

final class RefreshTask implements Runnable {
    final TypeThreeController owner;

    RefreshTask(TypeThreeController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.callbacks.onReload();
    }
}
