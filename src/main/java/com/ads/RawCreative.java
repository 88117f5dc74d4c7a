/*
 * The smallest creative type, wrapping only a URL, used as a click target; its type id is 0.
 */
package com.ads;

public final class RawCreative implements Creative {
    public String url;

    public RawCreative(String url) {
        this.url = url;
    }

    @Override
    public final int getTypeId() {
        return 0;
    }
}
