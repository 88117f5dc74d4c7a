package com.ads;

final class PreparedBannerAd implements ApPreparedAd {
    final Banner360LoadListener owner;
    final AdCreative ad;

    PreparedBannerAd(Banner360LoadListener listener, AdCreative creative) {
        owner = listener;
        ad = creative;
    }

    @Override
    public final void show() {
        owner.banner.showAd(ad);
    }
}
