package com.ads;

public final class BrandedCreative implements Creative {
    String data;

    public BrandedCreative(String data) {
        this.data = data;
    }

    @Override
    public final int getTypeId() {
        return 5;
    }
}
