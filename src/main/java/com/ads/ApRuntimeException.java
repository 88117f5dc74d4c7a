/*
 * Checked subclass of ApException with an optional message, extended by other ad exceptions.
 */
package com.ads;

public class ApRuntimeException extends ApException {
    public ApRuntimeException() {
    }

    public ApRuntimeException(String message) {
        super(message);
    }
}
