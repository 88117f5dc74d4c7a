package com.ads;

import android.content.Context;

/**
 * Starts ad fetches for a subclass that supplies the request, the creative classes to parse and
 * the container id. loadAd wraps the listener in ContainerIdListener and runs an AdFetchTask on a
 * new thread.
 */
public abstract class AdLoader {
    public Context context;
    // one per loader, so a load asked for while one is running is not started twice
    AdRequestContext requestContext;

    AdLoader(Context ctx) {
        this.context = ctx;
    }

    public abstract HttpRequest createRequest();
    public abstract Class<? extends AdCreative>[] getParserClasses();
    public abstract int getContainerId();

    public final void loadAd(AdLoadListener listener) {
        if (this.requestContext == null) {
            this.requestContext = new AdRequestContext(this.context);
        }
        AdRequestContext ctx = this.requestContext;
        HttpRequest request = this.createRequest();
        Class<? extends AdCreative>[] parserClasses = this.getParserClasses();
        ContainerIdListener containerIdListener = new ContainerIdListener(this, listener);
        // A second call while a fetch runs is dropped after printing, and the request and classes
        // built above are discarded; only ContainerIdListener clears the flag.
        if(!ctx.requestInProgress.compareAndSet(false, true)) {
            System.out.println("request already in progress");
        } else {
            new Thread(new AdFetchTask(ctx, request, containerIdListener, parserClasses)).start();
        }
    }
}
