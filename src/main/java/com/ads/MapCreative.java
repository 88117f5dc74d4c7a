package com.ads;

public final class MapCreative implements Creative {
    String primaryUrl;
    String secondaryUrl;

    public MapCreative(String primaryUrl, String secondaryUrl) {
        this.primaryUrl = primaryUrl;
        this.secondaryUrl = secondaryUrl;
    }

    @Override
    public final int getTypeId() {
        return 4;
    }
}
