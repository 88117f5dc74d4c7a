package com.ads;

final class PreparedBannerAd implements ApPreparedAd {
    final BannerLoadCallback banner;
    final AdCreative callback;

    PreparedBannerAd(final BannerLoadCallback banner, final AdCreative callback) {
        this.banner = banner;
        this.callback = callback;
    }

    @Override
    public final void show() {
        banner.banner.showAd(callback);
    }
}
