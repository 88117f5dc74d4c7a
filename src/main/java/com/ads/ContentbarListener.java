/*
 * Relays what happens on an MRAID contentbar page to the owning view's player: the page becoming
 * ready, clicks and load failure.
 */
package com.ads;

final class ContentbarListener implements MraidPageListener {
    final VastPlayerView owner;
    ContentbarListener(VastPlayerView owner) {
        this.owner = owner;
    }
    public final void onPageReady() {
        owner.player.onContentbarShown();
    }
    public final void onClick(Creative creative) {
        // Type ids 0, 1 and 2 each send their own contentbar event with value 1; any other id
        // sends nothing but still reaches onContentbarClick.
        switch(creative.getTypeId()) {
            case 0:
                owner.player.sendEvent("contentbarOpen", 1);
                break;
            case 1:
                owner.player.sendEvent("contentbarSms", 1);
                break;
            case 2:
                owner.player.sendEvent("contentbarCall", 1);
                break;
        }
        owner.player.onContentbarClick();
    }
    public final void onPageFailed() {
        // The error event is sent before the player's error handler runs.
        owner.player.sendEvent("contentbarError", 1);
        owner.player.onContentbarError();
    }
}
