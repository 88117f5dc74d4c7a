/*
 * Decides whether a touch on the web view ended inside it and, if so, sets the view's
 * touchReleased flag.
 */
package com.ads;

import android.view.MotionEvent;
import android.view.View;

final class WebViewTouchListener implements View.OnTouchListener {

    private boolean touchAllowed;

    final RichMediaWebView webView;

    WebViewTouchListener(final RichMediaWebView webView) {
        this.webView = webView;
        touchAllowed = true;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchAllowed = true;
                return false;
            case MotionEvent.ACTION_UP:
                if (touchAllowed) {
                    webView.touchReleased = true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                // touchAllowed reflects only the latest move, so dragging out and back in before
                // lifting still counts. Returning true consumes move events.
                touchAllowed = AdUtils.isTouchInside(webView, event);
                return true;
            default:
                return false;
        }
    }
}
