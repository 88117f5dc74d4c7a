/*
 * Closes an inline placement by detaching the owning presenter. It then schedules an
 * InlineCloseRefreshRunnable after the model's close refresh time, multiplied by 1000 so that 5
 * seconds becomes 5000 ms.
 */
package com.ads;

 final class ClosePlacementRunnable implements Runnable {

  final InlineAdListener owner;

  ClosePlacementRunnable (InlineAdListener inlineAdListener) {
    this.owner = inlineAdListener;
  }

  @Override
  public final void run () {
    this.owner.owner.onDetach();
    // after the detach, which clears the presenter's handler
    this.owner.owner.handler.postDelayed(new InlineCloseRefreshRunnable(this.owner), this.owner.owner.model.getCloseRefreshTime() * 1000);
  }

}
