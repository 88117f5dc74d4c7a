/*
 * Web view client for the disclosure overlay. It runs onFinish only on the first finished page,
 * with the shared AtomicBoolean keeping later reloads or redirects from running it again. Every
 * navigation is returned as handled, so the web view loads nothing itself and non-empty URLs go to
 * the overlay's callback instead.
 */
package com.ads;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.concurrent.atomic.AtomicBoolean;

final class DisclosureWebViewClient extends WebViewClient {
    final AdDisclosureOverlay holder;
    final AtomicBoolean loaded;
    final Runnable onFinish;

    DisclosureWebViewClient(AdDisclosureOverlay holder, AtomicBoolean loaded, Runnable onFinish) {
        this.holder = holder;
        this.loaded = loaded;
        this.onFinish = onFinish;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        if (loaded.compareAndSet(false, true)) {
            onFinish.run();
        }
        super.onPageFinished(view, url);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A null or empty URL is still blocked but produces no callback.
        if (url != null && !url.isEmpty()) {
            holder.callback.onUrlClicked(url);
        }
        return true;
    }
}
