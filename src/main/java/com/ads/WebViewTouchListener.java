package com.ads;

import android.view.MotionEvent;
import android.view.View;

final class WebViewTouchListener implements View.OnTouchListener {

    private boolean touchAllowed;

    final AdWebView2 webView;

    WebViewTouchListener(final AdWebView2 webView) {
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
                touchAllowed = StringCodec.isTouchInside(webView, event);
                return true;
            default:
                return false;
        }
    }
}
