/*
 * Creative that holds one data string and reports type id 6.
 */
package com.ads;

public final class PlayVideoCreative implements Creative {
    String data;

    public PlayVideoCreative(String data) {
        this.data = data;
    }

    @Override
    public final int getTypeId() {
        return 6;
    }
}
