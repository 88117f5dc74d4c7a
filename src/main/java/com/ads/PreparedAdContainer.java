package com.ads;

final class PreparedAdContainer implements AdLoadListener {
    final ApVideo config;

    PreparedAdContainer(ApVideo config) {
        this.config = config;
    }

    @Override
    public final void onResult(CacheValue result) {
    }

    @Override
    public final void onAdLoaded(AdCreative creative) {
        config.listener.onLoaded(new PreparedAdLauncher(this, creative));
    }

    @Override
    public final void onError(Exception e) {
        config.listener.onFailed(e.getMessage());
    }
}
