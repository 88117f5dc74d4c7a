/*
 * Forwards endcard errors and clicks to the owning view's player, turning the clicked creative's
 * type into a named event before handing the creative on.
 */
package com.ads;

final class EndcardListener implements EndcardCallback {
    final VastPlayerView owner;
    EndcardListener(VastPlayerView owner) {
        this.owner = owner;
    }
    public final void onError() {
        owner.player.sendEvent("endcardError", 1);
    }
    public final void onClick(Creative creative) {
        // Ids other than 0, 1 and 2 send no event but still reach onAction.
        switch(creative.getTypeId()) {
            case 0:
                owner.player.sendEvent("endcardOpen", 1);
                break;
            case 1:
                owner.player.sendEvent("endcardSms", 1);
                break;
            case 2:
                owner.player.sendEvent("endcardCall", 1);
                break;
        }
        owner.player.onAction(creative);
    }
}
