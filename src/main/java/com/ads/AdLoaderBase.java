package com.ads;

import android.content.Context;

public abstract class AdLoaderBase extends AdDisplayController {

    CloseableListener listener = null;
	
	public AdLoaderBase(Context context) {
		super(context);
	}

	/**
	 * Begins ad loading process.
	 */
    public final void loadAd(final AdContainerBase container)
    {
        this.container = container;

        loadAd(new ContainerLoadCallback(this, container));
    }

	/**
	 * Begins ad loading process with listener, to
	 * be informed about ad events.
	 */
    public final void loadAdWithListener(AdContainerBase container, CloseableListener listener) {
    	// The listener is stored before loading starts, so events from this load already reach it.
    	// It stays until another call replaces it.
    	this.listener = listener;
        loadAd(container);
    }
}
