/*
 * Forwards one ad load to a wall container: a loaded creative is stored on the wall before its
 * events listener hears onLoaded, errors pass straight to that listener, and CacheValue results
 * are ignored.
 */
package com.ads;

final class WallLoadListener implements AdLoadListener {
    final ApCustomContainerSmartWall wall;
    final ApLoadEventsListener listener;

    WallLoadListener(ApCustomContainerSmartWall wall, ApLoadEventsListener listener) {
        this.wall = wall;
        this.listener = listener;
    }

    @Override
    public final void onResult(CacheValue value) {
    }

    @Override
    public final void onAdLoaded(AdCreative creative) {
        // Stored first so that code reacting to onLoaded already finds the creative on the wall.
        this.wall.creative = creative;
        this.listener.onLoaded();
    }

    @Override
    public final void onError(Exception e) {
        this.listener.onError(e);
    }
}
