/*
 * Runs one ad request on a background thread. It downloads the response, parses it with a fresh
 * parser chain and reports the outcome to the listener. A ready creative, a no-fill and any error
 * are posted to the main handler. A CacheValue result is instead passed to onResult directly on
 * this thread. Every path ends in a listener call, and that call is what clears the loader's
 * in-progress flag through ContainerIdListener.
 */
package com.ads;

final class AdFetchTask implements Runnable {
    final AdLoadListener listener;
    final Class[] parserClasses;
    final AdRequestContext requestContext;
    final HttpRequest request;

    AdFetchTask(AdRequestContext ctx, HttpRequest request, AdLoadListener listener, Class[] parserClasses) {
        this.requestContext = ctx;
        this.request = request;
        this.listener = listener;
        this.parserClasses = parserClasses;
    }

    @Override
    public final void run() {
        try {
            byte[] response = this.requestContext.downloader.load(this.request);
            if(response == null) {
                // A null body is reported as no fill and nothing is parsed.
                this.requestContext.mainHandler.post(new NoFillNotifier(this));
                return;
            }
            Logger.getInstance();
            // A new chain per request, built from the creative classes' parsers in their given
            // order.
            this.requestContext.adRequester = new ParserChain(AdRequestContext.createParsers(this.parserClasses));
            Marker result = this.requestContext.adRequester.parse(response);
            if(result == null) {
                this.requestContext.downloader.contains(this.request);
                // A null parse result becomes an error, reported through the catch below.
                throw new CacheException("No fill");
            } else if(result instanceof CacheValue) {
                this.requestContext.downloader.contains(this.request);
                this.listener.onResult((CacheValue)result);
            } else {
                AdCreative adCreative = (AdCreative)result;
                // Stored for the device before preparation, so the opt-out value is saved even
                // when prepare fails.
                DeviceInfo.setAdOptOut(this.requestContext.context, adCreative.containsOptOut());
                if(!adCreative.prepare(this.requestContext.context)) {
                    throw new ApIoException("Creative prepare failed");
                }

                this.requestContext.mainHandler.post(new AdReadyNotifier(this, adCreative));
                this.requestContext.downloader.contains(this.request);
            }
        } catch (Exception ex) {
            Logger.getInstance();
            this.requestContext.downloader.contains(this.request);
            Logger.getInstance();
            this.requestContext.mainHandler.post(new ErrorNotifier(this, ex));
        }
    }
}
