package com.ads;

public final class DualUrlCreative implements Creative {
    String primaryUrl;
    String secondaryUrl;

    public DualUrlCreative(String primaryUrl, String secondaryUrl) {
        this.primaryUrl = primaryUrl;
        this.secondaryUrl = secondaryUrl;
    }

    @Override
    public final int getTypeId() {
        return 4;
    }
}
