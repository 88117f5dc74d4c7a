/*
 * The ready ad that onLoaded hands over; calling show() displays it.
 */
package com.ads;

public interface ApPreparedAd {
    void show();
}
