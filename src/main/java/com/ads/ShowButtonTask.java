package com.ads;

final class ShowButtonTask implements Runnable {
    final TextBannerController owner;

    ShowButtonTask(TextBannerController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.view.setEnabled(true);
    }
}
