/*
 * Connects ad loading to an ApWidget: a loaded creative is wrapped as a PreparedWidgetAd for the
 * widget's listener, while an error clears the shared static loading flag and reports the message.
 */
package com.ads;

final class WidgetLoadListener implements AdLoadListener {

    final ApWidget widget;

    WidgetLoadListener(ApWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onAdLoaded(AdCreative model) {
        // The success path leaves the loading flag unchanged.
        widget.listener.onLoaded(new PreparedWidgetAd(this, model));
    }

    @Override
    public final void onResult(CacheValue result) {
    }

    @Override
    public final void onError(Exception ex) {
        // Cleared before the listener check, so a later load can start even when no listener is
        // set.
        ApWidget.loading.set(false);
        if (widget.listener != null) {
            widget.listener.onFailed(ex.getMessage());
        }
    }
}
