package com.ads;

public final class ImageCreative implements Creative {
    public String primaryUrl;
    public String secondaryUrl;

    public ImageCreative(String primary, String secondary) {
        primaryUrl = primary;
        secondaryUrl = secondary;
    }

    @Override
    public final int getTypeId() {
        return 1;
    }
}
