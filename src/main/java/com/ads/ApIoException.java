/*
 * Checked exception, through ApRuntimeException and ApException, with an optional message.
 */
package com.ads;

public final class ApIoException extends ApRuntimeException {
    public ApIoException() {
    }

    public ApIoException(String message) {
        super(message);
    }
}
