/*
 * Checked exception at the base of the ad exceptions, with an optional message.
 */
package com.ads;

public class ApException extends Exception {
    public ApException() {
    }

    public ApException(String message) {
        super(message);
    }
}
