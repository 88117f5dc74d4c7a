package com.ads;

public final class VideoUrlCreative implements Creative {
    public String url;

    public VideoUrlCreative(String url) {
        this.url = url;
    }

    @Override
    public final int getTypeId() {
        return 2;
    }
}
