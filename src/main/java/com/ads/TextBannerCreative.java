package com.ads;

public final class TextBannerCreative implements Creative {
    public String url;

    public TextBannerCreative(String url) {
        this.url = url;
    }

    @Override
    public final int getTypeId() {
        return 3;
    }
}
