/*
 * A single notification for an ad event, carrying no data.
 */
package com.ads;

public interface AdEventCallback {

    void onEvent();

}
