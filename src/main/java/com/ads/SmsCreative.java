/*
 * Holds an SMS command's phone number and message body; its type id is 1.
 */
package com.ads;

public final class SmsCreative implements Creative {
    public String number;
    public String body;

    public SmsCreative(String number, String body) {
        this.number = number;
        this.body = body;
    }

    @Override
    public final int getTypeId() {
        return 1;
    }
}
