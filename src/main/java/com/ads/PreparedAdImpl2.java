package com.ads;

final class PreparedAdImpl2 implements ApPreparedAd {
    final BannerLoadCallback banner;
    final AdCreative callback;

    PreparedAdImpl2(final BannerLoadCallback banner, final AdCreative callback) {
        this.banner = banner;
        this.callback = callback;
    }

    @Override
    public final void show() {
        banner.banner.showAd(callback);
    }
}
