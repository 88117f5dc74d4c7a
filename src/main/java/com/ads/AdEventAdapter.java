/*
 * Adapts callbacks from an MRAID web view into calls on an AdEventListener, acting on the
 * MraidContainerView it was built with. Web events become tracked POST requests through
 * onNavigate, and commands from the creative go to onError. Both an error and a close from the web
 * side end in onClosed. It also adds and removes a custom view and lazily builds the close button
 * inside that same container view.
 */
package com.ads;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Turns the MRAID view's callbacks into AdEventListener calls for its container.
 */
final class AdEventAdapter implements AdWebCallbacks {
    final MraidContainerView view;
    final AdEventListener listener;
    /**
     * Holds the view last passed to showCustomView so hideCustomView can remove it; a second show
     * replaces the reference, so only the newest view can be removed.
     */
    private View customView;

    AdEventAdapter(MraidContainerView view, AdEventListener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public final void fireEvent(int eventCode) {
        // Without an API URL there is nowhere to post, so the event is dropped.
        if (view.ad.getApiUrl() != null) {
            listener.onNavigate(PendingRequest.createPostWithEvent(view.ad.getApiUrl(), eventCode));
        }
    }

    @Override
    public final void showCustomView(View customView) {
        this.customView = customView;
        view.addView(customView);
    }

    @Override
    public final void hideCustomView() {
        view.removeView(customView);
    }

    @Override
    public final void dispatchCommand(Creative creative) {
        listener.onError(creative);
    }

    @Override
    public final void handleRequest(ExpandProperties expandProperties) {
        // resize is not supported: the ad keeps its size
    }

    @Override
    public final void openExpanded(String url) {
        // Null or empty URLs are ignored rather than loaded.
        if (url != null && !url.isEmpty()) {
            view.webView.loadUrl(url);
        }
    }

    @Override
    public final void onAdReady() {
        listener.onReady();
    }

    @Override
    public final void onError() {
        listener.onClosed();
    }

    @Override
    public final void closeAd() {
        listener.onClosed();
    }

    @Override
    public final void setCloseVisible(boolean visible) {
        // The button is created only on the first call; later calls just toggle the visibility of
        // the same ImageView.
        if (view.closeButton == null) {
            view.closeButton = new ImageView(view.getContext());
            view.closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
            // 30 dp converted to pixels, e.g. 90 px at density 3.0.
            int size = AdUtils.dpToPx(view.getContext(), 30);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            view.closeButton.setLayoutParams(params);
            view.closeButton.setOnClickListener(new CloseClickListener(this));
            view.addView(view.closeButton);
        }
        // GONE rather than INVISIBLE, so a hidden button takes no layout space.
        view.closeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
