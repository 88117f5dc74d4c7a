/*
 * Passes ad events on to the CloseableListener given to loadAdWithListener, and does nothing when
 * none was set. An ApRuntimeException is not passed on; instead a LoadRetryRunnable reloads the
 * same container after 45000 ms on the main looper.
 */
package com.ads;

import android.os.Handler;
import android.os.Looper;

final class LoadListenerAdapter implements CloseableListener {

    final ContainerLoadCallback owner;

    LoadListenerAdapter(ContainerLoadCallback owner_) {
        owner = owner_;
    }

    @Override
    public final void onClosed() {
        if(owner.owner.listener != null) {
            owner.owner.listener.onClosed();
        }
    }

    @Override
    public final void onError(Exception ex) {
    	if (ex instanceof ApRuntimeException) {
    		(new Handler(Looper.getMainLooper())).postDelayed(new LoadRetryRunnable(this), 45000L);
    	}
    	else {
    		if(owner.owner.listener != null) {
    			owner.owner.listener.onError(ex);
    		}
    	}
    }

    @Override
    public final void onClicked() {
        if(owner.owner.listener != null) {
            owner.owner.listener.onClicked();
        }

    }

    /**
     * With no listener set, closing is always allowed.
     */
    @Override
    public final boolean canClose() {
        if(owner.owner.listener != null) {
            return owner.owner.listener.canClose();
        }

        return true;
    }
}
