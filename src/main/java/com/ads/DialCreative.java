/*
 * Dial command that carries the phone number in url. Type id 2 makes ClickHandler open the dialer
 * with a tel: URI.
 */
package com.ads;

public final class DialCreative implements Creative {
    public String url;

    public DialCreative(String url) {
        this.url = url;
    }

    @Override
    public final int getTypeId() {
        return 2;
    }
}
