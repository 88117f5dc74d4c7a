/*
 * A banner that is ready to show: on show() it passes the loaded creative to the banner reached
 * through its load callback.
 */
package com.ads;

final class PreparedBannerAd implements ApPreparedAd {
    final BannerLoadCallback banner;
    final AdCreative creative;

    PreparedBannerAd(final BannerLoadCallback banner, final AdCreative creative) {
        this.banner = banner;
        this.creative = creative;
    }

    @Override
    public final void show() {
        banner.banner.showAd(creative);
    }
}
