/*
 * Loads ads through AdLoader and places one at a time into a container view. setUpAdInContainer
 * builds the view and the ad controller. It then either marks the ad ready at once or polls every
 * ten seconds on the main thread through RetryRunnable until the ad becomes active. closeAd
 * detaches it and frees the slot for the next set-up. ViewCallbackAdapter routes view events back,
 * and a reload ends in AdLoadedHandler calling closeAd and then setUpAd here.
 */
package com.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AdDisplayController extends AdLoader {
    protected AdContainerBase container;
    /**
     * Set by each set-up that gets past createAd; RetryRunnable and AttachListener read it while
     * polling.
     */
    AbstractViewController activeAd;
    /**
     * True from a winning set-up until closeAd; compareAndSet lets only one caller hold the
     * container at a time.
     */
    private AtomicBoolean isSetUp;
    /**
     * Read by ViewCallbackAdapter.onReload; false stops reloads from fetching a new ad.
     */
    public boolean reloadEnabled;

    public AdDisplayController(Context ctx) {
        super(ctx);
        this.isSetUp = new AtomicBoolean(false);
        this.reloadEnabled = true;
    }

    public abstract AbstractViewController createAd(AdContainerBase container, View view, AdCreative ad, AdViewCallback callback) throws UnsupportedCreativeException;

    public abstract View createView(Context context, AdCreative ad) throws UnsupportedCreativeException;

    public final boolean setUpAdInContainer(AdContainerBase container, View view, AdCreative ad, CloseableListener callback) {
        Exception error;
        // If building the view or ad throws after this point, the flag stays true, so closeAd must
        // run before another set-up can succeed.
        if (this.isSetUp.compareAndSet(false, true)) {
            if (this.container != null) {
                if (this.container != container) {
                    Logger.getInstance();
                    new UnsupportedCreativeException("Container was changed!");
                }
            } else {
                // The first container is kept in this field, which getContainer and the retry path
                // read.
                this.container = container;
            }

            try {
                View preparedView;
                // A null view means the subclass builds one from the creative, which is the path
                // setUpAd takes.
                if (view == null) {
                    preparedView = this.createView(this.context, ad);
                } else {
                    preparedView = view;
                }

                this.activeAd = this.createAd(container, preparedView, ad, new ViewCallbackAdapter(this, callback));
                if (this.activeAd.isActive()) {
                    this.activeAd.isReady();
                } else {
                    // Not yet active, so it is polled again on the main looper instead of being
                    // marked ready now.
                    this.scheduleRetry();
                }

                return true;
            } catch (Exception ex) {
                error = ex;
                Logger.getInstance();
                Logger.logException(ex);
            }
        } else {
            error = new UnsupportedCreativeException("Can't setUp ad to container. Container already contains ad.");
            Logger.getInstance();
        }

        // Reached on a busy slot or a failed build; the callback gets the error and the method
        // reports false.
        callback.onError(error);
        return false;
    }

    public final boolean setUpAd(AdContainerBase container, AdCreative ad, CloseableListener callback) {
        return this.setUpAdInContainer(container, null, ad, callback);
    }

    public final boolean closeAd() {
        // The flag is cleared before the null check, so with no active ad this still frees the
        // slot but returns false.
        if (this.isSetUp.compareAndSet(true, false) && this.activeAd != null) {
            this.activeAd.onDetach();
            return true;
        } else {
            return false;
        }
    }

    final void scheduleRetry() {
        // Posted to the main looper so the checks run on the UI thread; the delay is 10000 ms.
        Handler handler = new Handler(Looper.getMainLooper());
        Logger.getInstance();
        handler.postDelayed(new RetryRunnable(this), 10000L);
    }

    public final AdContainerBase getContainer() {
        return this.container;
    }
}
