/*
 * Callbacks for an ad that can close, be clicked, fail, or be asked whether closing is allowed.
 */
package com.ads;

public interface CloseableListener {
    void onClosed();
    void onError(Exception e);
    void onClicked();
    boolean canClose();
}
