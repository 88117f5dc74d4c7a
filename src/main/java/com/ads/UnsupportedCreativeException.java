/*
 * Checked exception, through ApException, raised when a response cannot be used.
 */
package com.ads;

public final class UnsupportedCreativeException extends ApException {
    public UnsupportedCreativeException() {
    }

    public UnsupportedCreativeException(String message) {
        super(message);
    }
}
