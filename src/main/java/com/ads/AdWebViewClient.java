/*
 * Reports the first page load of a TypeFourView and, while the view is clickable, turns every
 * navigation into an ad click that closes the view.
 */
package com.ads;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class AdWebViewClient extends WebViewClient {
    final TypeFourView owner;

    AdWebViewClient(TypeFourView typeFourView) {
        this.owner = typeFourView;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        // compareAndSet lets onAdLoaded fire only on the first onPageFinished, even if later loads
        // or redirects finish again.
        if (this.owner.loaded.compareAndSet(false, true) && this.owner.listener != null) {
            this.owner.listener.onAdLoaded();
        }

        super.onPageFinished(webView, url);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (this.owner.clickable) {
            this.owner.listener.onAdClicked(new RawCreative(url));
            this.owner.close();
            // Returning true cancels the WebView's own navigation, since the URL has been passed
            // to the listener instead.
            return true;
        }

        return super.shouldOverrideUrlLoading(webView, url);
    }
}
