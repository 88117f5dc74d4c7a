package com.ads;

public final class SmsCreative implements Creative {
    public String primaryUrl;
    public String secondaryUrl;

    public SmsCreative(String primary, String secondary) {
        primaryUrl = primary;
        secondaryUrl = secondary;
    }

    @Override
    public final int getTypeId() {
        return 1;
    }
}
