/*
 * Callback that OverlayDragListener fires when a drag leaves the allowed area.
 */
package com.ads;

public interface DismissCallback {
    void onDismissed();
}
