package com.ads;

public final class BrandedCreative implements Creative {
    private String data;

    public BrandedCreative(String data) {
        this.data = data;
    }

    @Override
    public final int getTypeId() {
        return 5;
    }
}
