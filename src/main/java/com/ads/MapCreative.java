/*
 * Map command. Type id 4 makes ClickHandler open a geo: URI built from the latitude and longitude
 * strings exactly as given.
 */
package com.ads;

public final class MapCreative implements Creative {
    String latitude;
    String longitude;

    public MapCreative(String latitude, String longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public final int getTypeId() {
        return 4;
    }
}
