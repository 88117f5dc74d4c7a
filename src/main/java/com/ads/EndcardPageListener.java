package com.ads;

/**
 * The end card's page events (an MraidWebView's) passed on to its EndcardListener: a click is its command, a failed
 * page its error.
 */
final class EndcardPageListener implements MraidPageListener {
    final EndcardCallback endcard;

    EndcardPageListener(EndcardCallback endcard) {
        this.endcard = endcard;
    }

    @Override
    public final void onPageReady() {
    }

    @Override
    public final void onClick(Creative creative) {
        endcard.onClick(creative);
    }

    @Override
    public final void onPageFailed() {
        // Any failed page becomes a plain error, with no details passed on.
        endcard.onError();
    }
}
