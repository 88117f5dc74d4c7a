/*
 * Callback with one no-argument method, onFinished, that returns nothing.
 */
package com.ads;

public interface Callback {
    void onFinished();
}
