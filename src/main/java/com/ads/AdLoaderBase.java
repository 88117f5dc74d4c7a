package com.ads;

import android.content.Context;

public abstract class AdLoaderBase extends AdDisplayController {

    CloseableListener listener = null;
	
	public AdLoaderBase(Context context_) {
		super(context_);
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
    public final void loadAdWithListener(AdContainerBase container, CloseableListener listener_) {
    	listener = listener_;
        loadAd(container);
    }
}
