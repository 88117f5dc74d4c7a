/*
 * Creative that carries a raw calendar event string and reports type id 5.
 */
package com.ads;

public final class CalendarEventCreative implements Creative {
    String data;

    public CalendarEventCreative(String data) {
        this.data = data;
    }

    @Override
    public final int getTypeId() {
        return 5;
    }
}
