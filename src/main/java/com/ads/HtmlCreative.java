package com.ads;

public final class HtmlCreative implements Creative {
    String data;

    public HtmlCreative(String data) {
        this.data = data;
    }

    @Override
    public final int getTypeId() {
        return 6;
    }
}
