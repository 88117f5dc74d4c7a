/*
 * Checked cache exception, through ApRuntimeException, with an optional message.
 */
package com.ads;

public final class CacheException extends ApRuntimeException {
    public CacheException() {
    }

    public CacheException(String message) {
        super(message);
    }
}
