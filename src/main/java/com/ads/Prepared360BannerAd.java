/*
 * Prepared 360 banner ad; show hands the stored creative to the owning load listener's banner.
 */
package com.ads;

final class Prepared360BannerAd implements ApPreparedAd {
    final Banner360LoadListener owner;
    final AdCreative ad;

    Prepared360BannerAd(Banner360LoadListener listener, AdCreative creative) {
        owner = listener;
        ad = creative;
    }

    @Override
    public final void show() {
        owner.banner.showAd(ad);
    }
}
